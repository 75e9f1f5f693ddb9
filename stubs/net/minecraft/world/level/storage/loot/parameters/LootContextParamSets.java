// Stand-in for Minecraft's LootContextParamSets: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet f_81417_ = new LootContextParamSet("minecraft:barter");
}
