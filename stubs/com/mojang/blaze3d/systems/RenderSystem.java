// Stand-in for Minecraft's RenderSystem: only what syvedor calls; not the real game.
package com.mojang.blaze3d.systems;
import net.minecraft.resources.ResourceLocation;
// No GPU: every call is a no-op.
public class RenderSystem {
    public static void depthMask(boolean flag) { }
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void setShaderTexture(int unit, ResourceLocation texture) { }
}
