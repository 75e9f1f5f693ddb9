package syvedor.syvedor.pyromancies.pyromancies;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.pyromancies.PyromancyBase;

/**
 * Lava Wall — a wall of lava.
 * <ul>
 *   <li>Base: a 9-wide, 4-tall wall erupts 4 blocks ahead, lasts 6 s,
 *       hits anything that touches it for 3 dmg and ignites it.</li>
 *   <li>Enhanced: 14-wide, 5-tall, 5 blocks ahead, 9 s duration, 5 dmg.</li>
 * </ul>
 * Damage is ticked from the wall position each 4 ticks until it dissipates.
 */
public class LavaWall extends PyromancyBase {

    @Override public int getCooldown() { return 280; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.NORMAL; }

    private static final int STEP = 4;

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack item, boolean enhanced) {
        if (level.f_46443_) return;
        if (!(level instanceof ServerLevel server)) return;

        // Built from yaw alone, so look is horizontal and unit length; right is look turned 90°
        // within the horizontal plane.
        Vec3 look = Vec3.m_82498_(0.0F, caster.m_146908_());
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        // The wall stands 4 (enhanced 5) blocks ahead of the caster's position, at the caster's
        // height.
        Vec3 center = caster.m_20182_().m_82549_(look.m_82490_(enhanced ? 5.0D : 4.0D));

        double halfWidth = enhanced ? 7.0D : 4.5D;
        double height = enhanced ? 5.0D : 4.0D;
        // At 20 ticks per second, 120 is 6 s and 180 is 9 s. With STEP 4 that gives 30 or 45
        // pulses, and dps is dealt once per pulse.
        int durationTicks = enhanced ? 180 : 120;
        float dps = enhanced ? 5.0f : 3.0f;

        server.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12031_, SoundSource.PLAYERS, 1.0F, 0.6F);

        // groundY is fixed when the spell is cast; the wall follows neither the terrain nor the
        // caster afterwards.
        tickWall(server, caster, center, look, right, caster.m_20186_(),
                halfWidth, height, dps, durationTicks);
    }

    private void tickWall(ServerLevel server, LivingEntity caster, Vec3 center,
                          Vec3 look, Vec3 right, double groundY,
                          double halfWidth, double height, float dps,
                          int ticksLeft) {
        if (ticksLeft <= 0) return;

        // Visual layer — particles across the wall face
        for (int i = 0; i < 30; i++) {
            // offsetX spans ±halfWidth along the wall; offsetY spans 0..height above groundY.
            double offsetX = (server.f_46441_.m_188500_() * 2.0D - 1.0D) * halfWidth;
            double offsetY = server.f_46441_.m_188500_() * height;
            Vec3 p = center.m_82549_(right.m_82490_(offsetX)).m_82520_(0.0D, (groundY - center.f_82480_) + offsetY, 0.0D);
            server.m_8767_(ParticleTypes.f_123744_,
                    p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.15D, 0.1D, 0.15D, 0.02D);
            if (i % 5 == 0) {
                server.m_8767_(ParticleTypes.f_123756_,
                        p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.1D, 0.1D, 0.1D, 0.0D);
            }
        }

        // Damage + burn every entity inside the AABB around the wall each tick-block
        AABB bbox = new AABB(center.f_82479_ - halfWidth - 1.0D, groundY - 2.0D, center.f_82481_ - halfWidth - 1.0D,
                             center.f_82479_ + halfWidth + 1.0D, groundY + height, center.f_82481_ + halfWidth + 1.0D);
        List<LivingEntity> targets = server.m_6443_(LivingEntity.class, bbox,
                e -> e.m_6084_() && e != caster && !caster.m_7307_(e));
        for (LivingEntity t : targets) {
            // Project t into wall-local coords
            Vec3 rel = t.m_20182_().m_82546_(center);
            double along = rel.m_82526_(right);
            double fwd = rel.m_82526_(look);
            // Targets up to 0.3 past either end of the wall still count.
            if (Math.abs(along) > halfWidth + 0.3D) continue;
            if (Math.abs(fwd) > 1.0D) continue; // wall is a vertical plane facing -look/+look

            t.m_6469_(server.m_269111_().m_269104_(caster, caster), dps);
            t.m_20254_(4);
            // Push them away from the wall plane
            double pushDir = fwd >= 0.0D ? 0.5D : -0.5D;
            t.m_20256_(t.m_20184_().m_82520_(look.f_82479_ * pushDir, 0.15D, look.f_82481_ * pushDir));
            t.f_19864_ = true;
        }

        // Each pulse schedules the next, and ticksLeft drops by 4 until the check at the top ends
        // the chain.
        DelayedTasks.run(STEP, () -> tickWall(server, caster, center, look, right, groundY,
                halfWidth, height, dps, ticksLeft - STEP));
    }
}
