// Stand-in for Minecraft's Registry: only what syvedor calls; not the real game.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation m_7981_(T value);
    T m_7745_(ResourceLocation id);
    void register(ResourceLocation id, T value);
    Set<ResourceLocation> keySet();
    Collection<T> values();
    default Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
    /**
     * Builds a fresh holder on each call; the game returns its stored one.
     */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T v = m_7745_(key.m_135782_());
        return v == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, v));
    }
}
