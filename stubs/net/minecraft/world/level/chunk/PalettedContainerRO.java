// Stand-in for Minecraft's PalettedContainerRO: only what syvedor calls; not the real game.
package net.minecraft.world.level.chunk;

public interface PalettedContainerRO<T> {
    T get(int x, int y, int z);
}
