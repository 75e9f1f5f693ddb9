// Stand-in for Minecraft's ItemDisplayContext: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED }
