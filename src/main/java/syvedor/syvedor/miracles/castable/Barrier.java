package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

/**
 * Wraps the caster in a protective barrier: resistance, and absorption hearts that soak up the
 * next blows. PriestGoal casts it on its allies.
 */
public class Barrier extends MiracleBase {
    private static final int DURATION = 30 * 20;    // 30 s

    @Override public int getCooldown() { return 100; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.BLOCK; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public MiracleType getType() { return MiracleType.WARY; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman,
                     Talisman.Enhancer enhancer, int castLevel) {
        if (level.m_5776_()) return;

        boolean enhanced = enhancer == Talisman.Enhancer.WARY_ENHANCING;
        // Absorption grows by one level per 10 levels, up to 3 times the scaling multiplier.
        int absorption = (enhanced ? 2 : 1) + Math.min(castLevel / 10, (int) (3 * getScalingMultiplier()));
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, enhanced ? 1 : 0, false, true));
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19617_, DURATION, absorption, false, true));
    }
}
