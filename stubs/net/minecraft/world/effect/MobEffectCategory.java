// Stand-in for Minecraft's MobEffectCategory: only what syvedor calls; not the real game.
package net.minecraft.world.effect;
public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
