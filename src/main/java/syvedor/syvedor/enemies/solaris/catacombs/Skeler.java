package syvedor.syvedor.enemies.solaris.catacombs;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Lesser enemy. Stays hidden until a player comes within 5 blocks, then reveals itself
 * and pounces; it stays active until the player has been gone for a while
 * (prevents flicker at the range boundary).
 */
public class Skeler extends Monster implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // -----------------
    // Animations
    // -----------------
    private static final RawAnimation WALK = RawAnimation.begin()
            .thenLoop("animation.skeler.walk");
    private static final RawAnimation IDLE = RawAnimation.begin()
            .thenLoop("animation.skeler.idle");
    private static final RawAnimation ATTACK = RawAnimation.begin()
            .thenPlay("animation.skeler.attack");
    private static final RawAnimation JUMP = RawAnimation.begin()
            .thenPlay("animation.skeler.jump");
    private static final RawAnimation HIDDEN = RawAnimation.begin()
            .thenLoop("animation.skeler.hidden");
    private static final RawAnimation REVEAL = RawAnimation.begin()
            .thenPlay("animation.skeler.reveal");
    private static final RawAnimation CONCEAL = RawAnimation.begin()
            .thenPlay("animation.skeler.conceal");

    // -----------------
    // State machine
    // -----------------
    public enum AmbushState { HIDDEN, REVEALING, ACTIVE, CONCEALING }

    /**
     * The state is synced as an enum ordinal, and getAmbushState indexes values() with it.
     * Reordering or inserting AmbushState constants changes what existing values mean.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(Skeler.class, EntityDataSerializers.f_135028_);

    // ---- Trigger ranges ----
    /** Blocks of proximity to WAKE from hidden. */
    private static final double TRIGGER_RANGE = 5.0;

    /** A player within this many blocks keeps the mob from re-hiding. */
    private static final double RESET_RANGE    = 12.0;

    // ---- Animation durations (ticks) ----
    private static final int REVEAL_TICKS = 8;
    private static final int CONCEAL_TICKS = 10;

    // ---- Anti-flicker ----
    private static final int ACTIVE_MIN_TICKS = 60;

    /**
     * Counts ticks spent in the current state. Every setAmbushState resets it to 0.
     */
    private int stateTimer = 0;
    /**
     * Only changed while ACTIVE and not reset by state changes. A later ACTIVE stretch continues
     * from the old count until a nearby player or a live target sets it back to 0.
     */
    private int ticksSinceLostTarget = 0;

    // -----------------
    // Lunge tuning
    // -----------------

    /** Max range at which the leap on the target triggers. */
    private static final double LUNGE_RANGE = 5.0;
    private static final double LUNGE_MIN_RANGE = 1.5; // don't leap if too close
    private static final int LUNGE_COOLDOWN_TICKS = 40; // 2s between leaps
    private static final int LUNGE_DURATION_TICKS = 8; // how long the forward drift lasts

    private int lungeCooldown = 0;

    /**
     * At 20 ticks per second this is 5 seconds of continuous disengagement.
     */
    private static final int DISENGAGE_TICKS = 100;

    public Skeler(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Custom jump control that keeps the mob jumping while it climbs.
        this.f_21343_ = new SkelerJumpControl(this);
    }

    // -----------------
    // Attributes
    // -----------------
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22288_, 1.2);
    }

    @Override
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/skeler");
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every Skeler starts HIDDEN.
        f_19804_.m_135372_(DATA_STATE, AmbushState.HIDDEN.ordinal());
    }

    public AmbushState getAmbushState() {
        return AmbushState.values()[f_19804_.m_135370_(DATA_STATE)];
    }

    private void setAmbushState(AmbushState state) {
        f_19804_.m_135381_(DATA_STATE, state.ordinal());
        stateTimer = 0;
    }

    // -----------------
    // Sound hooks
    // -----------------

    @Override
    protected SoundEvent m_7515_() {
        // Silent from this hook only while HIDDEN. The other states use the same sound that
        // beginReveal plays.
        if (getAmbushState() == AmbushState.HIDDEN) return null;
        return SoundEvents.f_12423_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_12381_; }

    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12424_; }

    // -----------------
    // Public API
    // -----------------
    public boolean isAmbushing() {
        return getAmbushState() == AmbushState.HIDDEN;
    }

    public void forceReveal() {
        if (getAmbushState() == AmbushState.HIDDEN) {
            // The target is null when no player is within RESET_RANGE. The reveal still runs, but
            // pounce then adds no hop.
            beginReveal(m_9236_().m_45930_(this, RESET_RANGE));
        }
    }

    public void forceHide() {
        // Only acts from ACTIVE. Mid-swing, beginConceal refuses, so this call can do nothing;
        // nothing here retries it.
        if (getAmbushState() == AmbushState.ACTIVE) {
            beginConceal();
        }
    }

    // -----------------
    // State transitions
    // -----------------

    private void beginReveal(Player target) {
        setAmbushState(AmbushState.REVEALING);
        m_6710_(target);
        m_5496_(SoundEvents.f_12423_, 1.5f, 0.7f);
    }

    private void beginConceal() {
        // Don't conceal mid-swing; the ACTIVE tick retries later.
        if (this.f_20911_) return;
        setAmbushState(AmbushState.CONCEALING);
        // Stop pathfinding so the mob doesn't walk while concealing.
        this.m_21573_().m_26573_();
        m_6710_(null); // Remove target so aggro doesn't resume instantly
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        stateTimer++;

        // Tick down the lunge cooldown every tick while it's active.
        if (lungeCooldown > 0) lungeCooldown--;

        // The thresholds compare against ticks spent in the state: REVEALING ends after 8 ticks,
        // CONCEALING after 10.
        switch (getAmbushState()) {
            case REVEALING -> {
                // Wait for reveal animation to finish, then reveal phase -> ACTIVE
                if (stateTimer >= REVEAL_TICKS) {
                    setAmbushState(AmbushState.ACTIVE);
                    // One leap toward the target to commit to the fight.
                    pounce();
                }
            }

            case CONCEALING -> {
                // Finish concealing once the conceal animation has played
                if (stateTimer >= CONCEAL_TICKS) {
                    setAmbushState(AmbushState.HIDDEN);
                }
            }

            case ACTIVE -> {
                // Count how long player has been fully disengaged (no live target AND no player within reset range)
                boolean playerNearby = m_9236_().m_45930_(this, RESET_RANGE) != null;
                boolean hasLiveTarget = m_5448_() != null && m_5448_().m_6084_();

                if (!playerNearby && !hasLiveTarget) {
                    ticksSinceLostTarget++;
                } else {
                    ticksSinceLostTarget = 0;
                }

                // Conceal ONLY when BOTH:
                //   1. Player has been disengaged for a good while (anti-flicker), AND
                //   2. We've been ACTIVE past the min window (so the first fight exchange always completes)
                boolean minActiveElapsed = stateTimer >= ACTIVE_MIN_TICKS;
                boolean playerDisengagedLongEnough =
                        ticksSinceLostTarget >= DISENGAGE_TICKS;

                // With the count starting from 0, concealing comes at the earliest 100 ticks after
                // disengaging, which already exceeds the 60-tick minimum. The minimum only decides
                // the timing when the count carried over from an earlier ACTIVE stretch.
                if (!m_9236_().f_46443_ && minActiveElapsed && playerDisengagedLongEnough) {
                    beginConceal();
                }
            }

            case HIDDEN -> {
                // Nothing to tick; proximity trigger handled in AmbushGoal
            }
        }
    }

    @Override
    protected void m_8099_() {
        // AmbushGoal runs in every state but ACTIVE and claims MOVE, LOOK and JUMP. That holds off
        // the later goals needing those flags until the mob is ACTIVE.
        this.f_21345_.m_25352_(0, new AmbushGoal(this));
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new LungeAtTargetGoal(this));            // leap attack
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8f));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        // HurtByTargetGoal reacts to damage, NearestAttackableTargetGoal seeks out players.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * During HIDDEN: watch for players within TRIGGER_RANGE and wake up.
     * During REVEALING / CONCEALING / ACTIVE: do nothing here (state transitions driven by m_8119_).
     */
    private static class AmbushGoal extends Goal {
        private final Skeler mob;

        public AmbushGoal(Skeler mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            // Only runs while hidden/transitioning — active combat is handled by melee goal.
            return mob.getAmbushState() != AmbushState.ACTIVE;
        }

        @Override
        public boolean m_8045_() {
            return mob.getAmbushState() != AmbushState.ACTIVE;
        }

        @Override
        public void m_8056_() {
            // Kill any residual pathfinding so the mob doesn't walk while hidden
            mob.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // Only spring on a hidden Skeler
            if (mob.getAmbushState() != AmbushState.HIDDEN) return;

            // The query is a box, not a sphere: a player at a corner can be 5 * sqrt(3) ≈ 8.66
            // blocks away and still trigger. Players for whom either predicate method returns true
            // are excluded.
            List<Player> nearby = mob.m_9236_().m_6443_(Player.class,
                    new AABB(
                            mob.m_20185_() - TRIGGER_RANGE, mob.m_20186_() - TRIGGER_RANGE,
                            mob.m_20189_() - TRIGGER_RANGE,
                            mob.m_20185_() + TRIGGER_RANGE, mob.m_20186_() + TRIGGER_RANGE,
                            mob.m_20189_() + TRIGGER_RANGE),
                    p -> !p.m_5833_() && !p.m_7500_());

            if (!nearby.isEmpty()) {
                // Takes the first player in the list, which is not necessarily the nearest.
                mob.beginReveal(nearby.get(0));
            }
        }
    }

    /**
     * Called once when the reveal phase finishes: adds a hop toward the current target.
     */
    private void pounce() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Guards the division when the target is almost straight above or below. No hop is added
        // in that case.
        if (dist > 0.001) {
            // Adds to the current velocity, e.g. dx 3, dz 4 gives dist 5 and adds (0.36, 0.5,
            // 0.48).
            this.m_20256_(this.m_20184_().m_82520_(dx / dist * 0.6, 0.5, dz / dist * 0.6));
        }
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    public boolean m_6147_() {
        // True only while ACTIVE, so the jump control below never acts in the other states.
        return getAmbushState() == AmbushState.ACTIVE && this.f_19862_;
    }

    // -----------------
    // Custom jump control: keeps jumping while the active mob climbs.
    // -----------------
    private static class SkelerJumpControl extends JumpControl {
        private final Skeler skeler;

        public SkelerJumpControl(Skeler skeler) {
            super(skeler);
            this.skeler = skeler;
        }

        @Override
        public void m_8124_() {
            if (skeler.getAmbushState() == AmbushState.ACTIVE && skeler.m_6147_()) {
                skeler.m_21569_().m_24901_();
            }
            super.m_8124_();
        }
    }

    // -----------------
    // Animations
    // -----------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Three independent controllers, each with a 5-tick transition between clips.
        controllers.add(new AnimationController<>(this, "movement", 5, this::movementPredicate));
        controllers.add(new AnimationController<>(this, "attack", 5, this::attackPredicate));
        controllers.add(new AnimationController<>(this, "jump", 5, this::jumpPredicate));
    }

    private PlayState movementPredicate(AnimationState<Skeler> state) {
        // The switch expression must cover every AmbushState, so a new constant needs a case here
        // before this compiles.
        RawAnimation anim = switch (getAmbushState()) {
            case HIDDEN -> HIDDEN;
            case REVEALING -> REVEAL;
            case CONCEALING -> CONCEAL;
            case ACTIVE -> state.isMoving() ? WALK : IDLE;
        };
        state.getController().setAnimation(anim);
        return PlayState.CONTINUE;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Skeler is undead, so vanilla gives Bane of Arthropods no bonus; handle it here.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            ItemStack weapon = attacker.m_21205_();
            int baneLevel = EnchantmentHelper.m_44843_(
                    Enchantments.f_44979_, weapon);

            if (baneLevel > 0) {
                // +2.5 damage per level
                amount += 2.5F * baneLevel;

                // Slowness with a 25%-per-level chance to apply
                if (this.m_217043_().m_188501_() < 0.25F * baneLevel) {
                    // duration (1 + level) seconds
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                            20 * (1 + baneLevel), 3));
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        if (effect.m_19544_() == MobEffects.f_19614_) {
            return false; // immune to poison
        }
        return super.m_7301_(effect);
    }

    private PlayState attackPredicate(AnimationState<Skeler> state) {
        // Vanilla swing -> attack clip.
        // Only play when the mob is swinging during the active phase.
        if (getAmbushState() == AmbushState.ACTIVE && this.f_20911_) {
            state.getController().setAnimation(ATTACK);
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    private PlayState jumpPredicate(AnimationState<Skeler> state) {
        // Only play the jump clip while the mob is rising through the air in the active phase.
        if (getAmbushState() == AmbushState.ACTIVE && !this.m_20096_()
                && this.m_20184_().f_82480_ > 0.1) {
            state.getController().setAnimation(JUMP);
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override public int m_213860_() { return 5; }

    // -----------------
    // Lunge-at-target: one-at-a-time leaping movement onto the player.
    // Starts when a target is within LUNGE_RANGE and the cooldown has fully cleared.
    // -----------------
    private static class LungeAtTargetGoal extends Goal {
        private final Skeler mob;
        private int lungeTicks = 0;
        private double dirX, dirZ;

        public LungeAtTargetGoal(Skeler mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            // The cooldown is set to 40 at every start and drained in m_8119_, so lunge starts are
            // at least 40 ticks apart, 8 of them spent drifting.
            if (mob.lungeCooldown > 0) return false;
            if (!mob.m_20096_()) return false;
            double dist = mob.m_20270_(target);
            return dist >= LUNGE_MIN_RANGE && dist <= LUNGE_RANGE;
        }

        @Override
        public boolean m_8045_() {
            // Continues by tick count alone: a target that dies or leaves does not end the drift
            // early.
            return lungeTicks < LUNGE_DURATION_TICKS;
        }

        @Override
        public void m_8056_() {
            LivingEntity target = mob.m_5448_();
            lungeTicks = 0;
            // A null target leaves dirX and dirZ at their values from the previous lunge.
            if (target != null) {
                double dx = target.m_20185_() - mob.m_20185_();
                double dz = target.m_20189_() - mob.m_20189_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > 0.001) {
                    dirX = dx / dist;
                    dirZ = dz / dist;
                } else {
                    dirX = 0;
                    dirZ = 0;
                }
            }
            // Kill path so movement AI doesn't fight the manual drift below
            mob.m_21573_().m_26573_();

            // Directional hop: one-shot boost toward the target
            mob.m_20334_(dirX * 0.85, 0.35, dirZ * 0.85);
            mob.f_19812_ = true;

            mob.lungeCooldown = LUNGE_COOLDOWN_TICKS;
            mob.m_5496_(SoundEvents.f_12435_, 1.0f, 0.8f);
        }

        @Override
        public void m_8037_() {
            lungeTicks++;
            // The path is cleared on every tick so no new path can take over during the drift.
            mob.m_21573_().m_26573_();

            // Linear decay: horizontal velocity from 0.45 down to 0 over the window
            double decay = 1.0 - (lungeTicks / (double) LUNGE_DURATION_TICKS);
            // Example: tick 1 gives 0.45 * 7/8 ≈ 0.394, tick 4 gives 0.225, and tick 8 gives 0.
            double horizontal = 0.45 * decay;
            Vec3 current = mob.m_20184_();
            // Only the horizontal motion is replaced; the vertical part keeps gravity and the hop.
            mob.m_20334_(dirX * horizontal, current.f_82480_, dirZ * horizontal);
            mob.f_19812_ = true;

            // Rotate mob to face the lunge direction
            if (dirX != 0.0 || dirZ != 0.0) {
                // Heading +Z (dirX 0, dirZ 1) gives 90 - 90 = 0 degrees; heading +X gives 0 - 90 =
                // -90.
                float yaw = (float)(Math.atan2(dirZ, dirX) * (180.0 / Math.PI)) - 90.0F;
                mob.m_146922_(yaw);
                mob.f_20883_ = yaw;
            }
        }

        @Override
        public void m_8041_() {
            // Also reset in m_8056_, so each lunge counts from 0.
            lungeTicks = 0;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }
}
