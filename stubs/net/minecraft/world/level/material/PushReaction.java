// Stand-in for Minecraft's PushReaction: only what syvedor calls; not the real game.
package net.minecraft.world.level.material;
public enum PushReaction {
    DESTROY, BLOCK
}
