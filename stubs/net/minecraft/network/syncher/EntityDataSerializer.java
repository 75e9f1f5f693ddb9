// Stand-in for Minecraft's EntityDataSerializer: only what syvedor calls; not the real game.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
