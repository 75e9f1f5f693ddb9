// Stand-in for Minecraft's LootTable: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();
    public LootTable(List<LootPool> pools) { this.pools.addAll(pools); }
    public List<LootPool> pools() { return pools; }
    public void addPool(LootPool pool) {
        for (LootPool p : pools) {
            if (p.getName() != null && p.getName().equals(pool.getName())) throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        }
        pools.add(pool);
    }
    // Rolls every pool once with the level's random source.
    public List<ItemStack> m_287195_(LootParams params) {
        LootContext ctx = new LootContext(params, params.level().f_46441_);
        List<ItemStack> out = new ArrayList<>();
        for (LootPool pool : pools) pool.addRandomItems(out::add, ctx);
        return out;
    }
}
