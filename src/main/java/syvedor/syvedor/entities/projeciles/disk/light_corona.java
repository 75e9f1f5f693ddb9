/*
 * A short-lived homing projectile. For its first LAUNCH_TICKS steps it rises 0.2 per step while
 * drifting slowly along a base direction. It then cruises at a randomized speed along that
 * direction, re-aimed at the target each step up to step 35 when a target UUID was given. It ends
 * when lifeTicks reaches the synced travel duration. Its yaw is eased 15% per step toward the
 * velocity direction when m_5776_() is false, and toward the synced FIXED_YAW otherwise. On the
 * m_5776_()-false side, block hits and entity hits both damage through hurtWithArmorPiercing, then
 * zero f_19802_ and f_20917_ on the target.
 */
package syvedor.syvedor.entities.projeciles.disk;

import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.registeries.Registery_Entities;
import syvedor.syvedor.util.MultipartTargets;

public class light_corona extends Projectile implements ItemSupplier {
    /**
     * Damage per hit, passed as a float to hurtWithArmorPiercing.
     */
    public static final int DAMAGE = 1;
    /**
     * Replaced in the constructor by a random m_188501_() times 0.1. It is used directly as the
     * launch drift speed, and as 0.4 + speed × 10 when cruising, so 0.05 gives drift 0.05 and
     * cruise 0.9.
     */
    private float speed = 0.1f;

    /**
     * Steps 1 to 10 use the launch velocity; from lifeTicks 11 the cruise branch takes over.
     */
    private static final int LAUNCH_TICKS = 10;

    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(light_corona.class, EntityDataSerializers.f_135033_);

    private static final EntityDataAccessor<Integer> TRAVEL_DURATION =
            SynchedEntityData.m_135353_(light_corona.class, EntityDataSerializers.f_135028_);

    /**
     * Written every cruise step on the m_5776_()-false branch and by setFixedYaw. The other branch
     * reads it as the yaw to ease toward.
     */
    private static final EntityDataAccessor<Float> FIXED_YAW =
            SynchedEntityData.m_135353_(light_corona.class, EntityDataSerializers.f_135029_);

    private int lifeTicks = 0;
    /**
     * Used without normalizing when set through setBaseDirection, so its length scales both launch
     * drift and cruise speed. The constructor and homing store unit-length values.
     */
    private Vec3 baseDirection = Vec3.f_82478_;

    /**
     * Only the UUID is stored; getTarget resolves it to an entity on each call.
     */
    @javax.annotation.Nullable
    private java.util.UUID targetUUID = null;

    public light_corona(EntityType<? extends light_corona> type, Level level) {
        super(type, level);
    }

    public light_corona(Level level, LivingEntity owner, int customTravelTicks, @javax.annotation.Nullable LivingEntity target) {
        this(Registery_Entities.LIGHT_CORONA.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        this.f_19804_.m_135381_(TRAVEL_DURATION, customTravelTicks);

        if (target != null) {
            this.targetUUID = target.m_20148_();
        }

        this.speed = level.f_46441_.m_188501_() * 0.1f;

        // A random tilt of m_188501_() × 20 − 10 degrees (0.75 gives 5) rotates the owner's
        // flattened look vector in the x–z plane: x' = x·cos − z·sin, z' = x·sin + z·cos. The
        // rotation keeps its unit length and zero y.
        float randomTilt = level.f_46441_.m_188501_() * 20.0f - 10.0f;
        double tiltRad = Math.toRadians(randomTilt);
        Vec3 look = owner.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        double cos = Math.cos(tiltRad);
        double sin = Math.sin(tiltRad);
        this.baseDirection = new Vec3(
                flat.f_82479_ * cos - flat.f_82481_ * sin,
                0,
                flat.f_82479_ * sin + flat.f_82481_ * cos
        );

        // This velocity is overwritten by the launch branch on the first m_8119_ call, before this
        // class's movement code uses it.
        this.m_20334_(0, 0.05, 0);

        // Yaw at launch (tilted from look, slightly)
        float initialYaw = (float) Math.toDegrees(Math.atan2(baseDirection.f_82479_, baseDirection.f_82481_));
        this.m_146922_(initialYaw);
        this.f_19859_ = initialYaw;
        this.f_19804_.m_135381_(FIXED_YAW, initialYaw);

        if (target != null) {
            this.targetUUID = target.m_20148_();
        }
    }

    public ItemStack m_7846_() {
        return this.f_19804_.m_135370_(ITEM);
    }

    public int getTravelTicks() {
        return this.f_19804_.m_135370_(TRAVEL_DURATION);
    }

    @javax.annotation.Nullable
    public LivingEntity getTarget() {
        // Returns null whenever m_5776_() is true, so homing only ever runs on the other branch. A
        // UUID lookup happens on every call.
        if (this.targetUUID == null || this.m_9236_().m_5776_()) {
            return null;
        }
        return (LivingEntity) ((net.minecraft.server.level.ServerLevel) this.m_9236_()).m_8791_(this.targetUUID);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.lifeTicks++;

        // Checked right after incrementing, so the default duration of 40 ends the corona on its
        // 40th step. A duration of 10 or less ends it before cruising starts.
        if (this.lifeTicks >= this.getTravelTicks()) {
            this.m_146870_();
            return;
        }

        if (this.lifeTicks > LAUNCH_TICKS) {
            net.minecraft.world.entity.LivingEntity target = this.getTarget();

            // Aims at the target's position raised by half its m_20206_(). It is re-aimed each
            // step from 11 through 35; after that, baseDirection keeps the last aim and the corona
            // flies straight.
            if (target != null && this.lifeTicks <= 35) {
                Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0)
                        .m_82546_(this.m_20182_());
                this.baseDirection = new Vec3(toTarget.f_82479_, toTarget.f_82480_, toTarget.f_82481_).m_82541_();
            }

            float totalSpeed = 0.4f + this.speed * 10f;
            this.m_20334_(
                    this.baseDirection.f_82479_ * totalSpeed,
                    this.baseDirection.f_82480_ * totalSpeed,
                    this.baseDirection.f_82481_ * totalSpeed
            );

            if (!this.m_9236_().m_5776_()) {
                Vec3 vel = this.m_20184_();
                // Skipped when m_165924_() of the velocity is 0.001 or less, which leaves the yaw
                // and FIXED_YAW unchanged.
                if (vel.m_165924_() > 0.001) {
                    float targetYaw = (float) Math.toDegrees(Math.atan2(vel.f_82479_, vel.f_82481_));
                    float currentYaw = this.m_146908_();
                    // Wraps the yaw difference into [-180, 180] and turns 15% of it per step. A
                    // current yaw of 170 and a target of -170 give diff -340, wrapped to 20, so
                    // the new yaw is 173.
                    float diff = targetYaw - currentYaw;
                    while (diff > 180) diff -= 360;
                    while (diff < -180) diff += 360;
                    float smoothYaw = currentYaw + diff * 0.15f;
                    // f_19859_ takes the pre-update yaw each step, so it trails the new yaw by one
                    // step's turn.
                    this.f_19859_ = currentYaw;
                    this.m_146922_(smoothYaw);
                    // Publishing the eased yaw lets the other branch follow the same heading.
                    this.f_19804_.m_135381_(FIXED_YAW, smoothYaw);
                }
            } else {
                // This branch never computes a direction itself. It eases toward the last
                // FIXED_YAW value, again by 15% of the wrapped difference.
                float targetYaw = this.f_19804_.m_135370_(FIXED_YAW);
                float currentYaw = this.m_146908_();
                float diff = targetYaw - currentYaw;
                while (diff > 180) diff -= 360;
                while (diff < -180) diff += 360;
                this.f_19859_ = currentYaw;
                this.m_146922_(currentYaw + diff * 0.15f);
            }
        } else {
            // Launch velocity is a horizontal drift of baseDirection × speed plus a fixed 0.2
            // upward, so the ten launch steps raise the corona 2.0 blocks.
            this.m_20334_(
                    this.baseDirection.f_82479_ * this.speed,
                    0.2,
                    this.baseDirection.f_82481_ * this.speed
            );
        }

        Vec3 movement = this.m_20184_();
        this.m_6034_(
                this.m_20185_() + movement.f_82479_,
                this.m_20186_() + movement.f_82480_,
                this.m_20189_() + movement.f_82481_
        );

        // Hits are only handled when m_5776_() is false. The filter is m_5603_, so other
        // light_corona entities and the owner are skipped.
        if (!this.m_9236_().m_5776_()) {
            HitResult hitResult = ProjectileUtil.m_278158_(
                    this,
                    this::m_5603_
            );

            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                net.minecraft.core.BlockPos blockPos = ((BlockHitResult) hitResult).m_82425_();
                // A block hit damages every living entity MultipartTargets.livingIn returns for
                // that block's one-block box, not only something in the flight path.
                AABB blockBox = new AABB(blockPos);
                List<LivingEntity> hit = MultipartTargets.livingIn(
                        this.m_9236_(),
                        blockBox,
                        e -> e != this.m_19749_()
                                && e.m_6084_()
                                && !e.m_5833_()
                );
                for (LivingEntity entity : hit) {
                    this.hurtWithArmorPiercing(entity, entity, DAMAGE);
                    // Zeroed right after each damage call; m_5790_ does the same for direct entity
                    // hits.
                    entity.f_19802_ = 0;
                    entity.f_20917_ = 0;
                }
                this.m_6532_(hitResult);
            } else if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
                // Entity hits go straight to this class's m_5790_ rather than through m_6532_.
                this.m_5790_((EntityHitResult) hitResult);
            }
        }
    }

    @Override
    public boolean m_5603_(net.minecraft.world.entity.Entity entity) {
        // Excluding other light_corona entities keeps coronas from hitting each other in the
        // ProjectileUtil check.
        if (entity instanceof light_corona) return false;
        if (entity == this.m_19749_()) return false;
        return super.m_5603_(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Unlike the block path, super is not called here. The PartEntity is unwrapped to its
        // parent for the living and owner checks, while damage goes to the struck part.
        if (!this.m_9236_().m_5776_()) {
            Entity hit = result.m_82443_();
            Entity real = hit instanceof net.minecraftforge.entity.PartEntity<?> part ? part.getParent() : hit;
            if (real instanceof LivingEntity target && target != this.m_19749_()) {
                this.hurtWithArmorPiercing(hit, target, DAMAGE);
                target.f_19802_ = 0;
                target.f_20917_ = 0;
            }
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
    }

    private void hurtWithArmorPiercing(Entity hit, LivingEntity target, float baseDamage) {
        // Same armor-reducing sequence as in WhiteCoronaProjectile: base armor at 70% and every
        // modifier at half its amount for one damage call, then the originals restored.
        net.minecraft.world.entity.ai.attributes.AttributeInstance armorAttr =
                target.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
        if (armorAttr != null) {
            double oldBase = armorAttr.m_22115_();
            armorAttr.m_22100_(oldBase * 0.7);
            java.util.ArrayList<net.minecraft.world.entity.ai.attributes.AttributeModifier> modifiers =
                    new java.util.ArrayList<>(armorAttr.m_22122_());
            java.util.ArrayList<net.minecraft.world.entity.ai.attributes.AttributeModifier> permanent = new java.util.ArrayList<>();
            for (var mod : modifiers) {
                if (armorAttr.m_22127_(mod.m_22209_())) permanent.add(mod);
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                        mod.m_22209_(), mod.m_22214_(), mod.m_22218_() * 0.5, mod.m_22217_()
                ));
            }
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
            armorAttr.m_22100_(oldBase);
            for (var mod : modifiers) {
                armorAttr.m_22120_(mod.m_22209_());
                if (permanent.contains(mod)) armorAttr.m_22125_(mod);
                else armorAttr.m_22118_(mod);
            }
        } else {
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
        }
    }

    public void setFixedYaw(float yaw) {
        // On the m_5776_()-false branch, the next cruise step overwrites this whenever the
        // velocity passes the 0.001 check.
        this.f_19804_.m_135381_(FIXED_YAW, yaw);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ITEM, new ItemStack(Items.f_42545_));
        // Default lifetime of 40 steps when no duration is written after construction.
        this.f_19804_.m_135372_(TRAVEL_DURATION, 40);
        this.f_19804_.m_135372_(FIXED_YAW, 0f);
    }

    public void setBaseDirection(Vec3 dir) {
        this.baseDirection = dir;
    }
}
