/*
 * Hurts the caster by a fixed 5 and then, if the caster still passes the check that follows, gives
 * it one mob effect whose length depends on enhancement, plus a sound.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.pyromancies.PyromancyBase;

public class SelfBurn extends PyromancyBase
{
    private static final float SELF_DAMAGE = 5.0f; //2.5 hearts
    /**
     * At 20 ticks per second, 1200 ticks is 60 seconds for enhanced casts; the half duration of
     * 600 ticks is 30 seconds.
     */
    private static final int FULL_DURATION = 20 * 60;
    private static final int HALF_DURATION = 20 * 30;

    @Override
    public int getCooldown()
    {
        return 40;
    }

    @Override
    public PyrmancyTexture getTextureForPyromancy()
    {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy()
    {
        return false;
    }

    @Override
    public PyromancyType getPyromancyType()
    {
        return PyromancyType.NETHER;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced)
    {
        if (level.m_5776_())
            return;

        entity.m_6469_(level.m_269111_().m_269387_(), SELF_DAMAGE);

        // If the self-damage leaves the caster failing this check, no effect or sound follows.
        if (!entity.m_6084_())
            return;

        int duration = isEnhanced ? FULL_DURATION : HALF_DURATION;
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, duration, 0));

        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
