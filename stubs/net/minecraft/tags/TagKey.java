// Stand-in for Minecraft's TagKey: only what syvedor calls; not the real game.
package net.minecraft.tags;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    // Tag contents: member ids per tag, filled by the host (from data files) through add.
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
    public void add(ResourceLocation id) { MEMBERS.computeIfAbsent(this, k -> new LinkedHashSet<>()).add(id); }
    public Set<ResourceLocation> members() { return MEMBERS.getOrDefault(this, Set.of()); }
    public boolean contains(ResourceLocation id) { return id != null && members().contains(id); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
