// Stand-in for Minecraft's ClickType: only what syvedor calls; not the real game.
package net.minecraft.world.inventory;
public enum ClickType { PICKUP, QUICK_MOVE }
