// Stand-in for Minecraft's StringRepresentable: only what syvedor calls; not the real game.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
