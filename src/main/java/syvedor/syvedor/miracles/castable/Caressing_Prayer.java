/*
 * Heals the caster for a share of max health that grows with level, then adds regeneration and a
 * sound. Nothing is done when m_5776_ is true.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

/**
 * A gentle prayer: a small heal at once, then slow regeneration.
 */
public class Caressing_Prayer extends MiracleBase {

    @Override public int getCooldown() { return 60; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.CROSSBOW; }
    @Override public MiracleType getType() { return MiracleType.LIVING; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (level.m_5776_()) return;

        boolean enhanced = enhancer == Talisman.Enhancer.LIVING_ENHANCING;
        // 10% of max health, plus 1% per 5 levels up to 10% times the scaling multiplier.
        float share = 0.1f + Math.min(xpLevel / 5, (int) (10 * getScalingMultiplier())) * 0.01f;
        // The heal is a share of max health, so it grows with m_21233_ and not with current
        // health.
        caster.m_5634_(caster.m_21233_() * share);
        // Regeneration I for 20 s, 40 s when enhanced.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19605_, enhanced ? 800 : 400, 0, false, true));
        // Played with a null player, at the caster's block position.
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11737_, SoundSource.PLAYERS, 1.0F, 1.2F);
    }
}
