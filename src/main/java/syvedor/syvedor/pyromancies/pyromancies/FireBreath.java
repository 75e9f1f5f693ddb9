/*
 * Runs a short flame breath as server-side state. cast records an ActiveBreath in the shared
 * static ACTIVE list, and the Forge server tick handler then advances each entry once per tick. On
 * each pass it looks the owner up by UUID in the stored level, spawns flame particles along the
 * owner's look direction, and on every fourth pass damages living entities inside a cone in front
 * of the owner. An entry is dropped after DURATION passes, or as soon as its owner is not found as
 * a LivingEntity or fails m_6084_().
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Particle_Registery;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FireBreath extends PyromancyBase {

    /**
     * Entries are added only in cast and removed only through the iterator in onServerTick, so
     * removing an entry never disturbs the loop that walks the list.
     */
    private static final List<ActiveBreath> ACTIVE = new ArrayList<>();

    private static final int DURATION = 20;  // total ticks a breath lasts
    private static final int DAMAGE_INTERVAL = 4; // deal damage every N ticks
    private static final double CONE_HALF_ANGLE = 0.5; // radians ~= 28 degrees
    private static final double NORMAL_RANGE = 4.0;
    private static final double ENHANCED_RANGE = 7.0;
    private static final float NORMAL_DMG = 0.4f;
    private static final float ENHANCED_DMG = 1.0f;

    /**
     * Holds the owner's UUID rather than the entity, so the owner is looked up again on every
     * pass, and a lookup that finds no living owner ends the breath.
     */
    private static final class ActiveBreath {
        final UUID ownerUUID;
        final ServerLevel level;
        final boolean enhanced;
        int ticksLeft;

        ActiveBreath(UUID ownerUUID, ServerLevel level, boolean enhanced) {
            this.ownerUUID = ownerUUID;
            this.level = level;
            this.enhanced = enhanced;
            this.ticksLeft = DURATION;
        }
    }

    /**
     * Each cast adds a separate entry, so casting again while a breath runs makes both entries
     * tick and deal damage independently.
     */
    @Override
    public int getCooldown() {
        return 0; // Special case: no cooldown
    }

    @Override
    public PyrmancyTexture getTextureForPyromancy() {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy() {
        return false;
    }

    @Override
    public PyromancyType getPyromancyType() {
        return PyromancyType.NETHER;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack stack, boolean enhanced) {
        // Only a ServerLevel gets an entry, because the tick handler needs one both to find the
        // owner by UUID and to spawn particles.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            ACTIVE.add(new ActiveBreath(entity.m_20148_(), serverLevel, enhanced));

            level.m_6263_(null,
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11705_,
                    SoundSource.PLAYERS, 0.6f, 1.2f);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each entry advances once per server tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;

        Iterator<ActiveBreath> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ActiveBreath breath = it.next();
            // tickNum counts up from 0: with DURATION 20 the first pass sees 0 and the last sees
            // 19.
            int tickNum = DURATION - breath.ticksLeft;

            Entity raw = breath.level.m_8791_(breath.ownerUUID);
            if (!(raw instanceof LivingEntity owner) || !owner.m_6084_()) {
                it.remove();
                continue;
            }

            // Spawn particles every tick
            spawnBreathParticles(breath.level, owner, breath.enhanced);

            // Deal damage every DAMAGE_INTERVAL ticks
            if (tickNum % DAMAGE_INTERVAL == 0) {
                // With DAMAGE_INTERVAL 4 this runs at tickNum 0, 4, 8, 12 and 16, which is five
                // hits per breath: 2.0 total damage when normal and 5.0 when enhanced.
                damageInCone(breath.level, owner, breath.enhanced);
            }

            breath.ticksLeft--;
            // The entry is removed in the same pass that brings ticksLeft to 0, so an owner that
            // stays valid gets exactly DURATION passes.
            if (breath.ticksLeft <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Candidates come from a cube reaching range in every direction from a point 0.2 below the
     * owner's eye height. They are then filtered by their true distance to the target's mid-height
     * and by the angle between that direction and the look vector.
     */
    private static void damageInCone(ServerLevel level, LivingEntity owner, boolean enhanced) {
        double range = enhanced ? ENHANCED_RANGE : NORMAL_RANGE;
        float dmg = enhanced ? ENHANCED_DMG : NORMAL_DMG;

        Vec3 lookDir = owner.m_20154_();
        Vec3 eyePos = new Vec3(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());

        AABB box = new AABB(eyePos, eyePos).m_82400_(range);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box,
                e -> e != owner && e.m_6084_());

        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(eyePos);
            double dist = toTarget.m_82553_();
            // The cube's corners reach farther than range, so this check trims it to a sphere;
            // targets closer than 0.5 are skipped, which also avoids normalizing a near-zero
            // vector.
            if (dist > range || dist < 0.5) continue;

            Vec3 toTargetNorm = toTarget.m_82541_();
            double dot = toTargetNorm.m_82526_(lookDir);
            // acos of the dot product is the angle only while lookDir has unit length. For
            // example, a dot of 0.9 gives about 0.451 rad and falls inside the 0.5 cone, while
            // 0.85 gives about 0.555 and falls outside.
            double angle = Math.acos(dot);
            if (angle > CONE_HALF_ANGLE) continue;

            // Clear hurt immunity so each interval hit lands.
            target.f_19802_ = 0;
            target.m_6469_(level.m_269111_().m_269549_(), dmg);
            target.m_20254_(enhanced ? 5 : 3);
        }
    }

    /**
     * Places 4 particle bursts along the look direction at t = 0.125, 0.375, 0.625 and 0.875 of
     * range, with spread 0.25 × t × range. At the normal range of 4 that gives distances 0.5 to
     * 3.5 and spreads 0.125 to 0.875, so the flames widen like the damage cone.
     */
    private static void spawnBreathParticles(ServerLevel level, LivingEntity owner, boolean enhanced) {
        double range = enhanced ? ENHANCED_RANGE : NORMAL_RANGE;
        Vec3 lookDir = owner.m_20154_();
        Vec3 eyePos = new Vec3(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());

        ParticleOptions flameParticle = Particle_Registery.NETHER_FIRE_FLAME.get();
        int steps = 4;
        for (int i = 0; i < steps; i++) {
            double t = (i + 0.5) / steps;
            double dist = t * range;
            double spread = t * 0.25 * range;
            Vec3 pos = eyePos.m_82549_(lookDir.m_82490_(dist));
            level.m_8767_(flameParticle,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    3, spread, spread, spread, 0.02);
        }
    }
}
