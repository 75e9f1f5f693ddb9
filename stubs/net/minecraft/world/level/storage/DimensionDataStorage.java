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
    // Saved tags by name, as a save file would hold them (loaded through the caller's loader).
    private final Map<String, CompoundTag> saved = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }
    // Writes every dirty entry into the saved tags.
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) { saved.put(name, data.m_7176_(new CompoundTag())); data.setDirty(false); }
        });
    }
    public Map<String, CompoundTag> saved() { return saved; }
}
