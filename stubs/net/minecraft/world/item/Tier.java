// Stand-in for Minecraft's Tier: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public interface Tier {
    float m_6624_();
    float m_6631_();
}
