/*
 * A self-cast LIGHT miracle: on the server it gives the electric charge effect for a time that
 * grows with the caster's level, and the LIGHT enhancer raises both the base time and the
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

/**
 * Puts the electric charge effect on the caster.
 */
public class Electric_charge extends MiracleBase {

    @Override public int getCooldown() { return 150; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.CROSSBOW; }
    @Override public MiracleType getType() { return MiracleType.LIGHT; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (level.m_5776_()) return;

        // Any other enhancer, or none, gives the plain 45 s at amplifier 0.
        boolean enhanced = enhancer == Talisman.Enhancer.LIGHT_ENHANCING;
        // One extra second per 4 levels, up to 30 s times the scaling multiplier.
        int duration = (enhanced ? 60 : 45) + Math.min(xpLevel / 4, (int) (30 * getScalingMultiplier())); // seconds
        // Seconds become ticks here. Example: level 40 with multiplier 1 gives 45 + min(10, 30) =
        // 55 s, or 1100 ticks; enhanced, 70 s at amplifier 1.
        entity.m_7292_(new MobEffectInstance(Effect_Registery.ELECTRIC_CHARGE.get(), duration * 20, enhanced ? 1 : 0, false, true));
    }
}
