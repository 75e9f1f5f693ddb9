// Stand-in for Minecraft's DifficultyInstance: only what syvedor calls; not the real game.
package net.minecraft.world;
public class DifficultyInstance {
}
