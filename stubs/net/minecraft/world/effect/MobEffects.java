// Stand-in for Minecraft's MobEffects: only what syvedor calls; not the real game.
package net.minecraft.world.effect;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class MobEffects {
    public static final MobEffect f_19596_ = reg("speed", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19597_ = reg("slowness", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19598_ = reg("haste", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19600_ = reg("strength", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19605_ = reg("regeneration", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19606_ = reg("resistance", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19607_ = reg("fire_resistance", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19609_ = reg("invisibility", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19610_ = reg("blindness", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19613_ = reg("weakness", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19614_ = reg("poison", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19615_ = reg("wither", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19616_ = reg("health_boost", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19617_ = reg("absorption", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19620_ = reg("levitation", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19621_ = reg("luck", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19591_ = reg("slow_falling", MobEffectCategory.BENEFICIAL);
    private static MobEffect reg(String name, MobEffectCategory category) {
        // Each effect here has color 0 and no attribute modifiers, so speed, strength and the like
        // change no stats; the game's effects carry their colors and modifiers.
        MobEffect effect = new MobEffect(category, 0);
        BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
