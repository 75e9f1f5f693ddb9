// Stand-in for Minecraft's Pose: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
public enum Pose { STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING }
