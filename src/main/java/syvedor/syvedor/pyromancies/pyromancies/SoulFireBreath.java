package syvedor.syvedor.pyromancies.pyromancies;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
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
import syvedor.syvedor.registeries.Effect_Registery;

/**
 * Soul Fire Breath — sustained tick-based damage cone.
 *
 * On cast a ticker registers. Every tick for the duration:
 *   - Particles fan out in a cone in the direction the caster is looking
 *   - Living entities inside the cone take 0.4 damage every 4 ticks on normal
 *   - Living entities inside the cone take 1.0 damage every 4 ticks on enhanced
 *   - Damaged entities receive soul burn for 3 seconds (5 seconds on enhanced)
 *
 * Uses Forge's ServerTickEvent so it runs in the server tick loop.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoulFireBreath extends PyromancyBase {

    /**
     * Shared by every caster and level. cast never looks for an existing entry and the cooldown is
     * 0, so overlapping casts by one owner stack their damage.
     */
    private static final List<ActiveBreath> ACTIVE = new ArrayList<>();

    // ── Tuning ────────────────────────────────────────────────────────────────
    private static final int    DURATION           = 20; // ticks (1 second)
    /**
     * Over DURATION 20, damage lands at elapsed 0, 4, 8, 12 and 16: five hits per cast. That is
     * 2.0 total on normal and 5.0 on enhanced.
     */
    private static final int    DAMAGE_INTERVAL    = 4;   // deal damage every 4 ticks
    /**
     * This is the half-angle tested against acos of the dot product, so the full cone is about 57
     * degrees.
     */
    private static final double CONE_HALF_ANGLE    = 0.5; // radians (~29 degrees)
    private static final double NORMAL_RANGE       = 4.0;
    private static final double ENHANCED_RANGE     = 7.0;
    private static final float  NORMAL_DMG         = 0.4f;  // per hit every 4 ticks = 2/sec
    private static final float  ENHANCED_DMG       = 1.0f;  // per hit every 4 ticks = 5/sec

    // ── Active breath tracking ────────────────────────────────────────────────

    private static final class ActiveBreath {
        /**
         * The owner is held by UUID and looked up again every tick. When it is not found or not
         * alive, the breath ends early.
         */
        final UUID        ownerUUID;
        final ServerLevel level;
        final boolean     enhanced;
        /**
         * Counts down from DURATION. The entry is removed when it reaches 0.
         */
        int               ticksLeft = DURATION;

        ActiveBreath(UUID ownerUUID, ServerLevel level, boolean enhanced) {
            this.ownerUUID = ownerUUID;
            this.level     = level;
            this.enhanced  = enhanced;
        }
    }

    // ── PyromancyBase ─────────────────────────────────────────────────────────

    @Override public int getCooldown() { return 0; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyromancy, boolean isEnhanced) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;
        ACTIVE.add(new ActiveBreath(entity.m_20148_(), serverLevel, isEnhanced));
        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 0.6f, 0.8f);
    }

    // ── Tick loop ─────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END. Without the phase check every breath would
        // tick twice per server tick.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;

        Iterator<ActiveBreath> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ActiveBreath breath = it.next();
            // elapsed is computed before the decrement, so the first tick is elapsed 0 and deals
            // damage at once.
            int elapsed = DURATION - breath.ticksLeft;

            Entity raw = breath.level.m_8791_(breath.ownerUUID);
            if (!(raw instanceof LivingEntity owner) || !owner.m_6084_()) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                it.remove();
                continue;
            }

            spawnBreathParticles(breath.level, owner, breath.enhanced);

            if (elapsed % DAMAGE_INTERVAL == 0) {
                damageInCone(breath.level, owner, breath.enhanced);
            }

            breath.ticksLeft--;
            if (breath.ticksLeft <= 0) it.remove();
        }
    }

    // ── Cone damage ───────────────────────────────────────────────────────────

    private static void damageInCone(ServerLevel level, LivingEntity owner, boolean enhanced) {
        double range   = enhanced ? ENHANCED_RANGE : NORMAL_RANGE;
        float  dmg     = enhanced ? ENHANCED_DMG   : NORMAL_DMG;
        Vec3   look    = owner.m_20154_();
        Vec3   origin  = new Vec3(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());

        AABB box = new AABB(origin, origin).m_82400_(range);

        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class, box,
                e -> e != owner && e.m_6084_() && !owner.m_7307_(e)
        );

        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_()
                    .m_82520_(0, target.m_20206_() * 0.5, 0)
                    .m_82546_(origin);
            double dist = toTarget.m_82553_();

            // The cube query is trimmed to a sphere of range. Targets under 0.5 away are skipped
            // because a near-zero vector gives no usable direction.
            if (dist > range || dist < 0.5) continue;

            // Dot product check — is target within the cone?
            double dot = toTarget.m_82541_().m_82526_(look);
            double angle = Math.acos(dot);

            if (angle > CONE_HALF_ANGLE) continue; // outside cone

            // Clear hurt immunity so each interval hit lands.
            target.f_19802_ = 0;
            target.m_6469_(level.m_269111_().m_269104_(owner, owner), dmg);
            // Burn is 100 ticks on enhanced and 60 on normal. It is reapplied on every hit.
            target.m_147207_(new MobEffectInstance(
                    Effect_Registery.SOUL_BURN.get(), enhanced ? 100 : 60, 0
            ), owner);
        }
    }

    // ── Particle cone ─────────────────────────────────────────────────────────

    private static void spawnBreathParticles(ServerLevel level, LivingEntity owner, boolean enhanced) {
        double range  = enhanced ? ENHANCED_RANGE : NORMAL_RANGE;
        Vec3   look   = owner.m_20154_();
        Vec3   origin = new Vec3(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());

        // Spawn a handful of particles fanning along the cone each tick
        int steps = 4;
        for (int i = 0; i < steps; i++) {
            // t takes the midpoints 0.125, 0.375, 0.625 and 0.875 of four equal segments along the
            // range.
            double t      = (i + 0.5) / steps;
            // On normal range 4, spread grows from 0.125 to 0.875. On enhanced range 7, it grows
            // from about 0.22 to 1.53.
            double spread = t * 0.25 * range; // cone widens with distance
            Vec3   center = origin.m_82549_(look.m_82490_(t * range));

            level.m_8767_(ParticleTypes.f_123745_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    3, spread, spread, spread, 0.02);
        }
    }

}
