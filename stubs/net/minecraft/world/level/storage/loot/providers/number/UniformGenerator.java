// Stand-in for Minecraft's UniformGenerator: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public class UniformGenerator implements NumberProvider {
    private final float min, max;
    public UniformGenerator(float min, float max) { this.min = min; this.max = max; }
    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(min, max); }
    @Override public float getFloat(LootContext ctx) { return min + ctx.random().m_188501_() * (max - min); }
    // Whole number from floor(min) to floor(max), both included.
    @Override public int getInt(LootContext ctx) {
        int lo = (int) Math.floor(min), hi = (int) Math.floor(max);
        return hi <= lo ? lo : lo + ctx.random().m_188503_(hi - lo + 1);
    }
}
