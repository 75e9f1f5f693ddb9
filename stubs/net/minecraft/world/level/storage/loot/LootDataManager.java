// Stand-in for Minecraft's LootDataManager: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
    // Loads a table as the server does: LootTableLoadEvent may change or cancel it (canceled: empty).
    public LootTable load(ResourceLocation id, LootTable table) {
        LootTableLoadEvent event = new LootTableLoadEvent(id, table);
        boolean canceled = MinecraftForge.EVENT_BUS.post(event);
        LootTable result = canceled || event.getTable() == null ? new LootTable(List.of()) : event.getTable();
        tables.put(id, result);
        return result;
    }
    // An unknown id gives an empty table.
    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, new LootTable(List.of())); }
}
