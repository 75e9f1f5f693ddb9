/*
 * Self-cast miracle that, when m_5776_() is false for the level, gives the caster three effects
 * with the same DURATION: the registry's VOID_EMBRACE plus two vanilla MobEffects. All three use
 * amplifier 0, with the ambient and visible flags both off. The other overrides only report fixed
 * data to MiracleBase callers: cooldown 90, SELF target, crossbow animation, no talisman texture,
 * VOID type, and not a lord miracle.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Effect_Registery;

public class VOW_Of_Silence  extends MiracleBase {


    /**
     * Length in ticks shared by all three effects; at the standard 20 ticks per second, 600 is 30
     * seconds.
     */
    private static final int DURATION = 600;

    @Override
    public int getCooldown() {
        return 90;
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
        // When m_5776_() is true the cast does nothing at all.
        if (!level.m_5776_()) {

            // Both trailing flags are false, so the effect is not ambient and its particles are
            // hidden; the two effects below use the same settings.
            caster.m_7292_(new MobEffectInstance(Effect_Registery.VOID_EMBRACE.get(),  DURATION,0, false, false));

            caster.m_7292_(new MobEffectInstance(MobEffects.f_19609_,DURATION,0,false,false));

            caster.m_7292_(new MobEffectInstance(MobEffects.f_19591_,DURATION,0,false,false));
        }
    }
}
