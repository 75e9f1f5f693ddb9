// Stand-in for Minecraft's Holder: only what syvedor calls; not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_();
    default boolean m_203565_(ResourceKey<T> key) { return false; }
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }
        public T m_203334_() { return value; }
        public boolean m_203565_(ResourceKey<T> key) { return this.key.equals(key); }
    }
}
