// Stand-in for Minecraft's ExplosionDamageCalculator: only what syvedor calls; not the real game.
package net.minecraft.world.level;
public class ExplosionDamageCalculator {
}
