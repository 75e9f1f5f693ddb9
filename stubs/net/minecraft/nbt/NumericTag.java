// Stand-in for Minecraft's numeric tags (byte, short, int, long, float, double in one class): not the real game.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;
    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }
    public byte m_7060_() { return id; }
    public Tag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    public String m_7916_() { return value.toString(); }
    @Override public String toString() { return value + switch (id) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; }; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
