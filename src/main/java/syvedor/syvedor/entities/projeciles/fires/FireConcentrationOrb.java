/*
 * A slow orb launched along its owner's look direction that drags nearby living entities toward
 * its centre and periodically burns those close by. On the server it moves at full speed for
 * CRUISE_TICKS, then slows by BRAKE each tick, stops on collision and is removed after lifetime().
 * Each server tick it selects non-allied live entities within radius() and pulls the farther ones
 * inward. Every DAMAGE_INTERVAL ticks it damages and ignites those within 2.5. Fire type and
 * launch direction are held in synced data so the client can pick its particle and orient the
 * spinning ring it draws.
 */
package syvedor.syvedor.entities.projeciles.fires;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.Particle_Registery;

public class FireConcentrationOrb extends Entity {

    /**
     * DATA_TYPE holds the FireType ordinal, and DIR_X/Y/Z hold the launch direction. The direction
     * is set only at spawn or load; braking and collisions never change it.
     */
    private static final EntityDataAccessor<Integer> DATA_TYPE =
            SynchedEntityData.m_135353_(FireConcentrationOrb.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIR_X =
            SynchedEntityData.m_135353_(FireConcentrationOrb.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y =
            SynchedEntityData.m_135353_(FireConcentrationOrb.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z =
            SynchedEntityData.m_135353_(FireConcentrationOrb.class, EntityDataSerializers.f_135029_);

    private static final double PULL = 0.07;
    private static final int DAMAGE_INTERVAL = 10;
    private static final double SPEED = 0.4;
    private static final int CRUISE_TICKS = 30;         // ticks of full-speed travel before braking starts

    private static final double BRAKE = 0.92;           // after cruising, velocity decays each tick → drifts to a stop

    @Nullable private UUID ownerUUID;
    private boolean enhanced;
    /**
     * Lifetime is in ticks and radius in blocks. Enhanced orbs raise them from 120 to 160 and from
     * 6 to 8.
     */
    private int lifetime() { return enhanced ? 160 : 120; }
    private double radius() { return enhanced ? 8.0 : 6.0; }

    public FireConcentrationOrb(EntityType<? extends FireConcentrationOrb> type, Level level) {
        super(type, level);
    }

    public FireConcentrationOrb(EntityType<? extends FireConcentrationOrb> type, Level level,
                                LivingEntity owner, PyromancyFireBall.FireType fireType,
                                boolean enhanced) {
        this(type, level);
        this.ownerUUID = owner.m_20148_();
        this.enhanced = enhanced;
        this.f_19804_.m_135381_(DATA_TYPE, fireType.ordinal());

        Vec3 look = owner.m_20154_();
        this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);

        // Spawns 1.5 ahead along the look vector, starting 0.3 below the owner's m_20188_ height,
        // so the orb does not start inside the owner.
        m_6034_(owner.m_20185_() + look.f_82479_ * 1.5,
                owner.m_20188_() - 0.3 + look.f_82480_ * 1.5,
                owner.m_20189_() + look.f_82481_ * 1.5);
        m_20256_(look.m_82490_(SPEED));
    }

    @Override
    protected void m_8097_() {
        // These defaults apply until real values are set. The direction defaults to the unit
        // vector (0,0,1), so the ring basis in spawnVisuals always has a non-zero axis.
        this.f_19804_.m_135372_(DATA_TYPE, 0);
        this.f_19804_.m_135372_(DIR_X, 0f);
        this.f_19804_.m_135372_(DIR_Y, 0f);
        this.f_19804_.m_135372_(DIR_Z, 1f);
    }

    @Override public boolean m_20068_() { return true; }

    private ParticleOptions particle() {
        // Maps the stored ordinal back through FireType.byId, and each of the four types has its
        // own particle.
        return switch (PyromancyFireBall.FireType.byId(this.f_19804_.m_135370_(DATA_TYPE))) {
            case NORMAL -> ParticleTypes.f_123744_;
            case SOUL   -> ParticleTypes.f_123745_;
            case NETHER -> Particle_Registery.NETHER_FIRE_FLAME.get();
            case VOID   -> Particle_Registery.VOID_FIRE_FLAME.get();
        };
    }

    /**
     * True only for a FactionEntity whose faction is NETHEMON; null and any other entity give
     * false.
     */
    private static boolean isNethemon(@Nullable Entity e) {
        return e instanceof FactionEntity f && f.getFaction() == Faction.NETHEMON;
    }

    public void m_8119_() {
        super.m_8119_();

        // The client side only draws particles; movement, pulling and damage run only on the
        // server.
        if (m_9236_().f_46443_) {
            spawnVisuals();
            return;
        }
        ServerLevel server = (ServerLevel) m_9236_();
        if (f_19797_ > lifetime()) { m_146870_(); return; }

        // The orb moves first and brakes afterwards, so each decay applies from the next move.
        // After 20 braking ticks the speed is 0.4 × 0.92^20 ≈ 0.075.
        m_6478_(MoverType.SELF, m_20184_());
        if (f_19797_ > CRUISE_TICKS) {
            m_20256_(m_20184_().m_82490_(BRAKE));
        }
        if (this.f_19862_ || this.f_19863_) m_20256_(Vec3.f_82478_);  // halt on any collision

        Entity owner = ownerUUID == null ? null : server.m_8791_(ownerUUID);
        boolean ownerIsNethemon = isNethemon(owner);
        Vec3 center = m_20182_();
        double radius = radius();

        // The query box is the bounding box grown by radius on every side, a cube, so the distance
        // check below trims it to a sphere. The filter excludes dead entities, the owner and its
        // allies, and, when the owner is Nethemon, other Nethemon.
        List<LivingEntity> victims = server.m_6443_(LivingEntity.class, m_20191_().m_82400_(radius),
                candidate -> candidate.m_6084_()
                && candidate != owner
                && (owner == null || !owner.m_7307_(candidate))
                && (!ownerIsNethemon || !isNethemon(candidate)));

        for (LivingEntity e : victims) {
            // Distance is measured to the entity's mid-height. For a 2-tall entity that point is 1
            // above its position.
            Vec3 toCenter = center.m_82546_(e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0));
            double dist = toCenter.m_82553_();
            if (dist > radius) continue;

            // Entities inside 1.2 get no pull. Farther ones gain 0.07 of velocity toward the
            // centre each tick, with f_19864_ set and f_19789_ zeroed.
            if (dist > 1.2) {
                e.m_20256_(e.m_20184_().m_82549_(toCenter.m_82541_().m_82490_(PULL)));
                e.f_19864_ = true;
                e.f_19789_ = 0;
            }
            // Damage fires only on ticks divisible by 10, so a normal orb pulses about 12 times in
            // its 120 ticks. Only entities within 2.5 take 2, or 3 when enhanced.
            if (f_19797_ % DAMAGE_INTERVAL == 0 && dist < 2.5) {
                e.m_6469_(server.m_269111_().m_269104_(this, owner),
                        enhanced ? 3f : 2f);
                e.m_20254_(3);
                // The SOUL type also applies SOUL_BURN for 60 ticks at amplifier 0, crediting the
                // owner.
                if (PyromancyFireBall.FireType.byId(this.f_19804_.m_135370_(DATA_TYPE))
                        == PyromancyFireBall.FireType.SOUL) {
                    e.m_147207_(new MobEffectInstance(Effect_Registery.SOUL_BURN.get(), 60, 0), owner);
                }
            }
        }
    }

    private void spawnVisuals() {
        ParticleOptions p = particle();
        // Build an orthonormal basis around the travel direction to lay out the ring.
        Vec3 n = new Vec3(this.f_19804_.m_135370_(DIR_X),
                this.f_19804_.m_135370_(DIR_Y),
                this.f_19804_.m_135370_(DIR_Z)).m_82541_();
        // When the direction is nearly vertical (|y| > 0.9), the x axis is used as the reference.
        // Crossing n with a near-parallel vector would give an almost zero u.
        Vec3 ref = Math.abs(n.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = n.m_82537_(ref).m_82541_();
        // u and v are perpendicular to n and to each other, and together they span the ring's
        // plane.
        Vec3 v = n.m_82537_(u).m_82541_();

        double tilt = 0.05;
        // w is v tipped 0.05 rad toward n, which tilts the ring slightly out of the plane
        // perpendicular to travel.
        Vec3 w = v.m_82490_(Math.cos(tilt)).m_82549_(n.m_82490_(Math.sin(tilt)));

        // A rotating ring of particles around the orb.
        double t = f_19797_ * 0.25;
        // Fourteen points, 2π/14 apart, sit at radius 1.5. The phase t advances 0.25 rad per tick,
        // so the ring makes a full turn in about 25 ticks (2π/0.25 ≈ 25.1).
        for (int i = 0; i < 14; i++) {
            double a = t + i * (Math.PI * 2 / 14);
            Vec3 offset = u.m_82490_(Math.cos(a) * 1.5).m_82549_(w.m_82490_(Math.sin(a) * 1.5));
            m_9236_().m_7106_(p,
                    m_20185_() + offset.f_82479_, m_20186_() + offset.f_82480_, m_20189_() + offset.f_82481_, 0, 0, 0);
        }
        // A few particles scattered around the core.
        for (int i = 0; i < 3; i++) {
            // Random offsets scaled by 0.15 keep these particles tight around the core.
            m_9236_().m_7106_(p,
                    m_20185_() + f_19796_.m_188583_() * 0.15,
                    m_20186_() + f_19796_.m_188583_() * 0.15,
                    m_20189_() + f_19796_.m_188583_() * 0.15, 0, 0, 0);
        }
        // Particles drifting inward toward the centre.
        for (int i = 0; i < 2; i++) {
            // Each particle starts in a random direction at 0.6 × radius (3.6 for a normal orb)
            // and moves back toward the centre at 0.2.
            Vec3 d = new Vec3(f_19796_.m_188583_(), f_19796_.m_188583_(), f_19796_.m_188583_()).m_82541_();
            double r = radius() * 0.6;
            m_9236_().m_7106_(p,
                    m_20185_() + d.f_82479_ * r, m_20186_() + d.f_82480_ * r, m_20189_() + d.f_82481_ * r,
                    -d.f_82479_ * 0.2, -d.f_82480_ * 0.2, -d.f_82481_ * 0.2);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        enhanced = tag.m_128471_("Enhanced");
        this.f_19804_.m_135381_(DATA_TYPE, tag.m_128451_("FireType"));
        // Age is restored into the tick counter, so lifetime, braking and damage timing continue
        // after a reload instead of restarting.
        this.f_19797_ = tag.m_128451_("Age");
        this.f_19804_.m_135381_(DIR_X, tag.m_128457_("DirX"));
        this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("DirY"));
        this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("DirZ"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Enhanced", enhanced);
        tag.m_128405_("FireType", this.f_19804_.m_135370_(DATA_TYPE));
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128350_("DirX", this.f_19804_.m_135370_(DIR_X));
        tag.m_128350_("DirY", this.f_19804_.m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.f_19804_.m_135370_(DIR_Z));
    }
}
