// Stand-in for Minecraft's Enemy: only what syvedor calls; not the real game.
package net.minecraft.world.entity.monster;
public interface Enemy {
}
