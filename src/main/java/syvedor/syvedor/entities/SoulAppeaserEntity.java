/*
 * Runs a stationary area effect that pulses every 20 ticks on the branch where f_46443_ is false.
 * Each pulse damages entities in the area for which isUndead holds, heals those that are not
 * Monster instances, and skips the owner, who gets half the heal instead. The f_46443_ branch only
 * draws a rotating ring of soul particles every third tick. Call setStats after construction:
 * lifetimeTicks starts at 0, so an entity with no stats is removed on its first tick on the
 * f_46443_-false branch.
 */
package syvedor.syvedor.entities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SoulAppeaserEntity extends Entity {
    private static final double RADIUS = 4.0;
    private static final int PULSE_INTERVAL = 20;
    /**
     * Counted separately on each branch; it times both the particle ring rotation and the pulses.
     */
    private int ticksAlive = 0;
    private int lifetimeTicks = 0;
    private float damageAmount = 0;
    private float healAmount = 0;
    /**
     * The owner is not saved, so after a reload it is null and the former owner is treated like
     * any other entity in the area.
     */
    private LivingEntity owner;

    public SoulAppeaserEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    public void setOwner(LivingEntity entity) {
        this.owner = entity;
    }

    public void setStats(int lifetimeTicks, float damageAmount, float healAmount) {
        this.lifetimeTicks = lifetimeTicks;
        this.damageAmount = damageAmount;
        this.healAmount = healAmount;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // soul particles circling just outside the radius, drifting upward
            if (ticksAlive % 3 == 0) {
                for (int i = 0; i < 6; i++) {
                    double angle = i * (Math.PI * 2 / 6) + ticksAlive * 0.05;
                    double ox = Math.cos(angle) * (RADIUS + 0.5);
                    double oz = Math.sin(angle) * (RADIUS + 0.5);
                    m_9236_().m_7106_(ParticleTypes.f_123810_, this.m_20185_() + ox, this.m_20186_(), this.m_20189_() + oz, 0, 0.08, 0);
                }
            }
            ticksAlive++;
            return;
        }
        ticksAlive++;
        // Pulses fall on ticks 20, 40 and so on; since this check runs before removal, a lifetime
        // of 100 gives five pulses, the last on tick 100.
        if (ticksAlive % PULSE_INTERVAL == 0) {
            applyEffects();
        }
        if (ticksAlive >= lifetimeTicks) {
            this.m_146870_();
        }
    }

    private void applyEffects() {
        // The box is the entity's bounds grown by 4 on every side, a square area, so its corners
        // reach past the circle the particles draw.
        AABB area = this.m_20191_().m_82400_(RADIUS);
        List<LivingEntity> nearbyEntities = m_9236_().m_45976_(LivingEntity.class, area);
        for (LivingEntity entity : nearbyEntities) {
            if (entity == owner) {
                continue;
            }
            // Monsters that fail isUndead are neither damaged nor healed.
            if (isUndead(entity)) {
                entity.m_6469_(m_269291_().m_269425_(), damageAmount);
            } else if (!isMonster(entity)) {
                entity.m_5634_(healAmount);
            }
        }
        // The owner is healed on every pulse while non-null and m_21224_() is false, even when
        // standing outside the area.
        if (owner != null && !owner.m_21224_()) {
            owner.m_5634_(healAmount * 0.5f);
        }
    }

    private boolean isUndead(LivingEntity entity) {
        return entity.m_6336_() == MobType.f_21641_;
    }

    private boolean isMonster(LivingEntity entity) {
        return entity instanceof Monster;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys read as 0, so an old save without LifetimeTicks is removed on its next
        // tick.
        this.lifetimeTicks = tag.m_128451_("LifetimeTicks");
        this.damageAmount = tag.m_128457_("DamageAmount");
        this.healAmount = tag.m_128457_("HealAmount");
        this.ticksAlive = tag.m_128451_("TicksAlive");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("LifetimeTicks", this.lifetimeTicks);
        tag.m_128350_("DamageAmount", this.damageAmount);
        tag.m_128350_("HealAmount", this.healAmount);
        tag.m_128405_("TicksAlive", this.ticksAlive);
    }
}
