// Stand-in for Minecraft's WorldGenLevel: only what syvedor calls; not the real game.
package net.minecraft.world.level;
public interface WorldGenLevel extends ServerLevelAccessor {
}
