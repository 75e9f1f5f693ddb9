// Stand-in for Minecraft's DamageTypeTags: only what syvedor calls; not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268745_ = create("is_explosion");
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    public static final TagKey<DamageType> f_268524_ = create("is_projectile");
    private static TagKey<DamageType> create(String name) { return TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation(name)); }
}
