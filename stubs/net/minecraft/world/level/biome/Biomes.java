// Stand-in for Minecraft's Biomes: only what syvedor calls; not the real game.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> f_48209_ = ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("nether_wastes"));
    public static final ResourceKey<Biome> f_48200_ = ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("crimson_forest"));
}
