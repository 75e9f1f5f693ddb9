/*
 * A thrown ring projectile that flies along its velocity for a synced number of travel ticks, then
 * stops and hovers for getHoverTicks more ticks before removing itself. While travelling it hurts
 * each living entity, other than the owner, found in a box swept along its movement, using
 * hurtWithArmorPiercing, which weakens the victim's armor for that one hit only. While hovering on
 * the server it calls EventAbility, which spawns a lightning_mark or a light_corona depending on
 * the synced RingEvent. The target chosen in the constructor is kept only as a UUID and looked up
 * again through getTarget whenever a spawned child needs it.
 */
package syvedor.syvedor.entities.projeciles.disk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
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
import net.minecraftforge.entity.PartEntity;

import syvedor.syvedor.entities.projeciles.lightning_mark;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;
import syvedor.syvedor.util.MultipartTargets;

public class Light_Ring extends Projectile implements ItemSupplier {
    /**
     * Ticks between hover events; both cases return 0, which the tick treats as firing on every
     * hovering tick.
     */
    private int getEventCooldown() {
        return switch (this.getEvent()) {
            case LIGHTNING -> 0;
            case DISC -> 0;
        };
    }

    /**
     * Length of the hover phase in ticks; total life is travel ticks plus this, e.g. the default
     * 40 + 20 = 60.
     */
    private static final int getHoverTicks = 20;
    public static final int DAMAGE = 10;
    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(Light_Ring.class, EntityDataSerializers.f_135033_);


    /**
     * Synced so client and server agree on when the ring switches from travel to hover.
     */
    private static final EntityDataAccessor<Integer> TRAVEL_DURATION = SynchedEntityData.m_135353_(Light_Ring.class, EntityDataSerializers.f_135028_);

    /**
     * Holds a RingEvent ordinal that getEvent indexes into RingEvent.values(), so the order of the
     * enum constants decides which event a value selects.
     */
    private static final EntityDataAccessor<Integer> EVENT_TYPE =
            SynchedEntityData.m_135353_(Light_Ring.class, EntityDataSerializers.f_135028_);

    /**
     * Counted up once per tick on both sides; it drives both the hover switch and the removal.
     */
    private int lifeTicks = 0;

    /**
     * Not synced: each side derives it on its own from lifeTicks and the synced travel duration.
     */
    private boolean hovering = false;
    /**
     * Advanced only on the server, once per hovering tick.
     */
    private int hoverTicks = 0;

    public Light_Ring(EntityType<? extends Light_Ring> type, Level level) {
        super(type, level);
    }

    /**
     * Only the UUID is held; getTarget looks the entity up again each time it is needed.
     */
    @Nullable
    private UUID targetUUID = null;

    /**
     * Horizontal unit direction captured when hovering starts and used by the DISC event to aim
     * coronas; zero until then.
     */
    private Vec3 lastTravelDirection = Vec3.f_82478_;


    /**
     * Spawns at the owner's position, 0.1 below eye height. Without a given target, and only for
     * owners that are not a Player, a random alive living entity inside the owner's bounding box
     * grown by 100 blocks on each side is picked, which may be any entity but the owner.
     */
    public Light_Ring(Level level, LivingEntity owner, int travelTicks, RingEvent event, @Nullable LivingEntity target) {
        this(Registery_Entities.WHITE_CORONA_PROJECTILE_BARRAGE.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_());
        this.f_19804_.m_135381_(TRAVEL_DURATION, travelTicks);
        this.f_19804_.m_135381_(EVENT_TYPE, event.ordinal());

        LivingEntity resolvedTarget = target;

        if (resolvedTarget == null && !(owner instanceof Player)) {
            List<LivingEntity> nearby = level.m_6443_(
                    LivingEntity.class,
                    owner.m_20191_().m_82400_(100.0D),
                    e -> e != owner && e.m_6084_()
            );

            if (!nearby.isEmpty()) {
                // Uniform pick: the random call returns an index from 0 to size - 1.
                resolvedTarget = nearby.get(level.f_46441_.m_188503_(nearby.size()));
            }
        }

        if (resolvedTarget != null) {
            this.targetUUID = resolvedTarget.m_20148_();
        }
    }


    // ======== target handling ========


    @Nullable
    public LivingEntity getTarget() {
        // Only the server resolves the UUID; on the client, with no target set, or when the entity
        // is not found, the result is null.
        if (this.targetUUID != null && !this.m_9236_().m_5776_()) {
            return (LivingEntity) ((ServerLevel) this.m_9236_()).m_8791_(this.targetUUID);
        }
        return null;
    }

    public RingEvent getEvent() {
        return RingEvent.values()[this.f_19804_.m_135370_(EVENT_TYPE)];
    }

    /**
     * Registers the synced values with defaults, so a ring built with the two-argument constructor
     * travels 40 ticks and uses LIGHTNING.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ITEM, new ItemStack(Items.f_42545_));
        this.f_19804_.m_135372_(TRAVEL_DURATION, 40);
        this.f_19804_.m_135372_(EVENT_TYPE, RingEvent.LIGHTNING.ordinal());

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

    /**
     * Runs once per tick on both sides. Order matters: the life check comes first so an expired or
     * ownerless ring is discarded before moving, the hover switch reads the velocity before
     * zeroing it, and movement follows, so the first hovering tick already stays in place.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        lifeTicks++;

        int travelTicks = this.getTravelTicks();
        int maxLife = travelTicks + getHoverTicks;

        // Removing ownerless rings also means EventAbility never reads a null owner.
        if (lifeTicks >= maxLife || this.m_19749_() == null) {
            this.m_146870_();
            return;
        }

        // With 40 travel ticks the switch happens when lifeTicks reaches 40 and the ring is
        // discarded at 60, giving 20 hovering ticks on which the event fires.
        if (!hovering && lifeTicks >= travelTicks) {
            Vec3 mov = this.m_20184_();
            // Y is dropped before normalising so the stored direction is flat even if the ring was
            // climbing or falling.
            this.lastTravelDirection = new Vec3(mov.f_82479_, 0.0D, mov.f_82481_).m_82541_();

            hovering = true;
            hoverTicks = 0;
            this.m_20256_(Vec3.f_82478_);
        }

        Vec3 movement = this.m_20184_();
        // Position is advanced by the velocity here; once hovering the velocity is zero, so the
        // ring stays put.
        this.m_6034_(
                this.m_20185_() + movement.f_82479_,
                this.m_20186_() + movement.f_82480_,
                this.m_20189_() + movement.f_82481_
        );

        // ======== PARTICLES (CLIENT) ========
        if (this.m_9236_().m_5776_()) {
            // IMPORTANT: stop particle velocity when hovering
            Vec3 particleMotion = hovering ? Vec3.f_82478_ : movement;
            // Create a ring of particles around the projectile
            for (int i = 0; i < 10; i++) {
                // Ten particles 36 degrees apart on a horizontal circle of radius 0.3; e.g. i = 1
                // gives offsets of about 0.243 in X and 0.176 in Z.
                double angle = (2.0D * Math.PI / 10) * i;
                double offsetX = Math.cos(angle) * 0.3D;
                double offsetZ = Math.sin(angle) * 0.3D;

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
            int cd = getEventCooldown();
            // cd == 0 is tested first, so the modulo never runs with a zero divisor; with the
            // current cooldowns the event fires on every hovering server tick.
            if (cd == 0 || this.hoverTicks % cd == 0) {
                EventAbility();
            }
            hoverTicks++;
        }


        // ======== DAMAGE COLLISION (TRAVEL ONLY) ========

        if (!this.hovering) {
            // Box swept from the current bounds along this tick's movement and grown by 0.5 on
            // every side, covering the whole path of the step rather than only the end position.
            AABB movementBox = this.m_20191_().m_82369_(movement).m_82400_(0.5D);

            // No record of already-hit entities is kept, so an entity inside the box on several
            // travel ticks is hurt on each of them.
            List<LivingEntity> hit = MultipartTargets.livingIn(
                    this.m_9236_(),
                    movementBox,
                    e -> e != this.m_19749_() && e.m_6084_() && !e.m_5833_()
            );

            for (LivingEntity entity : hit) {
                hurtWithArmorPiercing(entity, entity, DAMAGE);
            }

            // Only block hits from the ray test are acted on; entities are damaged through the box
            // above.
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                this.m_6532_(hitResult);
            }
        }
    }

    /**
     * Spawns one child entity at the ring's position, chosen by the synced event; it is called
     * only from the server branch of the tick.
     */
    private void EventAbility() {

        switch (this.getEvent()) {
            case LIGHTNING -> {
                if (!this.m_9236_().m_5776_()) {

                    // Random angle around Y axis
                    float angleY = this.m_9236_().f_46441_.m_188501_() * 360.0F;

                    // Elevation is drawn with equal odds from 45 to 80 or from 100 to 135 degrees;
                    // above 90 the cosine turns negative and flips the horizontal part to the
                    // opposite side, and the vertical part is always at least sin 45, about 0.71.
                    float angle = this.m_9236_().f_46441_.m_188499_()
                            ? 45.0F + this.m_9236_().f_46441_.m_188501_() * 35.0F
                            : 100.0F + this.m_9236_().f_46441_.m_188501_() * 35.0F;

                    double radY = Math.toRadians(angleY);
                    double radXZ = Math.toRadians(angle);

                    // Base forward direction = owner's horizontal look direction
                    Vec3 ownerLook = this.m_19749_().m_20154_();

                    // The owner is non-null here because the tick discards ownerless rings first.
                    Vec3 base = new Vec3(ownerLook.f_82479_, 0.0D, ownerLook.f_82481_).m_82541_();

                    // Rotate direction around Y
                    double cos = Math.cos(radY);
                    double sin = Math.sin(radY);

                    // Rotates base by angleY about the vertical axis, scales that by
                    // cos(elevation) and sets the vertical part to sin(elevation), giving a unit
                    // vector for a unit base; e.g. 60 degrees gives a vertical part of 0.866 and a
                    // horizontal part half as long as base.
                    Vec3 spawnDir = new Vec3(
                            (base.f_82479_ * cos - base.f_82481_ * sin) * Math.cos(radXZ),
                            Math.sin(radXZ),
                            (base.f_82479_ * sin + base.f_82481_ * cos) * Math.cos(radXZ)
                    );

                    // The mark receives the ring's current target, which may be null, and the
                    // direction scaled to a speed of 0.8.
                    lightning_mark mark =
                            new lightning_mark(Registery_Entities.LIGHTNING_MARK.get(), this.m_9236_(), this.getTarget());
                    mark.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                    mark.m_20334_(
                            spawnDir.f_82479_ * 0.8D,
                            spawnDir.f_82480_ * 0.8D,
                            spawnDir.f_82481_ * 0.8D
                    );
                    this.m_9236_().m_7967_(mark);
                }
            }


            case DISC -> {
                // An offset from -15 to 15 degrees and a full-circle angle; both are applied below
                // as successive rotations about the vertical axis, which together rotate
                // lastTravelDirection by their sum.
                float randomOffset = this.m_9236_().f_46441_.m_188501_() * 30.0F - 15.0F;
                float globalY = this.m_9236_().f_46441_.m_188501_() * 360.0F;

                double offsetRad = Math.toRadians(randomOffset);
                double cos1 = Math.cos(offsetRad);
                double sin1 = Math.sin(offsetRad);

                Vec3 localDir = new Vec3(
                        lastTravelDirection.f_82479_ * cos1 - lastTravelDirection.f_82481_ * sin1,
                        0.0D,
                        lastTravelDirection.f_82479_ * sin1 + lastTravelDirection.f_82481_ * cos1
                );

                double globalRad = Math.toRadians(globalY);
                double cos2 = Math.cos(globalRad);
                double sin2 = Math.sin(globalRad);

                Vec3 spawnDir = new Vec3(
                        localDir.f_82479_ * cos2 - localDir.f_82481_ * sin2,
                        0.0D,
                        localDir.f_82479_ * sin2 + localDir.f_82481_ * cos2
                );

                // ---- spawn ----
                light_corona corona = new light_corona(
                        this.m_9236_(),
                        (LivingEntity) this.m_19749_(),
                        200,
                        this.getTarget()
                );

                // The corona starts at the ring's position with an upward velocity of 0.05,
                // spawnDir as its base direction and a random fixed yaw.
                corona.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                corona.setBaseDirection(spawnDir);
                corona.m_20334_(0.0D, 0.05D, 0.0D);

                float randomYaw = this.m_9236_().f_46441_.m_188501_() * 360.0F;
                corona.setFixedYaw(randomYaw);

                this.m_9236_().m_7967_(corona);
            }
        }
    }

    /**
     * Keeps the owner out of the ray test used in the tick as well as whatever the superclass
     * excludes.
     */
    @Override
    public boolean m_5603_(Entity entity) {
        return entity != this.m_19749_() && super.m_5603_(entity);
    }

    /**
     * A part entity is resolved to its parent to decide whether the target is living and not the
     * owner, but damage goes to the part that was hit while armor is read from the parent.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (this.m_9236_().m_5776_()) return;

        Entity hit = result.m_82443_();
        Entity real = (hit instanceof PartEntity<?> part)
                ? part.getParent()
                : hit;

        if (!(real instanceof LivingEntity target)) return;
        if (target == this.m_19749_()) return;

        hurtWithArmorPiercing(hit, target, DAMAGE);
    }

    /**
     * Temporarily weakens the target's armor, deals the hit, then restores it. The base value
     * drops to 70% and each modifier is swapped for a copy with the same id, name and operation
     * but half the amount; e.g. base 10 with a +8 modifier becomes 7 and +4 during the hit. The
     * restore must follow the damage call and re-add every original with its original kind, or the
     * reduction would remain. Targets with no armor attribute take plain damage.
     */
    private void hurtWithArmorPiercing(Entity hit, LivingEntity target, float baseDamage) {

        AttributeInstance armorAttr = target.m_21051_(Attributes.f_22284_);

        if (armorAttr != null) {
            double oldBase = armorAttr.m_22115_();

            // Reduce flat armor
            armorAttr.m_22100_(oldBase * 0.7D);

            // Reduce armor modifiers (ADDITION + MULTIPLY)
            List<AttributeModifier> modifiers = new ArrayList<>(armorAttr.m_22122_());
            List<AttributeModifier> permanentMods = new ArrayList<>();
            // modifiers is a snapshot taken before any change, so the attribute can be altered
            // inside the loop and the restore loop still sees the originals.
            for (AttributeModifier mod : modifiers) {
                // This call removes the modifier only if it is permanent and returns whether it
                // did, marking which originals are later re-added as permanent.
                if (armorAttr.m_22127_(mod.m_22209_())) permanentMods.add(mod);
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(new AttributeModifier(
                        mod.m_22209_(),
                        mod.m_22214_(),
                        mod.m_22218_() * 0.5D,
                        mod.m_22217_()
                ));
            }

            // Deal damage
            hit.m_6469_(
                    this.m_269291_().m_269390_(this, this.m_19749_()),
                    baseDamage
            );

            // Restore armor
            armorAttr.m_22100_(oldBase);
            // Removes the halved copy through the shared id before re-adding the original.
            for (AttributeModifier mod : modifiers) {
                armorAttr.m_22120_(mod.m_22209_());
                if (permanentMods.contains(mod)) armorAttr.m_22125_(mod);
                else armorAttr.m_22118_(mod);
            }
        } else {
            hit.m_6469_(
                    this.m_269291_().m_269390_(this, this.m_19749_()),
                    baseDamage
            );
        }
    }


    /**
     * Nothing here stops or removes the ring, so after a block hit it keeps moving by its
     * velocity.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
    }
}
