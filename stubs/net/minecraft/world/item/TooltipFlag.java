// Stand-in for Minecraft's TooltipFlag: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public interface TooltipFlag {
}
