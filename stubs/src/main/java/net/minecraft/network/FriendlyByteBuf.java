// Stand-in for the game's FriendlyByteBuf: a growable big-endian byte buffer.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private ByteBuffer read(int n) {
        if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        ByteBuffer b = ByteBuffer.wrap(data, readerIndex, n);
        readerIndex += n;
        return b;
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeInt(int v) { ensure(4); ByteBuffer.wrap(data, writerIndex, 4).putInt(v); writerIndex += 4; return this; }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public FriendlyByteBuf writeBoolean(boolean v) { ensure(1); data[writerIndex++] = (byte) (v ? 1 : 0); return this; }
    public int readInt() { return read(4).getInt(); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public boolean readBoolean() { return read(1).get() != 0; }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }

    public int readVarInt() {
        int result = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = read(1).get();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
    }

    private FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    /** Throws when the string is longer than maxLength characters, as the game does. */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        // Throws a plain RuntimeException; the game throws Netty's EncoderException with this
        // message.
        if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    public String readUtf(int maxLength) {
        int len = readVarInt();
        // Both length checks throw a plain RuntimeException here, where the game throws
        // DecoderException; a length past the written bytes fails in read with
        // IndexOutOfBoundsException instead.
        if (len > maxLength * 3) throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        String s = new String(data, read(len).position(), len, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public String readUtf() { return readUtf(32767); }
}
