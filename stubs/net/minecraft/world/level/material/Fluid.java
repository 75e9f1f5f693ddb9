// Stand-in for Minecraft's Fluid: only what syvedor calls; not the real game.
package net.minecraft.world.level.material;
public abstract class Fluid {
}
