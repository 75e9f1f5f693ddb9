// Stand-in for Minecraft's SlabType: only what syvedor calls; not the real game.
package net.minecraft.world.level.block.state.properties;
public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
