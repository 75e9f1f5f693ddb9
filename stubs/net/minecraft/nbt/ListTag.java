// Stand-in for Minecraft's ListTag: only what syvedor calls; not the real game.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public ListTag() {}
    public byte m_7060_() { return 9; }
    public int m_7264_() { return type; }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public Tag set(int i, Tag t) {
        accept(t, 1);
        return list.set(i, t);
    }
    public void add(int i, Tag t) {
        accept(t, 0);
        list.add(i, t);
    }
    public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = 0;
        return t;
    }
    private void accept(Tag t, int replace) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Trying to add tag of type 0 to list");
        // Replacing the only element adopts the new element's type here, while the game's ListTag
        // rejects a tag of a different type.
        if (type == 0 || list.size() <= replace) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
    public String m_7916_() { return toString(); }
    @Override public String toString() { return list.toString().replace(", ", ","); }
}
