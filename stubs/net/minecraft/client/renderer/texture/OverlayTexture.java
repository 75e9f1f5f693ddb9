// Stand-in for Minecraft's OverlayTexture: only what syvedor calls; not the real game.
package net.minecraft.client.renderer.texture;
public class OverlayTexture {
    public static final int f_118083_ = 0;
}
