// Stand-in for Minecraft's Difficulty: only what syvedor calls; not the real game.
package net.minecraft.world;
public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int m_19028_() { return ordinal(); }
}
