// Stand-in for Minecraft's RegistryAccess: only what syvedor calls; not the real game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    // One shared access: built-in registries, plus data registries (biomes, structures...) made empty on first use.
    RegistryAccess f_243945_ = new RegistryAccess() {
        private final Map<ResourceKey<?>, Registry<?>> data = new HashMap<>();
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = BuiltInRegistries.REGISTRIES.get(key);
            if (r == null) r = data.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
            return (Registry<E>) r;
        }
    };
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);
}
