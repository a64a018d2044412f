// Stand-in for the game's CompoundTag: typed named values; a missing key reads 0, false, "" or an empty tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /** Values are Byte, Short, Integer, Long, Float, Double, byte[], String or CompoundTag. */
    final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    static byte typeOf(Object v) {
        if (v instanceof Byte) return TAG_BYTE;
        if (v instanceof Short) return TAG_SHORT;
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Long) return TAG_LONG;
        if (v instanceof Float) return TAG_FLOAT;
        if (v instanceof Double) return TAG_DOUBLE;
        if (v instanceof byte[]) return TAG_BYTE_ARRAY;
        if (v instanceof String) return TAG_STRING;
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean contains(String key) { return values.containsKey(key); }

    /** Numeric types all answer 99, as in the game. */
    public boolean contains(String key, int type) {
        Object v = values.get(key);
        if (v == null) return false;
        byte t = typeOf(v);
        return t == type || (type == 99 && t >= TAG_BYTE && t <= TAG_DOUBLE);
    }

    public void remove(String key) { values.remove(key); }

    public void putByte(String key, byte v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    /**
     * Returns the tag just stored; the game's put returns the tag it replaced, or null.
     */
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }

    private Number num(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public byte getByte(String key) { return num(key).byteValue(); }
    public int getInt(String key) { return num(key).intValue(); }
    public long getLong(String key) { return num(key).longValue(); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        // Only nested compounds are copied, so a byte[] value stays shared; the game's copy
        // duplicates byte arrays too.
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }

    /**
     * Byte arrays compare by identity here, unlike the game, whose byte-array tags compare
     * contents.
     */
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
