// Stand-in for Minecraft's HumanoidArm: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
public enum HumanoidArm { LEFT, RIGHT }
