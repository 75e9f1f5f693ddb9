// Stand-in for Minecraft's MappedRegistry: only what syvedor calls; not the real game.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); }
    /**
     * Never refuses a registration for being frozen, unlike the game's registry, which throws once
     * it is frozen.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
    }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Collection<T> values() { return Collections.unmodifiableCollection(byId.values()); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
