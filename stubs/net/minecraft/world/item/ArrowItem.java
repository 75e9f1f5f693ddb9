// Stand-in for Minecraft's ArrowItem: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public class ArrowItem extends Item {
    public ArrowItem(Properties properties) { super(properties); }
}
