// Stand-in for Minecraft's LootContext: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    public LootContext(LootParams params, RandomSource random) { this.params = params; this.random = random; }
    public LootParams params() { return params; }
    public RandomSource random() { return random; }
}
