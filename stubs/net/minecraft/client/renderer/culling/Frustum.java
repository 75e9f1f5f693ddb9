// Stand-in for Minecraft's Frustum: only what syvedor calls; not the real game.
package net.minecraft.client.renderer.culling;
public class Frustum {
}
