// Stand-in for Minecraft's DamageType: only what syvedor calls; not the real game.
package net.minecraft.world.damagesource;
public record DamageType(String msgId) {
}
