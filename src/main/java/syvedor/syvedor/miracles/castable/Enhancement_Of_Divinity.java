package syvedor.syvedor.miracles.castable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

/**
 * Blesses the caster with strength, health boost, speed and regeneration at once.
 */
public class Enhancement_Of_Divinity extends MiracleBase {
    /** Strength, health boost, speed and regeneration. */
    private static final MobEffect[] BLESSINGS = {
            MobEffects.f_19600_, MobEffects.f_19616_, MobEffects.f_19596_, MobEffects.f_19605_
    };

    @Override public int getCooldown() { return 200; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.CROSSBOW; }
    @Override public MiracleType getType() { return MiracleType.LIGHT; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (level.m_5776_()) return;

        boolean enhanced = enhancer == Talisman.Enhancer.LIGHT_ENHANCING;
        // 45 s, plus one second per 2 levels up to 45 s times the scaling multiplier.
        int seconds = 45 + Math.min(xpLevel / 2, (int) (45 * getScalingMultiplier()));
        for (MobEffect effect : BLESSINGS) {
            // Amplifier 1 (level II) when enhanced, otherwise level I.
            caster.m_7292_(new MobEffectInstance(effect, seconds * 20, enhanced ? 1 : 0, false, true));
        }
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
