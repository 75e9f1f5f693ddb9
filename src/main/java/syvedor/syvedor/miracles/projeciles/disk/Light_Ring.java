/*
 * A projectile that flies from its owner for a synced number of ticks, then stops and hovers for
 * 20 more ticks before removing itself. Each tick it moves itself by its own velocity. While
 * flying, it damages living entities in its swept path through hurtWithArmorPiercing and reports
 * block hits. While hovering, the server side runs EventAbility on every tick, which spawns a
 * lightning_mark or a light_corona depending on the synced RingEvent, while the client side only
 * draws a ring of particles. Velocity is never set in this class, so the spawning code must give
 * it one.
 */
package syvedor.syvedor.miracles.projeciles.disk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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

import syvedor.syvedor.miracles.projeciles.lightning_mark;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

public class Light_Ring extends Projectile implements ItemSupplier {

    /**
     * Both events return 0, and the caller tests for 0 before taking the modulo, so the ability
     * fires on every hovering tick and the modulo never divides by zero.
     */
    private int getEventCooldown() {
        return switch (getEvent()) {
            case DISC -> 0;  
            case LIGHTNING -> 0;
        };
    }

    /**
     * Hover length added to the travel time; with the default 40 travel ticks the ring lives 60
     * ticks.
     */
    private static final int getHoverTicks = 20;
    public static final int DAMAGE = 10;

    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(Light_Ring.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Integer> TRAVEL_DURATION =
            SynchedEntityData.m_135353_(Light_Ring.class, EntityDataSerializers.f_135028_);

    /**
     * Stored as the enum ordinal, and getEvent indexes RingEvent.values() with it, so reordering
     * the enum constants changes what stored or synced values mean.
     */
    private static final EntityDataAccessor<Integer> EVENT_TYPE =
        SynchedEntityData.m_135353_(Light_Ring.class, EntityDataSerializers.f_135028_);

    /**
     * These counters are not synced: server and client each advance their own copy in the tick
     * method.
     */
    private int lifeTicks = 0;
    private boolean hovering = false;
    private int hoverTicks = 0;

    public Light_Ring(EntityType<? extends Light_Ring> type, Level level) {
        super(type, level);
    }

    /**
     * Set only by the constructor that takes a target and never synced, so a ring built through
     * the entity-type constructor has no target.
     */
    @Nullable
    private UUID targetUUID = null;

    /**
     * Starts as the zero vector and is set once, from the horizontal velocity, when hovering
     * begins. DISC spawns always use it; LIGHTNING uses it only when there is no owner.
     */
    private Vec3 lastTravelDirection = Vec3.f_82478_;

    /**
     * Travel ticks and event go into synced data so clients know when hovering starts; no velocity
     * is given here.
     */
    public Light_Ring(Level level, LivingEntity owner, int travelTicks,RingEvent event,  @Nullable LivingEntity target) {
        this(Registery_Entities.WHITE_CORONA_PROJECTILE_BARRAGE.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        this.f_19804_.m_135381_(TRAVEL_DURATION, travelTicks);
        this.f_19804_.m_135381_(EVENT_TYPE, event.ordinal());
        if (target != null) {
            this.targetUUID = target.m_20148_();
        }
    }
    

    @Nullable
    public LivingEntity getTarget() {
        // Resolves the UUID on every call; on the client, or without a stored target, null is
        // returned.
        if (targetUUID == null || this.m_9236_().m_5776_()) return null;
        return (LivingEntity) ((ServerLevel) this.m_9236_()).m_8791_(targetUUID);
    }


    public RingEvent getEvent() {
        return RingEvent.values()[this.f_19804_.m_135370_(EVENT_TYPE)];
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




    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;

        // Example: travelTicks 40 gives maxLife 60. Hovering begins when lifeTicks reaches 40, and
        // the ring is removed when lifeTicks reaches 60, leaving 20 hovering ticks (40 to 59).
        int travelTicks = getTravelTicks();
        int maxLife = travelTicks + getHoverTicks;
        if (lifeTicks >= maxLife) {
            this.m_146870_();
            return;
        }

        // The horizontal direction must be read here, before the velocity is zeroed, since
        // afterwards only zero motion remains.
        if (!hovering && lifeTicks >= travelTicks) {
            Vec3 mov = this.m_20184_();
            lastTravelDirection = new Vec3(mov.f_82479_, 0, mov.f_82481_).m_82541_();
            hovering = true;
            hoverTicks = 0;
            this.m_20256_(Vec3.f_82478_);
        }

        // Position is advanced directly by velocity with no collision handling; blocks are only
        // found by the hit test further down.
        Vec3 movement = this.m_20184_();
        this.m_6034_(
            this.m_20185_() + movement.f_82479_,
            this.m_20186_() + movement.f_82480_,
            this.m_20189_() + movement.f_82481_
        );
        // Ten particles at 36-degree steps on a circle of radius 0.3 around the ring; they carry
        // the ring's motion while flying and stand still while hovering.
        if (this.m_9236_().m_5776_()) {
            Vec3 particleMotion = hovering ? Vec3.f_82478_ : movement;
            for (int i = 0; i < 10; i++) {
                double angle = (2 * Math.PI / 10) * i;
                double offsetX = Math.cos(angle) * 0.3;
                double offsetZ = Math.sin(angle) * 0.3;
                this.m_9236_().m_7106_(
                    Particle_Registery.CORONA.get(),
                    this.m_20185_() + offsetX,
                    this.m_20186_(),
                    this.m_20189_() + offsetZ,
                    particleMotion.f_82479_,
                    particleMotion.f_82480_,
                    particleMotion.f_82481_
                );
            }
        }

        if (!this.m_9236_().m_5776_() && hovering) {
            // hoverTicks only matters for a non-zero cooldown.
            if (getEventCooldown() == 0 || hoverTicks % getEventCooldown() == 0) {
                EventAbility();
            }
                hoverTicks++;
            }


        // Only while flying. The bounding box is stretched along this tick's movement and grown by
        // 0.5, and every living entity inside is damaged, except the owner and any entity the
        // projectile hit filter rejects. This runs each tick, so an entity that stays in the box
        // is hurt again on later ticks.
        if (!hovering) {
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

            // Only block results are handled here; entities are covered by the box scan above.
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                this.m_6532_((BlockHitResult) hitResult);
            }
        }
    }

    /**
     * Spawns one child projectile at the ring's position for the current event; the tick method
     * calls it only on the server side.
     */
    private void EventAbility() {
        switch (this.getEvent()) {
            case LIGHTNING -> {
                if (!this.m_9236_().m_5776_()) {
                    // A random 0–360 degree turn around the vertical, applied to the owner's
                    // horizontal look direction or, with no owner, to the last travel direction.
                    float angleY = this.m_9236_().f_46441_.m_188501_() * 360.0f;

                    // The elevation comes from one of two bands chosen by a coin flip. Above 90
                    // degrees its cosine is negative, so the horizontal part points opposite the
                    // turned direction.
                    float angle;
                    if (this.m_9236_().f_46441_.m_188499_()) {
                        angle = 45.0f + this.m_9236_().f_46441_.m_188501_() * 35.0f;    // 45–80°
                    } else {
                        angle = 100.0f + this.m_9236_().f_46441_.m_188501_() * 35.0f;   // 100–135°
                    }

                    double radY = Math.toRadians(angleY);
                    double radXZ = Math.toRadians(angle);

                    Vec3 look = this.m_19749_() != null ? this.m_19749_().m_20154_() : lastTravelDirection;
                    Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();

                    double cos = Math.cos(radY);
                    double sin = Math.sin(radY);
                    // Rotates the flat direction by angleY, scales it by the cosine of the
                    // elevation and uses the sine as height, giving a unit vector when flat is
                    // unit. Example: an elevation of 60 gives horizontal length 0.5 and height
                    // about 0.866; after the 0.8 speed factor, the upward speed is about 0.69.
                    Vec3 spawnDir = new Vec3(
                        (flat.f_82479_ * cos - flat.f_82481_ * sin) * Math.cos(radXZ),
                        Math.sin(radXZ),
                        (flat.f_82479_ * sin + flat.f_82481_ * cos) * Math.cos(radXZ)
                    );

                    // The target is passed as resolved at this moment and may be null.
                    lightning_mark potion = new lightning_mark(
                        Registery_Entities.LIGHTNING_MARK.get(),
                        this.m_9236_(),
                        getTarget()
                    );
                    potion.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                    potion.m_20334_(spawnDir.f_82479_ * 0.8, spawnDir.f_82480_ * 0.8, spawnDir.f_82481_ * 0.8);
                    this.m_9236_().m_7967_(potion);
                }
            }

            case DISC -> {
                // Two horizontal turns of lastTravelDirection: a small one of -15 to 15 degrees,
                // then a full random turn of 0–360 degrees.
                float randomOffset = this.m_9236_().f_46441_.m_188501_() * 30.0f - 15.0f;
                float globalY = this.m_9236_().f_46441_.m_188501_() * 360.0f;
                // Yönü lastTravelDirection üzerinden hesapla
                double offsetRad = Math.toRadians(randomOffset);
                double cos1 = Math.cos(offsetRad);
                double sin1 = Math.sin(offsetRad);

                Vec3 localDir = new Vec3(
                    lastTravelDirection.f_82479_ * cos1 - lastTravelDirection.f_82481_ * sin1,
                    0,
                    lastTravelDirection.f_82479_ * sin1 + lastTravelDirection.f_82481_ * cos1
                );

                double globalRad = Math.toRadians(globalY);
                double cos2 = Math.cos(globalRad);
                double sin2 = Math.sin(globalRad);

                Vec3 spawnDir = new Vec3(
                    localDir.f_82479_ * cos2 - localDir.f_82481_ * sin2,
                    0,
                    localDir.f_82479_ * sin2 + localDir.f_82481_ * cos2
                );

                // The owner is cast to LivingEntity and the target may be null. The corona then
                // gets the computed base direction, a small upward speed and a random fixed yaw.
                light_corona corona = new light_corona(this.m_9236_(), (LivingEntity) this.m_19749_(), 200,getTarget());
                corona.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                corona.setBaseDirection(spawnDir);
                corona.m_20334_(0, 0.05, 0); // hafif yukarı
                float randomYaw = this.m_9236_().f_46441_.m_188501_() * 360.0f;
                corona.setFixedYaw(randomYaw);

                this.m_9236_().m_7967_(corona);

            }
        }
    }

    
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        // Server-side damage for entity hit results, through the same armor-reducing path as the
        // tick scan.
        if (!this.m_9236_().m_5776_() && result.m_82443_() instanceof LivingEntity target) {
            hurtWithArmorPiercing(target, DAMAGE);
        }
    }

    /**
     * Temporarily weakens the target's armor, deals the damage, then restores it. The base value
     * drops to 70%, and each modifier is swapped for a copy with half the amount and the same id,
     * name and operation. Example: base 10 with one additive +4 modifier gives 9 armor during the
     * hit instead of 14.
     */
    private void hurtWithArmorPiercing(LivingEntity target, float baseDamage) {
        AttributeInstance armorAttr = target.m_21051_(Attributes.f_22284_);

        if (armorAttr != null) {
            double oldBase = armorAttr.m_22115_();
            armorAttr.m_22100_(oldBase * 0.7);
            // The modifiers are copied to a list first because the loop removes and re-adds
            // modifiers on the attribute itself.
            ArrayList<AttributeModifier> modifiers = new ArrayList<>(armorAttr.m_22122_());
            ArrayList<AttributeModifier> permanent = new ArrayList<>();
            for (AttributeModifier mod : modifiers) {
                // Modifiers for which this id call returns true are re-added by the restore loop
                // through the same call as the halved copies; the rest come back through the other
                // add call.
                if (armorAttr.m_22127_(mod.m_22209_())) permanent.add(mod);
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(new AttributeModifier(mod.m_22209_(), mod.m_22214_(), mod.m_22218_() * 0.5,mod.m_22217_()));
            }

            // The damage source is built from this ring and its owner.
            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);

            // Restores the base and the original modifiers right after the hit, so the reduction
            // lasts only for this one damage call.
            armorAttr.m_22100_(oldBase);
            for (AttributeModifier mod : modifiers) {
                armorAttr.m_22120_(mod.m_22209_());
                if (permanent.contains(mod)) armorAttr.m_22125_(mod);
                else armorAttr.m_22118_(mod);
            }

        } else {
            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // No block behaviour beyond the parent's.
        super.m_8060_(result);
    }

    @Override
    protected void m_8097_() {
        // Defaults used until the constructor overwrites them: the displayed item, 40 travel ticks
        // and LIGHTNING.
        this.f_19804_.m_135372_(ITEM, new ItemStack(Items.f_42545_));
        this.f_19804_.m_135372_(TRAVEL_DURATION, 40);
        this.f_19804_.m_135372_(EVENT_TYPE, RingEvent.LIGHTNING.ordinal());
    }
}
