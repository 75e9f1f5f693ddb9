// Stand-in for Minecraft's DamageTypeTags: only what syvedor calls; not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    // Vanilla ships these tags as data; each holds its vanilla members among the stand-in's damage types.
    public static final TagKey<DamageType> f_268745_ = create("is_explosion", "explosion");
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability", "out_of_world", "generic_kill");
    public static final TagKey<DamageType> f_268524_ = create("is_projectile", "fireball");
    private static TagKey<DamageType> create(String name, String... members) {
        TagKey<DamageType> tag = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation(name));
        for (String m : members) tag.add(new ResourceLocation(m));
        return tag;
    }
}
