/*
 * Spawns a short-lived GeckoLib spike that strikes once and vanishes. On the branch where f_46443_
 * is false, from its fifth tick it damages each living entity that MultipartTargets.livingIn finds
 * near it, apart from the owner, with more damage the lower the target stands. Every instance is
 * removed at tick 15. Yaw reaches the other branch through Y_ROT_SYNCED, which m_7678_ writes and
 * each tick copies back. Nothing is saved, so a reloaded spike restarts with default counters and
 * damage.
 */
package syvedor.syvedor.entities.Spike;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.util.MultipartTargets;

public class SpikeEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private LivingEntity owner;
    private int liveTicks = 0;
    /**
     * With the strike at tick 5, the spike stays for ten more ticks, so the spawn animation can
     * finish.
     */
    private static final int LIFETIME = 15;
    private static final float DEFAULT_DAMAGE = 12.0F;
    private float damage;
    /**
     * Set after the first strike even when no targets were found, so anything arriving later is
     * never hit.
     */
    private boolean hasDamaged = false;

    public SpikeEntity(EntityType<? extends SpikeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.damage = DEFAULT_DAMAGE;
    }

    public SpikeEntity(EntityType<? extends SpikeEntity> type, Level level, LivingEntity owner, float damage) {
        this(type, level);
        this.owner = owner;
        this.damage = damage;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.m_146922_((Float) this.f_19804_.m_135370_(Y_ROT_SYNCED));
        }
        liveTicks++;
        // liveTicks is incremented first, so the strike happens on the fifth tick call.
        if (!this.m_9236_().f_46443_ && !hasDamaged && liveTicks >= 5) {
            AABB box = this.m_20191_().m_82400_(0.5);
            List<LivingEntity> targets = MultipartTargets.livingIn(
                this.m_9236_(),
                box,
                e -> e != owner
            );
            for (LivingEntity target : targets) {
                target.f_19802_ = 0;
                target.f_20916_ = 0;
                
                // Damage multiplier from the target's Y position: lower targets take more damage
                double targetY = target.m_20186_();
                // Example: at Y 64 the multiplier is (320 - 64) / 320 = 0.8, so 12 base damage
                // becomes 21.6; below Y 0 it exceeds 1, and above Y 320 it turns negative,
                // dropping damage below base.
                float heightMultiplier = (float)((320.0 - targetY) / 320.0); // 1 at Y 0, 0 at Y 320
                float finalDamage = damage * (1.0f + heightMultiplier); // 2x damage at Y 0
                target.m_6469_(this.m_9236_().m_269111_().m_269425_(), finalDamage);
            }
            hasDamaged = true;
        }
        if (liveTicks >= LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_20147_() {
        return true;
    }
    /**
     * Assigned in the static block at the end of the class; that runs when the class loads, before
     * any instance calls m_8097_.
     */
    private static final EntityDataAccessor<Float> Y_ROT_SYNCED;

    @Override
    protected void m_8097_() {
        // Defaults to 0 until m_7678_ writes the spawn yaw.
        this.f_19804_.m_135372_(Y_ROT_SYNCED, 0.0F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A zero transition time, and the spawn animation set on every call while the state
        // continues.
        controllers.add(new AnimationController<>(this, "spike_controller", 0, state -> {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("animation.spike.spawn"));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        super.m_7678_(x, y, z, yaw, pitch);
        if (this.f_19804_ != null) {
            this.f_19804_.m_135381_(Y_ROT_SYNCED, yaw);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    static {
        Y_ROT_SYNCED = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);
    }
}
