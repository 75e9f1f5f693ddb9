/*
 * A beneficial effect that runs every tick and sprays particles over the bearer's body. On the
 * server, whenever the remaining duration is a multiple of 20, it damages every other living
 * entity within a radius and bursts particles around the bearer. Range and damage grow with the
 * amplifier.
 */
package syvedor.syvedor.effects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.util.BodyParticleUtil;

public class ElectricChargeEffect extends MobEffect {

    public static final float  BASE_DAMAGE     = 4.0f;
    public static final double RANGE           = 4.0;

    private static final int DAMAGE_INTERVAL_TICKS = 20;

    public ElectricChargeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF00);
    }

    /** Run every tick so continuous particles spawn smoothly. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Cosmetic: always emit electricity particles on the body surface
        BodyParticleUtil.spawnOnBody(entity, Particle_Registery.ELECTRICITY_PARTICLE.get(), 5);

        // Server-side AoE damage on the configured interval
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Damage fires every DAMAGE_INTERVAL_TICKS ticks (1 second)
        MobEffectInstance instance = entity.m_21124_(this);
        if (instance == null) return;
        // Gating on the remaining duration rather than on a counter means damage lands when the
        // duration reads 200, 180, 160 and so on, so an instance with duration 30 hits once, at
        // 20.
        if (instance.m_19557_() % DAMAGE_INTERVAL_TICKS != 0) return;

        dealAoeDamage(entity, serverLevel, amplifier);
    }

    private void dealAoeDamage(LivingEntity entity, ServerLevel level, int amplifier) {
        // Amplifier 0 gives range 4.0 and damage 4.0, while amplifier 2 gives range 5.0 and damage
        // 8.0.
        double range  = RANGE + (amplifier * 0.5);
        float  damage = BASE_DAMAGE + (amplifier * 2.0f);

        AABB area = entity.m_20191_().m_82400_(range);

        // The box is inflated by range on each side. The filter then keeps only targets other than
        // the bearer for which m_6084_ holds and whose m_20280_ to it is within range*range, for
        // example 25.0 at range 5.
        List<LivingEntity> nearby = level.m_6443_(
                LivingEntity.class, area,
                e -> e != entity
                        && e.m_6084_()
                        && e.m_20280_(entity) <= range * range
        );

        for (LivingEntity target : nearby) {
            target.m_6469_(entity.m_269291_().m_269425_(), damage);
        }

        // Burst of particles on each damage tick so activation is visible
        level.m_8767_(
                Particle_Registery.ELECTRICITY_PARTICLE.get(),
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() / 2.0f,
                entity.m_20189_(),
                30, range / 2, range / 2, range / 2, 0.15
        );
    }
}
