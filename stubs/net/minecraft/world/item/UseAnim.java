// Stand-in for Minecraft's UseAnim: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public enum UseAnim { NONE, BLOCK, BOW, SPEAR, CROSSBOW }
