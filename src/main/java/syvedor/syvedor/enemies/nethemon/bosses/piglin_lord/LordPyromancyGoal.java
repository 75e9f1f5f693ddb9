package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.entities.projeciles.fires.EruptionWave;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Cooldown-gated spell picker for the Piglin Lord.
 *
 * <p>The normal lord only casts Homing Cinders, the enhanced lord casts the
 * Eruption, and the Main lord may also cast the Arena Eruption. Every cast is
 * gated on its own cooldown plus a short global cooldown, and enhancement
 * shortens both.</p>
 */
public class LordPyromancyGoal extends Goal {

    /** Multiplier applied to windups and cooldowns when enhanced. */
    private static final float ENHANCED_SPEEDUP = 0.70f;
    /** Minimum gap between any two casts. */
    private static final int GLOBAL_COOLDOWN = 40;
    /** Casts wait this long after spawn. */
    private static final int OPENING_DELAY = 60;

    /**
     * Windup and cooldown are in ticks. When enhanced, scaled multiplies both by 0.7, so a
     * cooldown of 160 becomes 112.
     */
    private enum Spell {
        HOMING_CINDERS(10, 120),
        ERUPTION(10, 160),
        ARENA_ERUPTION(10, 240);

        final int windup;
        final int cooldown;

        Spell(int windup, int cooldown) {
            this.windup = windup;
            this.cooldown = cooldown;
        }
    }

    private final PiglinLord mob;

    /** Per-spell earliest allowed cast tick. */
    private final long[] readyAt = new long[Spell.values().length];
    /**
     * Like readyAt, this starts at 0, so the first cast is held back only by the opening delay,
     * line of sight and range.
     */
    private long globalReadyAt = 0;

    /** Gating checks run every 5 ticks; the cast itself then plays its windup. */
    private int checkDelay = 0;

    @Nullable
    private Spell pending;
    private int windup = 0;

    public LordPyromancyGoal(PiglinLord mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        // The pre-decrement lets the very first call check at once (0 becomes -1). After that, a
        // check runs on every fifth call.
        if (--checkDelay > 0) return false;
        checkDelay = 5;
        Spell chosen = chooseSpell(target);
        if (chosen == null) return false;
        pending = chosen;
        return true; // committed; the windup/cast happens in the start/tick pair
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        // This goes false once the windup reaches zero, because the cast clears pending and
        // windup. The goal therefore ends after exactly one cast.
        return pending != null && windup > 0 && target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        // The windup never drops below 6 ticks; an enhanced windup of 10 becomes 7.
        windup = scaled(pending.windup, 6);
        String anim = animationFor(pending);
        mob.triggerAnim("action", anim);
        mob.m_5496_(SoundEvents.f_11701_, 1.2f, 0.6f); // charge cue
    }

    private static String animationFor(Spell spell) {
        return switch (spell) {
            case HOMING_CINDERS -> "cinders_cast";
            case ERUPTION -> "eruption_cast";
            case ARENA_ERUPTION -> "arena_cast";
        };
    }

    @Override
    public void m_8041_() {
        pending = null;
        windup = 0;
    }

    @Override
    public boolean m_183429_() {
        // True so the windup countdown and the facing update advance on every tick.
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || pending == null) return;
        // Stand still and face the target during the windup.
        mob.m_21573_().m_26573_();
        mob.m_21563_().m_24960_(target, 60f, 60f);
        if (--windup <= 0) {
            Spell spell = pending;
            // Cleared before casting so the continue check fails and the goal stops right after
            // this cast.
            pending = null;
            windup = 0;
            cast(spell, target);
        }
    }

    /** Shorter windups/cooldowns when boosted. */
    private int scaled(int ticks, int min) {
        return mob.isEnhanced() ? Math.max(min, (int) (ticks * ENHANCED_SPEEDUP)) : ticks;
    }

    private boolean ready(Spell spell) {
        long now = mob.m_9236_().m_46467_();
        // Both this spell's own cooldown and the global gap must have passed.
        return now >= globalReadyAt && now >= readyAt[spell.ordinal()];
    }

    @Nullable
    private Spell chooseSpell(LivingEntity target) {
        // No casts right after spawn.
        if (mob.f_19797_ < OPENING_DELAY) return null;
        // Casting needs line of sight.
        if (!mob.m_21574_().m_148306_(target)) return null;
        double dist = mob.m_20270_(target);
        // An enhanced lord never falls back to Homing Cinders, and a normal lord never casts an
        // eruption.
        if (mob.isEnhanced()) {
            // Priority order: arena eruption (Main lord only), then an eruption wave.
            if (mob.isMain() && ready(Spell.ARENA_ERUPTION) && dist <= 14) return Spell.ARENA_ERUPTION;
            if (ready(Spell.ERUPTION) && dist >= 3 && dist <= 18) return Spell.ERUPTION;
        } else if (ready(Spell.HOMING_CINDERS) && dist >= 4 && dist <= 24) {
            return Spell.HOMING_CINDERS;
        }
        return null;
    }

    private void cast(Spell spell, LivingEntity target) {
        // Off the server nothing is cast and no cooldown is set, so the spell stays ready.
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        switch (spell) {
            case HOMING_CINDERS -> castHomingCinders(level, target);
            case ERUPTION -> castEruption(level, target);
            case ARENA_ERUPTION -> castArenaEruption(level);
        }
        long now = level.m_46467_();
        // Cooldowns count from the cast, not from the windup start. The spell floor is 20 ticks
        // and the global floor is 10; the global gap of 40 becomes 28 when enhanced.
        readyAt[spell.ordinal()] = now + scaled(spell.cooldown, 20);
        globalReadyAt = now + scaled(GLOBAL_COOLDOWN, 10);
    }

    /** A ring of fireballs launched upward and outward, each homing toward the target. */
    private void castHomingCinders(ServerLevel level, LivingEntity target) {
        // Enhancement raises the count and the homing strength.
        boolean enhanced = mob.isEnhanced();
        int count = enhanced ? 8 : 5;
        double homing = enhanced ? 0.35 : 0.22;
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced: 5 cinders sit 72 degrees apart, 8 sit 45 degrees apart.
            double angle = i * (Math.PI * 2 / count);
            // Normalising 0.5 horizontal against 0.6 vertical tilts each cinder about 50 degrees
            // above horizontal.
            Vec3 dir = new Vec3(Math.cos(angle) * 0.5, 0.6, Math.sin(angle) * 0.5).m_82541_();
            PyromancyFireBall cinder = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(),
                    mob, dir.f_82479_, dir.f_82480_, dir.f_82481_, level, PyromancyFireBall.FireType.NORMAL, false);
            cinder.m_6034_(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
            // Each cinder starts at 0.5 blocks per tick along that direction before homing steers
            // it.
            cinder.m_20256_(dir.m_82490_(0.5));
            cinder.setHoming(target, homing);
            level.m_7967_(cinder);
        }
        level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 1.2f);
    }

    /** An eruption wave sent along the horizontal line toward the target. */
    private void castEruption(ServerLevel level, LivingEntity target) {
        Vec3 dir = new Vec3(target.m_20185_() - mob.m_20185_(), 0, target.m_20189_() - mob.m_20189_());
        // With under 0.01 blocks of horizontal offset the direction can't be normalised usefully,
        // so the wave follows the boss's flattened look direction instead.
        dir = dir.m_82556_() < 1.0E-4 ? new Vec3(mob.m_20154_().f_82479_, 0, mob.m_20154_().f_82481_).m_82541_()
                : dir.m_82541_();
        EruptionWave wave = new EruptionWave(Registery_Entities.ERUPTION_WAVE.get(),
                level, mob, dir, mob.isEnhanced());
        level.m_7967_(wave);
    }

    /**
     * Arena Eruption: several delayed volleys of stationary eruptions at random
     * floor spots around the boss.
     */
    private void castArenaEruption(ServerLevel level) {
        // Enhancement doubles the number of volleys.
        boolean enhanced = mob.isEnhanced();
        int waves = enhanced ? 16 : 8;
        for (int wave = 0; wave < waves; wave++) {
            // Volleys are 4 ticks apart: 8 volleys span ticks 0 to 28, and 16 span ticks 0 to 60.
            final int delay = wave * 4;
            DelayedTasks.run(delay, () -> {
                // This runs later, so it skips if the boss has died, and it reads the boss's
                // position at that moment.
                if (!mob.m_6084_()) return;
                // Each volley has 6 to 11 eruptions.
                int eruptions = 6 + level.f_46441_.m_188503_(6);
                for (int i = 0; i < eruptions; i++) {
                    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                    double distance = 2 + level.f_46441_.m_188500_() * 14; // 2..16 blocks from boss
                    double x = mob.m_20185_() + Math.cos(angle) * distance;
                    double z = mob.m_20189_() + Math.sin(angle) * distance;
                    double y = findFloorY(level, x, mob.m_20186_(), z);
                    if (Double.isNaN(y)) continue; // e.g. over a ravine
                    EruptionWave eruption = new EruptionWave(
                            Registery_Entities.ERUPTION_WAVE.get(),
                            level, mob, new Vec3(1, 0, 0), enhanced);
                    eruption.setStationary(true);
                    eruption.m_6034_(x, y, z);
                    level.m_7967_(eruption);
                }
                level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                        SoundEvents.f_11913_, SoundSource.HOSTILE, 0.5f, 0.8f + level.f_46441_.m_188501_() * 0.4f);
            });
        }
    }

    /**
     * The standing height found by searching down from 3 blocks above
     * (x, startY, z), or NaN if there isn't one.
     */
    private static double findFloorY(ServerLevel level, double x, double startY, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                Mth.m_14107_(x), Mth.m_14107_(startY) + 3, Mth.m_14107_(z));
        // The scan covers ten blocks, from three above startY down to six below; startY 64.5
        // checks y 67 down to 58.
        for (int i = 0; i < 10; i++) {
            BlockState state = level.m_8055_(pos);
            // The first block with a non-empty collision shape ends the search, whether or not it
            // turns out to be a floor.
            if (!state.m_60812_(level, pos).m_83281_()) {
                // Solid: only a floor if there's headroom above.
                BlockPos above = pos.m_7494_();
                boolean freeAbove = level.m_8055_(above).m_60812_(level, above).m_83281_();
                // The standing height is the top face of that solid block.
                return freeAbove ? pos.m_123342_() + 1.0 : Double.NaN;
            }
            pos.m_122173_(Direction.DOWN);
        }
        return Double.NaN;
    }
}
