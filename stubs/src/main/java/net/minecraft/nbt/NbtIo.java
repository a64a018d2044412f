// Stand-in for the game's NbtIo: gzip-compressed binary NBT (named root compound, big-endian, modified UTF-8).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writePayload(out, tag);
        }
    }

    /**
     * The accounter is ignored, so no size limit applies, unlike the game's reader.
     */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) readPayload(in, Tag.TAG_COMPOUND);
        }
    }

    private static void writePayload(DataOutput out, Object v) throws IOException {
        switch (CompoundTag.typeOf(v)) {
            case Tag.TAG_BYTE -> out.writeByte((Byte) v);
            case Tag.TAG_SHORT -> out.writeShort((Short) v);
            case Tag.TAG_INT -> out.writeInt((Integer) v);
            case Tag.TAG_LONG -> out.writeLong((Long) v);
            case Tag.TAG_FLOAT -> out.writeFloat((Float) v);
            case Tag.TAG_DOUBLE -> out.writeDouble((Double) v);
            case Tag.TAG_BYTE_ARRAY -> { out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
            case Tag.TAG_STRING -> out.writeUTF((String) v);
            default -> {
                for (Map.Entry<String, Object> e : ((CompoundTag) v).values.entrySet()) {
                    out.writeByte(CompoundTag.typeOf(e.getValue()));
                    out.writeUTF(e.getKey());
                    writePayload(out, e.getValue());
                }
                out.writeByte(Tag.TAG_END);
            }
        }
    }

    private static Object readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return in.readByte();
            case Tag.TAG_SHORT: return in.readShort();
            case Tag.TAG_INT: return in.readInt();
            case Tag.TAG_LONG: return in.readLong();
            case Tag.TAG_FLOAT: return in.readFloat();
            case Tag.TAG_DOUBLE: return in.readDouble();
            case Tag.TAG_BYTE_ARRAY: { byte[] b = new byte[in.readInt()]; in.readFully(b); return b; }
            case Tag.TAG_STRING: return in.readUTF();
            case Tag.TAG_LIST: {
                // Lists are skipped: nothing here reads them.
                byte elem = in.readByte();
                int n = in.readInt();
                for (int i = 0; i < n; i++) readPayload(in, elem);
                return null;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String name = in.readUTF();
                    Object v = readPayload(in, t);
                    // A list read as null is dropped from the compound, so a file rewritten after
                    // this read loses its lists, which the game keeps.
                    if (v != null) tag.values.put(name, v);
                }
                return tag;
            }
            // Int arrays and long arrays, which the game reads, throw here.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
