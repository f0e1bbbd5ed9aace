// Stand-in for Minecraft's CompoundTag: named values over a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public long m_128454_(String key) {
        // Reads only stored longs; the game converts any numeric tag, a boolean's byte included.
        return values.get(key) instanceof Long value ? value : 0L;
    }

    /** A missing compound reads as a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** Type ids: 1 byte (boolean), 4 long, 8 string, 10 compound. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        // Type 99, which the game matches against any numeric tag, matches nothing here.
        int actual = value instanceof Boolean ? 1 : value instanceof Long ? 4 : value instanceof String ? 8
                : value instanceof CompoundTag ? 10 : 0;
        return value != null && actual == type;
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public void putAll(CompoundTag other) {
        other.copy().values.forEach(values::put);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }
}
