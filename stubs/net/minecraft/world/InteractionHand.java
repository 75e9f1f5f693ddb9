// Stand-in for Minecraft's InteractionHand: only what syvedor calls; not the real game.
package net.minecraft.world;
public enum InteractionHand { MAIN_HAND, OFF_HAND }
