// Stand-in for Forge's RegistryObject: only what syvedor calls; not the real Forge.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;
    RegistryObject(ResourceLocation id) { this.id = id; }
    void bind(T value) { this.value = value; }
    public T get() {
        // Throws IllegalStateException here; Forge's get throws NullPointerException instead.
        if (value == null) throw new IllegalStateException("Registry Object not present: " + id);
        return value;
    }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
}
