/*
 * Void-type breath whose effects run over later server ticks rather than inside cast. A cast
 * records an entry holding the owner's UUID, level and enhanced flag in a static list, and the END
 * phase of each server tick walks that list. Each tick an entry spawns cone particles in front of
 * its owner, and on every fourth elapsed tick it damages living entities inside the cone. An entry
 * is dropped after 20 processed ticks, or as soon as its owner is not found in its level as a
 * living, alive entity.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Particle_Registery;

/**
 * Pyromancy: Void Fire Breath
 *
 * Casts a continuous void-fire stream for 1 second (20 ticks). Particles are
 * emitted every tick from just below the caster's eyes, and every 4 ticks
 * (5× per second) any living entity inside the roughly 57-degree cone takes
 * damage.
 *
 * The beam is rendered server-side as void-fire flame particles so all nearby
 * clients can see it.
 *
 * Damage intervals: 5 hits over 20 ticks.
 *   Normal    — 0.4 damage per hit  (2 damage total)
 *   Enhanced  — 1.0 damage per hit  (5 damage total)
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VoidFireBreath extends PyromancyBase {

    /**
     * One list for all casters and levels; entries are added in cast and removed through the
     * iterator in onServerTick, and repeated casts stack as separate entries.
     */
    private static final List<ActiveBreath> ACTIVE = new ArrayList<>();

    private static final int    DURATION        = 20;   // 1 second total
    private static final int    DAMAGE_INTERVAL = 4;    // damage every 4 ticks (5 damage pulses)
    /**
     * Compared against the angle computed in damageInCone from the acos of the dot product with
     * the look vector.
     */
    private static final double CONE_HALF_ANGLE = 0.5;  // radians ≈ 28.6° → 57° full cone
    private static final double NORMAL_RANGE    = 4.0;
    private static final double ENHANCED_RANGE  = 7.0;
    private static final float  NORMAL_DMG      = 0.4f;
    private static final float  ENHANCED_DMG    = 1.0f;

    /**
     * Per-cast state; the owner is held by UUID and looked up again each tick, so an owner who
     * cannot be found ends the breath.
     */
    private static final class ActiveBreath {
        final UUID      ownerUUID;
        final ServerLevel level;
        final boolean   enhanced;
        /**
         * Counts down once per processed tick; elapsed = DURATION - ticksLeft drives the damage
         * schedule.
         */
        int ticksLeft = DURATION;

        ActiveBreath(UUID ownerUUID, ServerLevel level, boolean enhanced) {
            this.ownerUUID = ownerUUID;
            this.level     = level;
            this.enhanced  = enhanced;
        }
    }

    /**
     * With a cooldown of 0, overlapping casts each add their own entry with its own damage pulses.
     */
    @Override public int getCooldown() { return 0; }

    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }

    @Override public boolean isLordPyromancy() { return false; }

    @Override public PyromancyType getPyromancyType() { return PyromancyType.VOID; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        // Nothing visible or harmful happens in this call; effects begin when onServerTick next
        // processes the list.
        ACTIVE.add(new ActiveBreath(entity.m_20148_(), serverLevel, isEnhanced));

        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.6f, 0.6f);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // START-phase events are ignored so that each entry advances once per server tick.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;

        var iter = ACTIVE.iterator();
        while (iter.hasNext()) {
            ActiveBreath breath = iter.next();
            int elapsed = DURATION - breath.ticksLeft;

            // The lookup uses only the entry's own level, so an owner who is now in another level
            // is not found and the entry is removed.
            Entity raw = breath.level.m_8791_(breath.ownerUUID);
            if (!(raw instanceof LivingEntity owner) || !owner.m_6084_()) {
                iter.remove();
                continue;
            }

            spawnBreathParticles(breath.level, owner, breath.enhanced);

            // Damage pulse every DAMAGE_INTERVAL ticks.
            // elapsed==0 → pulse 1, elapsed==4 → pulse 2 … elapsed==16 → pulse 5, elapsed==20 done.
            if (elapsed % DAMAGE_INTERVAL == 0) {
                damageInCone(breath.level, owner, breath.enhanced);
            }

            breath.ticksLeft--;
            // Removal comes after the decrement, so an entry runs for elapsed 0 through 19,
            // exactly 20 ticks.
            if (breath.ticksLeft <= 0) iter.remove();
        }
    }

    // ── Damage ────────────────────────────────────────────────────────────────

    private static void damageInCone(ServerLevel level, LivingEntity owner, boolean enhanced) {
        double range   = enhanced ? ENHANCED_RANGE : NORMAL_RANGE;
        float  damage  = enhanced ? ENHANCED_DMG   : NORMAL_DMG;
        Vec3   look    = owner.m_20154_();
        // Same origin as spawnBreathParticles, 0.2 below eye height, so the damage cone and the
        // visible particles start from the same point.
        Vec3   origin  = new Vec3(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());

        // A cube grown by range around the origin gives the candidate list; the distance and angle
        // tests below trim it to the cone.
        AABB searchBox = new AABB(origin, origin).m_82400_(range);
        List<LivingEntity> targets = level.m_45976_(LivingEntity.class, searchBox);

        for (LivingEntity target : targets) {
            // Skips the owner, dead targets, targets that pass the owner's m_7307_ check, and
            // players that pass m_7500_.
            if (target == owner || !target.m_6084_()
                    || owner.m_7307_(target)
                    || (target instanceof Player p && p.m_7500_())) continue;

            Vec3   toTarget  = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0)
                                                .m_82546_(origin);
            double dist      = toTarget.m_82553_();
            // Distance is measured to the target's mid-height point; targets beyond range or
            // within 0.5 of the origin are skipped.
            if (dist > range || dist < 0.5) continue;

            // For example, a target 4 blocks ahead and 1 block off-axis sits at about atan(1/4) =
            // 0.245 rad, inside the 0.5 limit.
            double angle = Math.acos(toTarget.m_82541_().m_82526_(look));
            if (angle > CONE_HALF_ANGLE) continue;

            target.f_19802_ = 0;
            target.m_6469_(level.m_269111_().m_287172_(), damage);
        }
    }

    // ── Particle geometry ────────────────────────────────────────────────────

    private static void spawnBreathParticles(ServerLevel level, LivingEntity owner, boolean enhanced) {
        double range  = enhanced ? ENHANCED_RANGE : NORMAL_RANGE;
        Vec3   look   = owner.m_20154_();
        Vec3   origin = new Vec3(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());

        int steps = 4;
        for (int i = 0; i < steps; i++) {
            // t takes the values 0.125, 0.375, 0.625 and 0.875. With normal range 4, puffs centre
            // 0.5, 1.5, 2.5 and 3.5 blocks ahead with spreads 0.125, 0.375, 0.625 and 0.875,
            // widening the cone as it travels.
            double t      = (i + 0.5) / steps;
            double radius = t * 0.25 * range;
            Vec3   center = origin.m_82549_(look.m_82490_(t * range));
            level.m_8767_(Particle_Registery.VOID_FIRE_FLAME.get(),
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    3, radius, radius, radius, 0.02);
        }
    }
}
