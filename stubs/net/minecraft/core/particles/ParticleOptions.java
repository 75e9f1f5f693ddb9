// Stand-in for Minecraft's ParticleOptions: only what syvedor calls; not the real game.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
