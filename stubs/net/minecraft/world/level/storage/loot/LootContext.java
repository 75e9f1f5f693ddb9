// Stand-in for Minecraft's LootContext: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;

public class LootContext {
    private final RandomSource random;
    public LootContext(RandomSource random) { this.random = random; }
    public RandomSource random() { return random; }
}
