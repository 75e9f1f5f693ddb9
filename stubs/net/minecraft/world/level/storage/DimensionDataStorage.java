// Stand-in for Minecraft's DimensionDataStorage: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            // load is never called, while Minecraft's first reads a saved file with it.
            data = create.get();
            cache.put(name, data);
        }
        return (T) data;
    }
}
