/*
 * Launches a chasing flame entity at a living target picked by a look ray. findTarget traces up to
 * 24, stops at the first block and returns the entity on that ray or null. cast gives up on null.
 * Otherwise it passes the caster, the target, a fraction and a speed, both chosen by enhancement,
 * to setup. It then aims the flame at the target's mid-height and adds it to the level.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.SentientFlameEntity;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class SentientFlame extends PyromancyBase
{
    private static final double TARGET_RANGE = 24.0;

    @Override
    public int getCooldown()
    {
        return 200;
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
        return PyromancyType.VOID;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced)
    {
        if (level.m_5776_())
            return;

        LivingEntity target = findTarget(entity, level);

        if (target == null)
            return;

        SentientFlameEntity flame = new SentientFlameEntity(Registery_Entities.SENTIENT_FLAME.get(), level);

        // Enhanced casts use 0.015 and 0.8, and normal casts use 0.008 and 0.6. The same speed
        // goes to setup and into the launch velocity, so the two stay consistent.
        float percent = isEnhanced ? 0.015f : 0.008f;
        double speed = isEnhanced ? 0.8d : 0.6d;

        flame.setup(entity, target, percent, speed);

        // The spawn point is 0.6 ahead of the eye along the look vector and 0.2 lower, so the
        // flame starts in front of the caster rather than at the eye.
        Vec3 start = entity.m_146892_().m_82549_(entity.m_20252_(1.0f).m_82490_(0.6)).m_82492_(0, 0.2, 0);
        Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        // Normalised, so the velocity's magnitude equals speed whatever the target's distance.
        Vec3 direction = aim.m_82546_(start).m_82541_();

        flame.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        flame.m_20256_(direction.m_82490_(speed));

        level.m_7967_(flame);

        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8f, 1.4f);
    }

    //Finds something to chase

    private static LivingEntity findTarget(LivingEntity caster, Level level)
    {
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20252_(1.0f);
        Vec3 end = eye.m_82549_(look.m_82490_(TARGET_RANGE));

        HitResult blockHit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));

        // A wall in front shortens the ray, so targets behind it can't be picked.
        if (blockHit.m_6662_() != HitResult.Type.MISS)
            end = blockHit.m_82450_();

        // The search box is the caster's bounds swept 24 along the look and grown by 1 on every
        // side; the final argument caps the squared distance at 576, which is 24 blocks.
        AABB box = caster.m_20191_().m_82369_(look.m_82490_(TARGET_RANGE)).m_82400_(1.0);

        EntityHitResult hit = ProjectileUtil.m_37287_(caster, eye, end, box,
                                        candidate -> !candidate.m_5833_() && candidate.m_6087_() && candidate != caster && candidate instanceof LivingEntity livingTarget && livingTarget.m_6084_(),
                                        TARGET_RANGE * TARGET_RANGE);

        if (hit != null && hit.m_82443_() instanceof LivingEntity living)
            return living;

        return null;
    }
}
