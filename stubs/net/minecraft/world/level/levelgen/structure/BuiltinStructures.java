// Stand-in for Minecraft's BuiltinStructures: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> f_209859_ = ResourceKey.m_135785_(Registries.STRUCTURE, new ResourceLocation("fortress"));
    public static final ResourceKey<Structure> f_209863_ = ResourceKey.m_135785_(Registries.STRUCTURE, new ResourceLocation("bastion_remnant"));
}
