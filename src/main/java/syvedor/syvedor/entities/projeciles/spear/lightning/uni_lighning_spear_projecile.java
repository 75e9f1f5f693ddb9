/*
 * A thrown spear projectile that carries a tier label and a damage value, trails electricity
 * particles, turns to face its motion, and removes itself on first impact or once its counter
 * f_19797_ passes 60. Hitting an entity first deals full damage to it, then either kind of hit
 * deals half damage in an area and sends event byte 3, which m_7822_ turns into a particle burst.
 * All damage goes through hurtWithArmorPiercing, which lowers the victim's armor attribute for
 * exactly one damage call and then restores it. Callers set tier and damage through the setters,
 * and m_7380_ and m_7378_ save and load them.
 */
package syvedor.syvedor.entities.projeciles.spear.lightning;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.registeries.Particle_Registery;

public class uni_lighning_spear_projecile extends ThrowableProjectile implements GeoEntity {
private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
/**
 * Tier label that the renderer uses to pick a texture; "GRAND" and "LORD" have their own textures,
 * and any other value, including this default, gets the base one.
 */
private String tier = "BASE";
/**
 * Full damage for an entity struck directly; the area pass uses half of it, which is 4.0 with this
 * default.
 */
private float damage = 8.0f;

public void setTier(String tier) {
    this.tier = tier;
}

public String getTier() {
    return this.tier;
}

public void setDamage(float dmg) {
    this.damage = dmg;
}

public float getDamage() {
    return this.damage;
}

public uni_lighning_spear_projecile(EntityType<? extends ThrowableProjectile> type, Level level) {
    super(type, level);
}



@Override
protected void m_7380_(CompoundTag tag) {
    // Superclass data is written first, then tier and damage under MiracleTier and MiracleDamage;
    // m_7378_ reads the same keys back, so the names must stay identical in both methods.
    super.m_7380_(tag);
    tag.m_128359_("MiracleTier", this.tier);
    tag.m_128350_("MiracleDamage", this.damage);
}

@Override
protected void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    this.tier = tag.m_128461_("MiracleTier");
    this.damage = tag.m_128457_("MiracleDamage");
}

@Override
public boolean m_20068_() {

    return true;
}

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Trail particles spawn only when f_46443_ is set, three per call, each offset from the
        // entity's position by (random - 0.5) * 0.3, which is -0.15 to 0.15 on every axis.
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 3; i++) {
                double ox = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                double oy = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                double oz = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                this.m_9236_().m_7106_(
                        Particle_Registery.ELECTRICITY_PARTICLE.get(),
                        this.m_20185_() + ox,
                        this.m_20186_() + oy,
                        this.m_20189_() + oz,
                        0.0, 0.0, 0.0
                );
            }
        }

        // Align rotation with the direction of travel
        Vec3 motion = this.m_20184_();
        // Motion with an m_82556_ value of 0.0001 or less leaves the previous angles untouched,
        // because atan2 of near-zero components gives no useful heading.
        if (motion.m_82556_() > 0.0001) {
            double x = motion.f_82479_;
            double y = motion.f_82480_;
            double z = motion.f_82481_;
            // Yaw is the horizontal heading in degrees minus 90: motion (1, 0, 0) gives atan2(0,
            // 1) = 0, so yaw is -90, and motion (0, 0, 1) gives 90 - 90 = 0.
            float yaw = (float) (Math.atan2(z, x) * (180.0 / Math.PI)) - 90f;
            // Pitch is the negated elevation angle: straight-up motion (0, 1, 0) gives -atan2(1,
            // 0) = -90 degrees, and level motion gives 0.
            float pitch = (float) -(Math.atan2(y, Math.sqrt(x * x + z * z)) * (180.0 / Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
            // The same angles also go into f_19859_ and f_19860_, so after each call both pairs of
            // rotation fields hold identical values.
            this.f_19859_ = yaw;
            this.f_19860_ = pitch;
        }

        // Lifetime cap: once f_19797_ passes 60, the projectile removes itself even if it has hit
        // nothing.
        if (this.f_19797_ > 60) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity hit = result.m_82443_();
        // A struck part entity is resolved to its parent for the living check and the armor
        // lookup, but hurtWithArmorPiercing still sends the damage to the part that was actually
        // hit.
        Entity target = hit instanceof PartEntity<?> part
                ? part.getParent()
                : hit;

        if (target instanceof LivingEntity livingTarget) {
            hurtWithArmorPiercing(hit, livingTarget, this.damage);
            // Both fields are zeroed after the direct hit and before doAoeDamage; the area filter
            // excludes only m_19749_(), so the struck target can be caught by the area pass too.
            livingTarget.f_19802_ = 0;
            livingTarget.f_20917_ = 0;
        }

        // The area damage and the burst run whether or not the struck entity was living.
        doAoeDamage();
        spawnHitParticles();
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        doAoeDamage();
        spawnHitParticles();
        this.m_146870_();
    }

    private void spawnHitParticles() {
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 3);
        }
    }

    private void doAoeDamage() {
        // Damage runs only when f_46443_ is false, which is the opposite side from the trail
        // particles.
        if (this.m_9236_().f_46443_) return;

        // The radius doubles from 2 to 4 when m_20069_() is true.
        float radius = this.m_20069_() ? 4.0f : 2.0f;
        float aoeDamage = this.damage / 2.0f;

        // The box is a cube of side 2 * radius centred on the spear; the predicate then keeps only
        // entities whose m_20270_ distance is within radius, and always skips whatever m_19749_()
        // returns.
        AABB area = new AABB(
                this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );

        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                e -> e != this.m_19749_() && e.m_20270_(this) <= radius
        );

        for (LivingEntity entity : targets) {
            // Each area target passes itself as both the entity to damage and the armor holder.
            hurtWithArmorPiercing(entity, entity, aoeDamage);
        }
    }

    // Temporarily weakens the target's armor for the hit, then restores it
    private void hurtWithArmorPiercing(Entity hit, LivingEntity target, float baseDamage) {
        // Without an armor attribute instance, the else branch damages target rather than hit, so
        // a struck part passes its damage straight to the parent.
        AttributeInstance armor = target.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            // The base value and a copy of the modifier list are saved first; the copy is needed
            // because the loop below removes and re-adds modifiers on the same instance.
            double originalBase = armor.m_22115_();
            List<AttributeModifier> originalModifiers = new ArrayList<>(armor.m_22122_());
            List<AttributeModifier> permanent = new ArrayList<>();

            // Base armor drops to 70% and every modifier amount is halved: base 10 with one +4
            // modifier becomes 7 and +2 for the damage call.
            armor.m_22100_(originalBase * 0.7);
            for (AttributeModifier modifier : originalModifiers) {
                // Modifiers for which m_22127_ reports true are recorded in permanent before they
                // are removed, so the restore step can re-add them the same way.
                if (armor.m_22127_(modifier.m_22209_())) permanent.add(modifier);
                armor.m_22120_(modifier.m_22209_());
                armor.m_22125_(
                        new AttributeModifier(
                                modifier.m_22209_(),
                                modifier.m_22214_(),
                                modifier.m_22218_() * 0.5,
                                modifier.m_22217_()
                        )
                );
            }
            // The damage source is built from this projectile and m_19749_(), and it is applied to
            // hit, which may be a part rather than target.
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);

            // Restoration comes right after the single damage call: the saved base goes back, each
            // halved copy is removed by id, and the original modifier object is re-added through
            // m_22125_ if it was recorded, otherwise through m_22118_.
            armor.m_22100_(originalBase);
            for (AttributeModifier modifier : originalModifiers) {
                armor.m_22120_(modifier.m_22209_());
                if (permanent.contains(modifier)) armor.m_22125_(modifier);
                else armor.m_22118_(modifier);
            }
        } else {
            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), baseDamage);
        }
    }

    @Override
    public void m_7822_(byte id) {
        // Handles event byte 3 from spawnHitParticles with fifteen particles at the spear's
        // position, each with a random velocity of up to 0.25 on each axis; any other id is
        // ignored.
        if (id == 3) {
            for (int i = 0; i < 15; i++) {
                double mx = (this.f_19796_.m_188500_() - 0.5) * 0.5;
                double my = (this.f_19796_.m_188500_() - 0.5) * 0.5;
                double mz = (this.f_19796_.m_188500_() - 0.5) * 0.5;
                this.m_9236_().m_7106_(
                        Particle_Registery.ELECTRICITY_PARTICLE.get(),
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        mx, my, mz
                );
            }
        }
    }


    @Override
    protected void m_8097_() {

    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
