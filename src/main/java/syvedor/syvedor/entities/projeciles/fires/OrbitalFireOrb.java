/*
 * A server-driven entity circles its owner at chest height and, every twenty ticks of age,
 * launches a PyromancyFireBall at the closest living Enemy near it that has line of sight to it.
 * The owner is kept as a UUID plus a cached reference; getOwner resolves it on each call and
 * returns the orb itself when nothing is found, which the tick and firing code treat as "no
 * owner". The enhanced flag and fire type sit in synched data so the client renderer can tint the
 * orb, and both are saved with the owner and age. Clients only emit flame particles.
 */
package syvedor.syvedor.entities.projeciles.fires;

import java.util.Comparator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * A fire orb that orbits its owner and periodically launches fireballs
 * at the nearest visible enemy within range.
 */
public class OrbitalFireOrb extends Entity {

    /**
     * Initial values for both accessors are defined in m_8097_, which must run before the
     * constructor's setters touch them.
     */
    private static final EntityDataAccessor<Boolean> DATA_ENHANCED =
            SynchedEntityData.m_135353_(OrbitalFireOrb.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_FIRE_TYPE =
            SynchedEntityData.m_135353_(OrbitalFireOrb.class, EntityDataSerializers.f_135028_);

    /** Lifetime in ticks. */
    private static final int LIFETIME = 200;
    /** Ticks between automatic fireballs. */
    private static final int FIRE_INTERVAL = 20;
    /**
     * Half-width of the search box, so the searched area is a cube and a diagonal candidate can be
     * farther than 16 blocks.
     */
    private static final double RANGE = 16.0;
    private static final double ORBIT_RADIUS = 1.6;
    /**
     * Radians per tick, so one full orbit takes about 2π / 0.08 ≈ 78.5 ticks, roughly two and a
     * half turns over the lifetime.
     */
    private static final double ORBIT_ANGULAR_SPEED = 0.08;
    /**
     * Actual speed of each fireball, because its direction vector is normalised before scaling.
     */
    private static final double FIREBALL_SPEED = 0.6;

    /**
     * The UUID is what gets saved; the cached entity is never saved and is refilled by getOwner.
     */
    @Nullable private UUID ownerUUID;
    @Nullable private Entity ownerCache;

    public OrbitalFireOrb(EntityType<? extends OrbitalFireOrb> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * With a null owner the orb stays where it is spawned and never fires, because
     * getOwnerAsLiving then returns null.
     */
    public OrbitalFireOrb(EntityType<? extends OrbitalFireOrb> type, Level level,
                          @Nullable LivingEntity owner, boolean enhanced,
                          PyromancyFireBall.FireType fireType) {
        this(type, level);
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.ownerCache = owner;
            this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.8, owner.m_20189_());
        }
        setEnhanced(enhanced);
        setFireType(fireType);
    }

    public OrbitalFireOrb(EntityType<? extends OrbitalFireOrb> type, Level level,
                          @Nullable LivingEntity owner, boolean enhanced) {
        this(type, level, owner, enhanced, PyromancyFireBall.FireType.NORMAL);
    }

    /**
     * A cached owner is kept only while it passes the m_213877_ check and shares this orb's level.
     * Otherwise the cache is cleared, and only a server level retries by UUID. Returning this
     * rather than null means callers compare against this.
     */
    public Entity getOwner() {
        if (this.ownerCache != null && !this.ownerCache.m_213877_()
                && this.ownerCache.m_9236_() == this.m_9236_()) {
            return this.ownerCache;
        }
        this.ownerCache = null;
        if (this.ownerUUID != null
                && this.m_9236_() instanceof net.minecraft.server.level.ServerLevel server) {
            Entity found = server.m_8791_(this.ownerUUID);
            if (found != null) {
                this.ownerCache = found;
                return this.ownerCache;
            }
        }
        return this;
    }

    /**
     * Null both for the orb-as-owner fallback and for an owner that is not a LivingEntity.
     */
    @javax.annotation.Nullable
    public LivingEntity getOwnerAsLiving() {
        Entity owner = getOwner();
        return (owner instanceof LivingEntity living && owner != this) ? living : null;
    }

    private boolean hasRealOwner() {
        return getOwner() != this;
    }

    public boolean isEnhanced() {
        return this.f_19804_.m_135370_(DATA_ENHANCED);
    }

    public void setEnhanced(boolean enhanced) {
        this.f_19804_.m_135381_(DATA_ENHANCED, enhanced);
    }

    /**
     * The type travels as its ordinal, so the enum's order is part of the synched and saved
     * format.
     */
    public PyromancyFireBall.FireType getFireType() {
        return PyromancyFireBall.FireType.byId(this.f_19804_.m_135370_(DATA_FIRE_TYPE));
    }

    public void setFireType(PyromancyFireBall.FireType fireType) {
        this.f_19804_.m_135381_(DATA_FIRE_TYPE, fireType.ordinal());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ENHANCED, false);
        this.f_19804_.m_135372_(DATA_FIRE_TYPE, PyromancyFireBall.FireType.NORMAL.ordinal());
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    /**
     * The checks run in a fixed order before the orb moves or fires: age limit, dead owner, then
     * owner in another level. Each removes the orb after a puff of 8, 6 or 4 particles.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Returning here keeps the ServerLevel casts below on the server only.
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(
                    (ParticleOptions) Particle_Registery.NETHER_FIRE_FLAME.get(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    0.0, 0.02, 0.0);
            return;
        }

        if (this.f_19797_ >= LIFETIME) {
            ((net.minecraft.server.level.ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123759_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.2, 0.2, 0.2, 0.02);
            this.m_146870_();
            return;
        }

        Entity owner = getOwner();
        // An owner that isn't living, or the orb-as-owner fallback, skips this check.
        if (owner instanceof LivingEntity living && !living.m_6084_()) {
            ((net.minecraft.server.level.ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123759_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.2, 0.2, 0.2, 0.02);
            this.m_146870_();
            return;
        }
        if (owner != this && owner.m_9236_() != this.m_9236_()) {
            ((net.minecraft.server.level.ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123759_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.2, 0.2, 0.2, 0.02);
            this.m_146870_();
            return;
        }

        // Position is set outright from the owner each tick, not moved by velocity. At age 20 the
        // angle is 1.6 rad, giving offsets x ≈ -0.05 and z ≈ 1.6. The bob swings ±0.15 with a
        // period of about 63 ticks.
        if (owner != this) {
            double orbitAngle = this.f_19797_ * ORBIT_ANGULAR_SPEED;
            double bob = Math.sin(this.f_19797_ * 0.1) * 0.15;
            this.m_6034_(
                    owner.m_20185_() + Math.cos(orbitAngle) * ORBIT_RADIUS,
                    owner.m_20186_() + owner.m_20206_() * 0.8 + bob,
                    owner.m_20189_() + Math.sin(orbitAngle) * ORBIT_RADIUS);
        }

        // Shots fall only on ages that are multiples of 20, and none once age reaches LIFETIME.
        if (this.f_19797_ % FIRE_INTERVAL == 0) {
            shootAtNearestEnemy();
        }
    }

    private void shootAtNearestEnemy() {
        Entity owner = getOwner();
        LivingEntity shooter = getOwnerAsLiving();
        if (shooter == null) {
            return;
        }

        // Line of sight is checked from each candidate toward the orb. The owner is excluded by
        // identity, and the nearest by squared distance wins.
        LivingEntity target = this.m_9236_().m_6443_(LivingEntity.class,
                        this.m_20191_().m_82400_(RANGE),
                        e -> e.m_6084_() && e != owner && e instanceof Enemy
                                && e.m_142582_(this))
                .stream()
                .min(java.util.Comparator.comparingDouble(e -> e.m_20280_(this)))
                .orElse(null);
        if (target == null) {
            return;
        }

        // Aims at the target's mid-height from the orb's position.
        Vec3 dir = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0)
                .m_82546_(this.m_20182_())
                .m_82541_();

        var fireType = getFireType();
        // The living owner is passed to the fireball, then the resolved owner is set on it again.
        // It starts half a block along the aim so it begins outside the orb. For a target straight
        // along +x, velocity is (0.6, 0, 0).
        PyromancyFireBall fireball = new PyromancyFireBall(
                (net.minecraft.world.entity.EntityType<? extends PyromancyFireBall>) Registery_Entities.PYROFIREBALL.get(),
                shooter, 0.0, 0.0, 0.0, this.m_9236_(), fireType, isEnhanced());
        fireball.m_5602_(owner);
        fireball.m_6034_(
                this.m_20185_() + dir.f_82479_ * 0.5,
                this.m_20186_() + dir.f_82480_ * 0.5,
                this.m_20189_() + dir.f_82481_ * 0.5);
        fireball.m_20256_(dir.m_82490_(FIREBALL_SPEED));
        this.m_9236_().m_7967_(fireball);

        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                isEnhanced() ? SoundEvents.f_11923_ : SoundEvents.f_11705_,
                SoundSource.PLAYERS, 0.8f, 1.0f);
    }

    /**
     * Restoring Age lets the remaining life continue, 200 minus the saved age, instead of
     * resetting. The owner reference itself is resolved later by getOwner from the UUID.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        setEnhanced(tag.m_128471_("Enhanced"));
        setFireType(PyromancyFireBall.FireType.byId(tag.m_128451_("FireType")));
        this.f_19797_ = tag.m_128451_("Age");
    }

    /**
     * Keys mirror those read in m_7378_; the owner is written only when known.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128379_("Enhanced", isEnhanced());
        tag.m_128405_("FireType", getFireType().ordinal());
        tag.m_128405_("Age", this.f_19797_);
    }
}
