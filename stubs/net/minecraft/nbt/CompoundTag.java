// Stand-in for Minecraft's CompoundTag: only what syvedor calls; not the real game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public CompoundTag() {}
    public byte m_7060_() { return 10; }
    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public void m_128344_(String key, byte v) { tags.put(key, new NumericTag((byte) 1, v)); }
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag((byte) 3, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag((byte) 4, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag((byte) 5, v)); }
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag((byte) 6, v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    public Tag m_128423_(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    public UUID m_128342_(String key) {
        // Gives a UUID made from four zero ints when the tag is missing or is not four ints long,
        // where the game throws instead.
        int[] a = tags.get(key) instanceof IntArrayTag t && t.m_128648_().length == 4 ? t.m_128648_() : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    /**
     * Number.intValue truncates, so a float tag of -1.5 reads as int -1 here, while the game
     * floors it to -2.
     */
    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.m_8103_() : 0; }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }
    public void m_128473_(String key) { tags.remove(key); }
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    public String m_7916_() { return toString(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.m_129297_(k).toString()).append(':').append(v));
        return b.append('}').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
