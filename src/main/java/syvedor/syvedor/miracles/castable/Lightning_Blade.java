/*
 * Defines a self-targeted light miracle with a 150 cooldown. It gives the caster the
 * LIGHTNING_BLADE effect, and the light enhancer both lengthens the effect and raises its
 * amplifier.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Effect_Registery;

public class Lightning_Blade extends MiracleBase {

    @Override
    public int getCooldown() {
        return 150;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }

    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        // Nothing is applied while level.m_5776_() is true.
        if (level.m_5776_()) return;

        boolean enhanced = enhancer == Talisman.Enhancer.LIGHT_ENHANCING;

        int duration = enhanced ? 60 : 45; // seconds
        // The amplifier is zero-based, so 1 is the effect's second level and 0 its first.
        int amplifier = enhanced ? 1 : 0;

        // The duration is converted to ticks at 20 per second, so 60 seconds becomes 1200 and 45
        // becomes 900. The two flags make the effect non-ambient and visible.
        entity.m_7292_(
                new MobEffectInstance(
                        Effect_Registery.LIGHTNING_BLADE.get(),
                        duration * 20,
                        amplifier,
                        false,
                        true
                )
        );
    }
}
