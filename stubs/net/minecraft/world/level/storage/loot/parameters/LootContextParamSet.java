// Stand-in for Minecraft's LootContextParamSet: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    private final String name;
    public LootContextParamSet(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
