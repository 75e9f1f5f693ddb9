// Stand-in for Minecraft's Biome: only what syvedor calls; not the real game.
package net.minecraft.world.level.biome;

public class Biome {
}
