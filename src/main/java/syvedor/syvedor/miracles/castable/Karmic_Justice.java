/*
 * Gives the caster the Karmic Justice effect for a fixed time on the server; the enhancer and cast
 * level do not change it.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Effect_Registery;

public class Karmic_Justice extends MiracleBase {
    /**
     * 600 ticks at 20 ticks per second.
     */
    private static final int DURATION = 30 * 20;    // 30 s

    @Override public int getCooldown() { return 90; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.BLOCK; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public MiracleType getType() { return MiracleType.WARY; }
    @Override public boolean isLordMiracle() { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman,
                     Talisman.Enhancer enhancer, int castLevel) {

        // Skips the client so the effect is only added server-side.
        if (level.m_5776_()) return;

        int duration = DURATION;
        // Amplifier 0, not ambient, with particles visible; a new instance is built on every cast.
        caster.m_7292_(new MobEffectInstance(Effect_Registery.KARMIC_JUSTICE.get(),
                duration, 0 , false , true));

    }
}
