// Stand-in for Forge's ForgeRegistry: a view over one vanilla registry; not the real Forge.
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;
    /**
     * Real Forge builds its registries internally; this stub only wraps a vanilla registry it is
     * given.
     */
    public ForgeRegistry(ResourceKey<Registry<V>> key, Registry<V> registry) { this.key = key; this.registry = registry; }
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
    public V getValue(ResourceLocation key) { return registry.m_7745_(key); }
    public Set<ResourceLocation> getKeys() { return registry.keySet(); }
}
