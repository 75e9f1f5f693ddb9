package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Effect_Registery;

/**
 * Gives the caster the Denial effect. While it lasts, EventHandler cancels the caster's death and
 * leaves them at one health.
 */
public class Denial extends MiracleBase {
    private static final int DURATION = 20 * 20;    // 20 s

    @Override public int getCooldown() { return 120; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.BLOCK; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public MiracleType getType() { return MiracleType.WARY; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman,
                     Talisman.Enhancer enhancer, int castLevel) {
        if (level.m_5776_()) return;

        // One extra second per 5 levels, up to 20 s times the scaling multiplier; WARY_ENHANCING
        // doubles the whole duration.
        int bonus = Math.min(castLevel / 5, (int) (20 * getScalingMultiplier())) * 20;
        int duration = (DURATION + bonus) * (enhancer == Talisman.Enhancer.WARY_ENHANCING ? 2 : 1);
        caster.m_7292_(new MobEffectInstance(Effect_Registery.DENIAL.get(), duration, 0, false, true));
    }
}
