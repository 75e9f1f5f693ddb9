// Stand-in for Minecraft's RandomState: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
