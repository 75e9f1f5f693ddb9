// Stand-in for Minecraft's SpriteSet: only what syvedor calls; not the real game.
package net.minecraft.client.particle;
// No textures are loaded: a sprite set is only handed from the provider to its particles.
public interface SpriteSet {
}
