// Stand-in for Minecraft's Holder: only what syvedor calls; not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    default boolean m_203565_(ResourceKey<T> key) { return false; }
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
        }
        public boolean m_203565_(ResourceKey<T> key) { return this.key.equals(key); }
    }
}
