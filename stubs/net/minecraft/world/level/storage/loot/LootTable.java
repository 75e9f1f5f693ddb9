// Stand-in for Minecraft's LootTable: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();
    public LootTable(List<LootPool> pools) { this.pools.addAll(pools); }
    public List<LootPool> pools() { return pools; }
    // Reads the plain parts of a loot table file: pools with a number of rolls and item entries.
    public static LootTable fromJson(JsonObject json) {
        List<LootPool> pools = new ArrayList<>();
        for (JsonElement p : json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray()) {
            float rolls = p.getAsJsonObject().get("rolls").getAsFloat();
            LootPool.Builder pool = LootPool.m_79043_().setRolls(ctx -> rolls);
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("entries"))
                pool.m_79076_(LootItem.m_79579_(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(e.getAsJsonObject().get("name").getAsString()))));
            pools.add(pool.m_79082_());
        }
        return new LootTable(pools);
    }
    public void addPool(LootPool pool) {
        for (LootPool p : pools) {
            if (p.getName() != null && p.getName().equals(pool.getName())) throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        }
        pools.add(pool);
    }
    // Rolls every pool once with the level's random source.
    public List<ItemStack> m_287195_(LootParams params) {
        LootContext ctx = new LootContext(params.level().f_46441_);
        List<ItemStack> out = new ArrayList<>();
        for (LootPool pool : pools) pool.addRandomItems(out::add, ctx);
        return out;
    }
}
