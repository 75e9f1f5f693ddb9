// Stand-in for Minecraft's MoverType: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
