// Stand-in for Minecraft's RecipeType: only what syvedor calls; not the real game.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
