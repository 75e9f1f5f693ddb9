// Stand-in for Minecraft's Heightmap: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE_WG, MOTION_BLOCKING_NO_LEAVES }
}
