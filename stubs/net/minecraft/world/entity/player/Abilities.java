// Stand-in for Minecraft's Abilities: only what syvedor calls; not the real game.
package net.minecraft.world.entity.player;
public class Abilities {
    public boolean f_35937_;
}
