/*
 * A projectile that runs a timed out-and-back cycle counted by lifeTicks: each m_8119_ call moves
 * it by its current velocity until the synced travel duration, stops it for HOVER_TICKS, then
 * re-aims it at the owner every step until it is within RETURN_PICKUP_RANGE. Whenever it is not
 * hovering, the same step sweeps a box along its motion and passes every living entity found to
 * hurtWithArmorPiercing. That method weakens the target's armor attribute only for the length of
 * one damage call. The travel duration and item stack sit in synched entity data set up by
 * m_8097_, while the phase flags and lifeTicks are plain fields.
 */
package syvedor.syvedor.entities.projeciles.disk;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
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
import net.minecraftforge.entity.PartEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;
import syvedor.syvedor.util.MultipartTargets;

/**
 * White corona projectile. Travels forward, hovers, then returns to the
 * caster (deals damage both ways).
 */
public class WhiteCoronaProjectile extends Projectile implements ItemSupplier {

    /**
     * Length of the hover phase in steps. m_8097_ and the two-argument constructor also use it as
     * the travel duration, so a default corona flies 40 steps, hovers 40, then returns.
     */
    private static final int HOVER_TICKS            = 40;
    /**
     * Applied to a normalized direction, so during return the corona covers 0.6 blocks per step
     * however far away the owner is.
     */
    private static final float RETURN_SPEED = 0.6f;
    /**
     * Return ends once the distance to the owner is below 3.0. The check runs before the 0.6 move,
     * so the step it ends on does not move the corona.
     */
    private static final double RETURN_PICKUP_RANGE = 3.0;
    private static final float DEFAULT_DAMAGE = 10f;

    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(WhiteCoronaProjectile.class, EntityDataSerializers.f_135033_);

    /**
     * Kept in synched data instead of a field. The four-argument constructor writes it, and
     * getTravelTicks reads it for every phase boundary.
     */
    private static final EntityDataAccessor<Integer> TRAVEL_DURATION =
            SynchedEntityData.m_135353_(WhiteCoronaProjectile.class, EntityDataSerializers.f_135028_);

    /**
     * Incremented once per m_8119_ call before any check. Every phase boundary and the lifetime
     * cap compare against it.
     */
    private int lifeTicks = 0;
    /**
     * hovering and returning are never true together: returning is only set in the same step that
     * clears hovering.
     */
    private boolean hovering = false;
    private boolean returning = false;
    private float damage = DEFAULT_DAMAGE;

    public WhiteCoronaProjectile(EntityType<? extends WhiteCoronaProjectile> type, Level level) {
        super(type, level);
    }

    public WhiteCoronaProjectile(Level level, LivingEntity owner) {
        this(level, owner, HOVER_TICKS, DEFAULT_DAMAGE);
    }

    public WhiteCoronaProjectile(Level level, LivingEntity owner, int travelTicks) {
        this(level, owner, travelTicks, DEFAULT_DAMAGE);
    }

    /**
     * Places the corona at the owner's x and z, with y at m_20188_() minus 0.1. No velocity is set
     * here, so the outward flight uses whatever velocity the caller assigns next.
     */
    public WhiteCoronaProjectile(Level level, LivingEntity owner, int travelTicks, float damage) {
        this(Registery_Entities.WHITE_CORONA_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        this.f_19804_.m_135381_(TRAVEL_DURATION, travelTicks);
        this.damage = damage;
    }

    public ItemStack m_7846_() {
        return this.f_19804_.m_135370_(ITEM);
    }

    public int getTravelTicks() {
        return this.f_19804_.m_135370_(TRAVEL_DURATION);
    }

    public float getDamage() { return this.damage; }
    public boolean isHovering() { return this.hovering; }
    public boolean isReturning() { return this.returning; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.lifeTicks++;

        int travelTicks = this.getTravelTicks();
        // Upper bound on the whole cycle, because the return length depends on where the owner
        // goes. With travel 40, hovering starts at 40 and return at 80, and the cap ends the
        // corona at step 220 if it has not reached the owner.
        int maxLife = travelTicks + HOVER_TICKS + travelTicks + 100; // safety limit
        if (this.lifeTicks >= maxLife) {
            this.m_146870_();
            return;
        }

        // Phase transitions
        if (!this.hovering && !this.returning && this.lifeTicks >= travelTicks) {
            this.hovering = true;
            this.m_20256_(Vec3.f_82478_);
        }

        // With travel 40 this fires at lifeTicks 80. Clearing hovering also switches particle
        // motion and hit detection back on.
        if (this.hovering && !this.returning && this.lifeTicks >= travelTicks + HOVER_TICKS) {
            this.hovering = false;
            this.returning = true;
        }

        // Return logic
        if (this.returning) {
            // A missing owner, or one that is no longer m_6084_, leaves nothing to return to, so
            // the corona ends instead of stopping mid-air.
            LivingEntity owner = (LivingEntity) this.m_19749_();
            if (owner == null || !owner.m_6084_()) {
                this.m_146870_();
                return;
            }
            double distToOwner = this.m_20270_(owner);
            if (distToOwner < RETURN_PICKUP_RANGE) {
                this.m_146870_();
                return;
            }
            // Points from the corona's position to the owner's m_146892_() point, normalized and
            // scaled. An owner 6 blocks away along x gives velocity (0.6, 0, 0).
            Vec3 toOwner = owner.m_146892_().m_82546_(this.m_20182_()).m_82541_();
            this.m_20256_(toOwner.m_82490_(RETURN_SPEED));
        }

        // Position is advanced by adding the velocity directly, and the same vector then drives
        // particle speed and the hit sweep.
        Vec3 movement = this.m_20184_();
        this.m_6034_(
                this.m_20185_() + movement.f_82479_,
                this.m_20186_() + movement.f_82480_,
                this.m_20189_() + movement.f_82481_
        );

        // White corona particles while moving
        if (this.m_9236_().m_5776_() && !this.hovering) {
            for (int i = 0; i < 10; i++) {
                double angle = 2.0 * Math.PI / 10 * i;
                double radius = 0.3;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                this.m_9236_().m_7106_(
                        Particle_Registery.CORONA.get(),
                        this.m_20185_() + offsetX,
                        this.m_20186_(),
                        this.m_20189_() + offsetZ,
                        movement.f_82479_, movement.f_82480_, movement.f_82481_
                );
            }
        }

        // Same ring during hover, but with zero speed so the particles stay where the corona sits.
        if (this.m_9236_().m_5776_() && this.hovering) {
            for (int i = 0; i < 10; i++) {
                double angle = 2.0 * Math.PI / 10 * i;
                double radius = 0.3;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                this.m_9236_().m_7106_(
                        Particle_Registery.CORONA.get(),
                        this.m_20185_() + offsetX,
                        this.m_20186_(),
                        this.m_20189_() + offsetZ,
                        0, 0, 0
                );
            }
        }

        // Hit detection (only when not hovering)
        if (!this.hovering) {
            Vec3 start = this.m_20182_();
            Vec3 end = start.m_82549_(movement);
            AABB movementBox = this.m_20191_().m_82369_(movement).m_82400_(0.5);
            List<LivingEntity> hit = MultipartTargets.livingIn(
                    this.m_9236_(),
                    movementBox,
                    e -> e != this.m_19749_()
                            && e.m_6084_()
                            && !e.m_5833_()
            );
            for (LivingEntity entity : hit) {
                hurtWithArmorPiercing(entity, entity, damage);
            }

            // Only a block result is forwarded to m_6532_. Entity damage already came from the box
            // sweep above.
            HitResult hitResult = ProjectileUtil.m_278158_(
                    this,
                    entity -> this.m_5603_(entity)
            );

            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                this.m_6532_(hitResult);
            }
            // No removal on entity hit — corona continues through
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().m_5776_()) {
            Entity hit = result.m_82443_();
            // A PartEntity is unwrapped to its parent for the living check and the armor lookup,
            // but damage is still applied to the struck part itself.
            Entity real = hit instanceof PartEntity<?> part ? part.getParent() : hit;
            if (real instanceof LivingEntity target) {
                hurtWithArmorPiercing(hit, target, damage);
            }
        }
    }

    /**
     * Applies damage with reduced armor effectiveness.
     */
    private void hurtWithArmorPiercing(Entity hit, LivingEntity target, float baseDamage) {
        // Base armor is cut to 70%, and each modifier is swapped for a copy with half its amount;
        // for example, base 10 with a +8 modifier becomes 7 and +4. The copy reuses the original's
        // m_22209_(), m_22214_() and m_22217_() values, so the removals by m_22209_() below match
        // it.
        net.minecraft.world.entity.ai.attributes.AttributeInstance armorAttr =
                target.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
        if (armorAttr != null) {
            double oldBase = armorAttr.m_22115_();
            armorAttr.m_22100_(oldBase * 0.7);
            java.util.ArrayList<net.minecraft.world.entity.ai.attributes.AttributeModifier> modifiers =
                    new java.util.ArrayList<>(armorAttr.m_22122_());
            java.util.ArrayList<net.minecraft.world.entity.ai.attributes.AttributeModifier> permanent = new java.util.ArrayList<>();
            for (var mod : modifiers) {
                // Recorded before m_22120_ removes the modifier, so the restore loop knows whether
                // to re-add it with m_22125_ or m_22118_.
                if (armorAttr.m_22127_(mod.m_22209_())) permanent.add(mod);
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                        mod.m_22209_(), mod.m_22214_(), mod.m_22218_() * 0.5, mod.m_22217_()));
            }
            // Damage must be dealt while the reduced values are in place; the base is restored
            // right after.
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
            armorAttr.m_22100_(oldBase);
            // Each halved copy is removed and its original re-added through the method it was
            // classified under, so the original modifier objects go back in.
            for (var mod : modifiers) {
                armorAttr.m_22120_(mod.m_22209_());
                if (permanent.contains(mod)) armorAttr.m_22125_(mod);
                else armorAttr.m_22118_(mod);
            }
        } else {
            // A target with no f_22284_ attribute instance takes the same damage call with nothing
            // changed.
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        // Corona keeps going through blocks
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ITEM, new ItemStack(Items.f_42545_));
        // The default travel duration equals HOVER_TICKS, matching the two-argument constructor.
        this.f_19804_.m_135372_(TRAVEL_DURATION, HOVER_TICKS);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Besides the base projectile data, only damage persists across saves.
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Read under the same "Damage" key written above, replacing the DEFAULT_DAMAGE the field
        // starts with.
        this.damage = tag.m_128457_("Damage");
    }
}
