/*
 * Fires a spread of fireballs in one cast. Each pellet takes the caster's look vector with
 * independent random jitter on x, y and z and is spawned just ahead of the caster. One sound plays
 * after all the pellets are added.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class Shotgun extends PyromancyBase
{
    public Shotgun()
    {

    }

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
    public PyromancyType getPyromancyType() {
        return PyromancyType.NORMAL;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced)
    {
        if (level.f_46443_) return;

        // Enhanced casts fire 10 pellets with 0.10 spread, and normal casts fire 6 with a wider
        // 0.14, so enhancing both adds pellets and tightens the cone.
        int pellets = isEnhanced ? 10 : 6;
        double spread = isEnhanced ? 0.10 : 0.14;

        Vec3 look = entity.m_20154_();

        for (int i = 0; i < pellets; i++)
        {
            // The jitter is not renormalised, so pellet direction vectors differ slightly in
            // length as well as angle.
            double dx = look.f_82479_ + level.f_46441_.m_216328_(0, spread);
            double dy = look.f_82480_ + level.f_46441_.m_216328_(0, spread);
            double dz = look.f_82481_ + level.f_46441_.m_216328_(0, spread);

            PyromancyFireBall fireball = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(),
                    entity,
                    dx, dy, dz,
                    level,
                    PyromancyFireBall.FireType.NORMAL,
                    isEnhanced);

            // Every pellet shares this spawn point, one look vector ahead of the caster, and only
            // their directions differ.
            fireball.m_6034_(
                    entity.m_20185_() + look.f_82479_,
                    entity.m_20188_() - 0.2 + look.f_82480_,
                    entity.m_20189_() + look.f_82481_
            );

            level.m_7967_(fireball);
        }

        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
    }

}
