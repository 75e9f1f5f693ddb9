/*
 * Self-cast VOID miracle that applies the registry's VOID_BLADE effect to the caster. Its length
 * and amplifier depend only on whether the enhancer is VOID_ENHANCING; miraclePower and
 * talismanStack are not used. There is no level-side check, so it applies wherever cast is called.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Effect_Registery;

public class Void_Blade  extends MiracleBase {


    @Override
    public int getCooldown() {
        return 150;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }
    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.VOID;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talismanStack, Talisman.Enhancer enhancer, int miraclePower) {
        // Seconds, turned into ticks below: enhanced gives 60 × 20 = 1200 ticks, otherwise 30 × 20
        // = 600.
        int effectDuration= enhancer==Talisman.Enhancer.VOID_ENHANCING ? 60 : 30;
        // Amplifier 1 (level II) when enhanced, 0 (level I) otherwise.
        int blade= enhancer==Talisman.Enhancer.VOID_ENHANCING ? 1 : 0;
        // The last flag is true here, so this effect's particles stay visible.
        caster.m_7292_(new MobEffectInstance(Effect_Registery.VOID_BLADE.get(),
                effectDuration*20, blade, false, true));
    }
}
