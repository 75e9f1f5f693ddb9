// Stand-in for Minecraft's Rarity: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
