package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

/**
 * Helps the caster's allies: the caster, nearby players and whatever is allied to the caster are
 * healed and given regeneration.
 */
public class Assistance extends MiracleBase {
    private static final double RADIUS = 8.0;

    @Override public int getCooldown() { return 120; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.CROSSBOW; }
    @Override public MiracleType getType() { return MiracleType.LIVING; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (level.m_5776_()) return;

        boolean enhanced = enhancer == Talisman.Enhancer.LIVING_ENHANCING;
        // 4 health, plus one per 10 levels up to 6 times the scaling multiplier.
        float heal = 4.0f + Math.min(xpLevel / 10, (int) (6 * getScalingMultiplier()));
        // The box around the caster also holds the caster, who is always helped.
        for (LivingEntity ally : level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(RADIUS),
                e -> e == caster || e instanceof Player || caster.m_7307_(e))) {
            ally.m_5634_(heal);
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, enhanced ? 1 : 0, false, true));
        }
    }
}
