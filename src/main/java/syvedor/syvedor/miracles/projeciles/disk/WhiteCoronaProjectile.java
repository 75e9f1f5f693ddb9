/*
 * A returning projectile: it flies for a synced number of ticks, hovers in place for 40, then
 * steers back toward its owner at 0.6 per tick. It removes itself once within 3 blocks of the
 * owner, or at once if the owner is missing or dead. While flying or returning it damages living
 * entities along its path with reduced armor and reports block hits; while hovering it does
 * neither. A hard lifetime cap removes it if it never gets back, and the client draws a particle
 * ring that trails its motion or stands still while hovering.
 */
package syvedor.syvedor.miracles.projeciles.disk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

public class WhiteCoronaProjectile extends Projectile implements ItemSupplier {

    /**
     * Used as the hover length and also, through the two-argument constructor, as the default
     * travel time.
     */
    private static final int HOVER_TICKS = 40;
    private static final float RETURN_SPEED = 0.6f;
    private static final double RETURN_PICKUP_RANGE = 3.0;
    public static final int DAMAGE = 10;

    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(WhiteCoronaProjectile.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Integer> TRAVEL_DURATION =
            SynchedEntityData.m_135353_(WhiteCoronaProjectile.class, EntityDataSerializers.f_135028_);

    private int lifeTicks = 0;
    private boolean hovering = false;
    private boolean returning = false;

    public WhiteCoronaProjectile(EntityType<? extends WhiteCoronaProjectile> type, Level level) {
        super(type, level);
    }
    /**
     * Uses HOVER_TICKS, that is 40, as the travel time.
     */
    public WhiteCoronaProjectile(Level level, LivingEntity owner) {
        this(level, owner, HOVER_TICKS);
    }

    /**
     * Velocity is not set here, so the caller must give the outward motion.
     */
    public WhiteCoronaProjectile(Level level, LivingEntity owner, int travelTicks) {
        this(Registery_Entities.WHITE_CORONA_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        this.f_19804_.m_135381_(TRAVEL_DURATION, travelTicks);
    }

    @Override
    public ItemStack m_7846_() {
        return this.f_19804_.m_135370_(ITEM);
    }

    public int getTravelTicks() {
        return this.f_19804_.m_135370_(TRAVEL_DURATION);
    }

    public boolean isHovering() {
        return hovering;
    }

    public boolean isReturning() {
        return returning;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;

        int travelTicks = getTravelTicks();
        // Example: travelTicks 40 gives maxLife 40+40+40+100 = 220, a fallback for when the ring
        // never comes within pickup range.
        int maxLife = travelTicks + HOVER_TICKS + travelTicks + 100; // 100 tick sonra sil

        if (lifeTicks >= maxLife) {
            this.m_146870_();
            return;
        }

        // Phases run travel, hover, return; the returning flag keeps these checks from restarting
        // the hover.
        if (!hovering && !returning && lifeTicks >= travelTicks) {
            hovering = true;
            this.m_20256_(Vec3.f_82478_);
        }

        // With travelTicks 40, hovering lasts from lifeTicks 40 until 80, when returning starts.
        if (hovering && !returning && lifeTicks >= travelTicks + HOVER_TICKS) {
            hovering = false;
            returning = true;
        }

        if (returning) {
            // Checked on every returning tick, so losing the owner mid-flight removes the ring.
            LivingEntity owner = (LivingEntity) this.m_19749_();
            if (owner == null || !owner.m_6084_()) {
                this.m_146870_(); // owner ölmüş veya yoksa sil
                return;
            }

            double distToOwner = this.m_20270_(owner);
            if (distToOwner < RETURN_PICKUP_RANGE) {
                this.m_146870_(); // owner'a çok yaklaştı, toplandı
                return;
            }

            // Velocity is recomputed each tick as a unit vector toward the owner times
            // RETURN_SPEED, so the ring follows the owner if it moves.
            Vec3 toOwner = owner.m_146892_().m_82546_(this.m_20182_()).m_82541_();
            this.m_20256_(toOwner.m_82490_(RETURN_SPEED));
        }

        // Position is advanced directly by velocity with no collision handling.
        Vec3 movement = this.m_20184_();
        this.m_6034_(
            this.m_20185_() + movement.f_82479_,
            this.m_20186_() + movement.f_82480_,
            this.m_20189_() + movement.f_82481_
        );

        // Ten particles at 36-degree steps with radius 0.3; they carry the motion while the ring
        // moves.
        if (this.m_9236_().m_5776_() && !hovering) {
            for (int i = 0; i < 10; i++) {
                double angle = (2 * Math.PI / 10) * i;
                double radius = 0.3;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                

                this.m_9236_().m_7106_(
                    Particle_Registery.CORONA.get(),
                    this.m_20185_() + offsetX,
                    this.m_20186_(),
                    this.m_20189_() + offsetZ,
                    movement.f_82479_,
                    movement.f_82480_,
                    movement.f_82481_
                );
            }
        }

        if (this.m_9236_().m_5776_() && hovering) {
            for (int i = 0; i < 10; i++) {
                double angle = (2 * Math.PI / 10) * i;
                double radius = 0.3;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;

                this.m_9236_().m_7106_(
                    Particle_Registery.CORONA.get(),
                    this.m_20185_() + offsetX,
                    this.m_20186_(),
                    this.m_20189_() + offsetZ,
                    0D, 0D, 0D
                );
            }
        }

        // Runs while flying and while returning, so entities between the ring and its owner are
        // also hit on the way back. Each tick the box is stretched by the movement and grown by
        // 0.5, and the owner is excluded.
        if (!hovering) {
            Vec3 start = this.m_20182_();
            start.m_82549_(movement);

            AABB movementBox = this.m_20191_()
                    .m_82369_(movement)
                    .m_82400_(0.5);

            List<LivingEntity> hit = this.m_9236_().m_6443_(
                    LivingEntity.class,
                    movementBox,
                    e -> e != this.m_19749_() && this.m_5603_(e)
            );

            for (LivingEntity entity : hit) {
                hurtWithArmorPiercing(entity, DAMAGE);
            }

            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                this.m_6532_((BlockHitResult) hitResult);
            }
        }
    }

    
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (!this.m_9236_().m_5776_() && result.m_82443_() instanceof LivingEntity target) {
            hurtWithArmorPiercing(target, DAMAGE);
        }
    }

    /**
     * Same temporary reduction as in the tick scan: base armor drops to 70% and each modifier is
     * halved for one damage call, then restored.
     */
    private void hurtWithArmorPiercing(LivingEntity target, float baseDamage) {
        AttributeInstance armorAttr = target.m_21051_(Attributes.f_22284_);

        if (armorAttr != null) {
            double oldBase = armorAttr.m_22115_();
            armorAttr.m_22100_(oldBase * 0.7);
            ArrayList<AttributeModifier> modifiers = new ArrayList<>(armorAttr.m_22122_());
            for (AttributeModifier mod : modifiers) {
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(new AttributeModifier(mod.m_22209_(), mod.m_22214_(), mod.m_22218_() * 0.5,mod.m_22217_()));
            }

            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);

            // Every original modifier is re-added through the same call as the halved copies,
            // whatever kind it was before.
            armorAttr.m_22100_(oldBase);
            for (AttributeModifier mod : modifiers) {
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(mod);
            }

        } else {
            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
    }

    @Override
    protected void m_8097_() {
        // Defaults: the displayed item and 40 travel ticks; there is no event field here.
        this.f_19804_.m_135372_(ITEM, new ItemStack(Items.f_42545_));
        this.f_19804_.m_135372_(TRAVEL_DURATION, 40);
    }
}
