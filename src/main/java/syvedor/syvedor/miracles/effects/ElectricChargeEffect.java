/*
 * A beneficial effect that spawns electricity particles on its bearer on each call to m_6742_. On
 * the server, it also deals area damage to nearby living entities whenever the instance's m_19557_
 * is a multiple of 20. Both the range and the damage grow with the amplifier.
 */
package syvedor.syvedor.miracles.effects;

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

    public static final float BASE_DAMAGE = 4.0F;
    public static final double RANGE = 4.0;
    private static final int DAMAGE_INTERVAL_TICKS = 20;

    public ElectricChargeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF00);
    }

    /**
     * Returns true for any duration and amplifier; the damage is paced inside m_6742_ instead.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Partikel am Körper
        BodyParticleUtil.spawnOnBody(entity, Particle_Registery.ELECTRICITY_PARTICLE.get(), 5);

        // Body particles are spawned on both sides; everything after this line runs only in a
        // ServerLevel.
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        MobEffectInstance instance = entity.m_21124_(this);
        if (instance == null) return;

        // Nur jede Sekunde AoE-Schaden
        if (instance.m_19557_() % DAMAGE_INTERVAL_TICKS != 0) return;

        // Only reached when m_19557_ divides evenly by 20, so a value of 200 passes and 199 does
        // not.
        dealAoeDamage(entity, serverLevel, amplifier);
    }

    private void dealAoeDamage(LivingEntity entity, ServerLevel serverLevel, int amplifier) {
        // With amplifier 2, the range is 4 + 1 = 5 and the damage is 4 + 4 = 8.
        double range = RANGE + amplifier * 0.5;
        float damage = BASE_DAMAGE + amplifier * 2.0F;

        AABB area = entity.m_20191_().m_82400_(range);
        // The box query is narrowed to a sphere by comparing m_20280_ against the squared range
        // (25 for range 5). It also excludes the bearer and any entity that fails m_6084_.
        List<LivingEntity> nearby = serverLevel.m_6443_(
                LivingEntity.class,
                area,
                e -> e != entity && e.m_6084_() && e.m_20280_(entity) <= range * range
        );

        for (LivingEntity target : nearby) {
            target.m_6469_(entity.m_269291_().m_269425_(), damage);
        }

        // Partikel-Effekt um den Caster
        serverLevel.m_8767_(
                Particle_Registery.ELECTRICITY_PARTICLE.get(),
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() / 2.0F,
                entity.m_20189_(),
                30,
                range / 2.0, range / 2.0, range / 2.0,
                0.15
        );
    }
}
