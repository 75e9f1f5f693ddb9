// Stand-in for Minecraft's MenuType: only what syvedor calls; not the real game.
package net.minecraft.world.inventory;
public class MenuType<T extends AbstractContainerMenu> {
}
