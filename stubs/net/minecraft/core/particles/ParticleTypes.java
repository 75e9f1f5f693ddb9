// Stand-in for Minecraft's ParticleTypes: only what syvedor calls; not the real game.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// Each constant registers under minecraft:<its field name, lower-case>.
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("f_123744_");
    public static final SimpleParticleType f_123745_ = register("f_123745_");
    public static final SimpleParticleType f_123746_ = register("f_123746_");
    public static final SimpleParticleType f_123747_ = register("f_123747_");
    public static final SimpleParticleType f_123750_ = register("f_123750_");
    public static final SimpleParticleType f_123755_ = register("f_123755_");
    public static final SimpleParticleType f_123756_ = register("f_123756_");
    public static final SimpleParticleType f_123759_ = register("f_123759_");
    public static final SimpleParticleType f_123760_ = register("f_123760_");
    public static final SimpleParticleType f_123762_ = register("f_123762_");
    public static final SimpleParticleType f_123766_ = register("f_123766_");
    public static final SimpleParticleType f_123796_ = register("f_123796_");
    public static final SimpleParticleType f_123797_ = register("f_123797_");
    public static final SimpleParticleType f_123810_ = register("f_123810_");
    public static final SimpleParticleType f_123812_ = register("f_123812_");
    public static final SimpleParticleType f_123813_ = register("f_123813_");
    public static final SimpleParticleType f_175828_ = register("f_175828_");
    /**
     * Ids here are the field names, not the game's particle names, and overrideLimiter is always
     * false, while some of the game's types pass true.
     */
    private static SimpleParticleType register(String name) {
        SimpleParticleType t = new SimpleParticleType(false);
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", name), t);
        return t;
    }
}
