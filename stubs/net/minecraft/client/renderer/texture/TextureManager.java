// Stand-in for Minecraft's TextureManager: only what syvedor calls; not the real game.
package net.minecraft.client.renderer.texture;
public class TextureManager {
}
