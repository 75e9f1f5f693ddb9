// Stand-in for Minecraft's MutableComponent: only what syvedor calls; not the real game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * Equality here ignores style, which Minecraft's MutableComponent compares, and toString gives the
 * plain string rather than Minecraft's debug form.
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;
    public MutableComponent(ComponentContents contents) { this.contents = contents; }
    public ComponentContents m_214077_() { return contents; }
    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }
    public MutableComponent m_6270_(Style s) {
        this.style = s;
        return this;
    }
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }
    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent c && c.contents.equals(contents) && c.siblings.equals(siblings); }
    @Override public int hashCode() { return contents.hashCode(); }
}
