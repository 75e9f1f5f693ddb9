/*
 * Hovering melee-and-spell mob whose behaviour is split across goals that share state through the
 * outer instance. globalCooldown and each SpellSlot cooldown count down in m_8119_ when
 * m_9236_().f_46443_ is false, and SoulPyromancyGoal refills them after each cast. Two synced
 * flags, charging and casting, are set and cleared by the goals; the goals also read them to keep
 * a charge and a cast from starting together, and the animation predicate reads them to choose
 * CAST, then CHARGE, then IDLE. homePos anchors the leash, the engage range and the idle drifting.
 * GhostMoveControl turns the positions the goals hand to m_21566_ into direct velocity pushes.
 */
package syvedor.syvedor.enemies.nethemon.wandering_soul;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireBall;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireBlade;
import syvedor.syvedor.registeries.Effect_Registery;

// The Wandering Soul. A ghost that hovers rather than walks and casts
// SoulFireBlade / SoulFireBall. Below half health the casts are enhanced.
// It charges at its target for a melee hit and floats back to its home point.
public class WanderingSoul extends FactionEntity implements GeoEntity {

    /**
     * Both flags get their false defaults in m_8097_. Whichever goal sets one to true must also
     * clear it when it stops, or the animation and the other goals' start checks stay stuck.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
        SynchedEntityData.m_135353_(WanderingSoul.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_CASTING =
        SynchedEntityData.m_135353_(WanderingSoul.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * All three loop; predicate swaps between them as the flags change, so none of them needs an
     * end.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.wandering_soul.idle");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenLoop("animation.wandering_soul.charge");
    private static final RawAnimation CAST = RawAnimation.begin().thenLoop("animation.wandering_soul.cast");

    /**
     * Index 0 is the blade slot and index 1 the fireball slot; the constructor relies on that
     * order when it sets spells.get(1).cooldown.
     */
    private final List<SpellSlot> spells = new ArrayList<>();
    /**
     * Starting at 40 keeps the soul from casting for its first 40 counted ticks; after each cast
     * the value is refilled with 30 plus a random draw bounded by 30.
     */
    private int globalCooldown = 40; // shared pacing between casts
    /**
     * ReturnHomeGoal starts only beyond LEASH_RADIUS and keeps running until inside RETURN_RADIUS.
     * The 24-to-8 gap stops it from switching on and off at a single boundary. Both are compared
     * squared: 576 and 64.
     */
    private static final double LEASH_RADIUS = 24.0;
    private static final double RETURN_RADIUS = 8.0;

    /**
     * Null until set from outside or filled in by m_8119_. While it is null there is no leash and
     * every target counts as within engage range.
     */
    private BlockPos homePos;

    public WanderingSoul(EntityType<? extends FactionEntity> type, Level level) {
        super(type, level);
        this.f_21342_ = new GhostMoveControl(this);
        this.f_21364_ = 30; // experience reward
        setFaction(Faction.NETHEMON);
        // Blade: 15-tick windup, usable from 0 to 14 blocks, cast on itself. Its extra check
        // passes only while m_21023_ is false for SOUL_FIRE_BLADE, so it is not recast on top of
        // that effect.
        spells.add(new SpellSlot(new SoulFireBlade(), 15, 0.0, 14.0, true,
                s -> !s.m_21023_(Effect_Registery.SOUL_FIRE_BLADE.get())));
        // Fireball: 15-tick windup, usable from 5 to 20 blocks, aimed at the target. Its extra
        // check passes the current m_5448_ target to m_142582_.
        spells.add(new SpellSlot(new SoulFireBall(), 15, 5.0, 20.0, false,
                s -> s.m_142582_(s.m_5448_())));
        // At one step per counted tick, the fireball is first eligible 100 ticks after spawning,
        // even if globalCooldown has already run out.
        spells.get(1).cooldown = 100; // fireball starts on cooldown
    }

    @Override
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/wandering_soul");
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CHARGING, false);
        this.f_19804_.m_135372_(DATA_CASTING, false);
    }

    public boolean isCharging() { return this.f_19804_.m_135370_(DATA_CHARGING); }
    public void setCharging(boolean value) { this.f_19804_.m_135381_(DATA_CHARGING, value); }
    public boolean isCasting() { return this.f_19804_.m_135370_(DATA_CASTING); }
    public void setCasting(boolean value) { this.f_19804_.m_135381_(DATA_CASTING, value); }
    /**
     * Decides the enhanced flag handed to every spell cast. With m_21233_ at 24, a value of 12 or
     * less gives true and 12.5 gives false.
     */
    private boolean isEnhancedCast() { return this.m_21223_() <= this.m_21233_() * 0.5F; }

    public BlockPos getHomePos() { return homePos; }
    public void setHomePos(BlockPos pos) { this.homePos = pos; }

    private Vec3 homeCenter() {
        // Falls back to the soul's own block position when homePos is null, so callers always get
        // a point.
        return Vec3.m_82512_(homePos != null ? homePos : this.m_20183_());
    }

    private boolean isBeyondLeash() {
        // Squared comparison avoids a square root: 25 blocks away gives 625, which is more than
        // 576, so true. With no home this is always false.
        return homePos != null && this.m_20182_().m_82557_(homeCenter()) > LEASH_RADIUS * LEASH_RADIUS;
    }

    // Only engage targets within 32 blocks of the home point, so it won't
    // chase beyond its territory.
    private boolean isWithinEngageRange(Entity t) {
        if (homePos == null) return true;
        double engage = 32.0;
        // A target 30 blocks from home gives 900, which is within 1024, so it is accepted. At 33
        // blocks, 1089 is rejected.
        return t.m_20182_().m_82557_(homeCenter()) <= engage * engage;
    }

    @Override
    public void m_7380_(CompoundTag compound) { super.m_7380_(compound); }
    @Override
    public void m_7378_(CompoundTag compound) { super.m_7378_(compound); }

    @Override
    public void m_8119_() {
        // f_19794_ is true only for the duration of the super call and is reset right after, so
        // code reading it outside that call sees false.
        this.f_19794_ = true;   // pass through blocks while ticking
        super.m_8119_();
        this.f_19794_ = false;
        this.m_20242_(true);    // hover without gravity

        if (!this.m_9236_().f_46443_) {
            // Home is captured once, at the first counted tick, unless setHomePos ran earlier;
            // nothing in this file clears it afterwards.
            if (this.homePos == null) this.homePos = this.m_20183_();
            if (this.globalCooldown > 0) this.globalCooldown--;
            // Counters stop at zero. SpellSlot.usable refuses any slot whose cooldown is still
            // above zero.
            for (SpellSlot s : this.spells) if (s.cooldown > 0) s.cooldown--;
        }
    }

    // Ghostly soul-wisp trail.
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            // Four particles per call while casting and one otherwise, each spread by 0.6 around
            // the body.
            int count = this.isCasting() ? 4 : 1;
            for (int i = 0; i < count; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                        this.m_20208_(0.6), this.m_20187_(), this.m_20262_(0.6), 0.0, 0.02, 0.0);
            }
        }
    }

    // Immune to fire.
    @Override
    public boolean m_5825_() { return true; }

    /**
     * Returns false for any fall and ignores its inputs; m_7840_ below is likewise left empty.
     */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) { }

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_12499_; }
    @Override
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12502_; }
    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12501_; }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // ReturnHomeGoal (1), ChargeAttackGoal (4) and RandomFloatGoal (8) all claim the MOVE
        // flag, so the lower number wins when they compete. SoulPyromancyGoal claims only LOOK.
        this.f_21345_.m_25352_(1, new ReturnHomeGoal());
        this.f_21345_.m_25352_(2, new SoulPyromancyGoal());
        this.f_21345_.m_25352_(4, new ChargeAttackGoal());
        this.f_21345_.m_25352_(8, new RandomFloatGoal());
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // The filter uses isWithinEngageRange, so players more than 32 blocks from home are never
        // picked by this goal. HurtByTargetGoal has no such filter.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class,
                10, true, false, t -> this.isWithinEngageRange(t)));
    }

    // One of the Soul's spells: the sword (cast on self) or the fireball (cast on target).
    private static class SpellSlot {
        /**
         * Distances are stored squared so usable can compare them directly. cooldown is the only
         * mutable field: m_8119_ counts it down and SoulPyromancyGoal.cast refills it.
         */
        final PyromancyBase spell;
        final int windup;
        final double minDistSqr;
        final double maxDistSqr;
        final boolean selfCast;
        final Predicate<WanderingSoul> extra;
        int cooldown;

        SpellSlot(PyromancyBase spell, int windup, double minDist, double maxDist,
                  boolean selfCast, Predicate<WanderingSoul> extra) {
            this.spell = spell;
            this.windup = windup;
            this.minDistSqr = minDist * minDist;
            this.maxDistSqr = maxDist * maxDist;
            this.selfCast = selfCast;
            this.extra = extra;
        }

        /**
         * Example: a target 3 blocks away gives 9, which is below the fireball's 25 but within the
         * blade's 196, so only the blade qualifies. The extra predicate runs last, only after
         * cooldown and range pass.
         */
        boolean usable(WanderingSoul mob, LivingEntity target) {
            if (this.cooldown > 0) return false;
            // d is compared with the squared bounds built in the constructor.
            double d = mob.m_20280_(target);
            return d >= this.minDistSqr && d <= this.maxDistSqr && this.extra.test(mob);
        }
    }

    // Soft ghost flight: eases toward the move target on every axis and faces
    // the current attack target (or travel direction).
    static class GhostMoveControl extends MoveControl {
        private final WanderingSoul soul;

        GhostMoveControl(WanderingSoul soul) {
            super(soul);
            this.soul = soul;
        }

        @Override
        public void m_8126_() {
            // In any other operation the velocity is left untouched, so drifting that is already
            // under way keeps going.
            if (this.f_24981_ != Operation.MOVE_TO) return;
            Vec3 to = new Vec3(this.f_24975_ - this.soul.m_20185_(),
                    this.f_24976_ - this.soul.m_20186_(),
                    this.f_24977_ - this.soul.m_20189_());
            double dist = to.m_82553_();
            // Counts as arrived once within the bounding-box m_82309_ size. It then switches to
            // WAIT and halves the velocity so the soul settles instead of overshooting.
            if (dist < this.soul.m_20191_().m_82309_()) {
                this.f_24981_ = Operation.WAIT;
                this.soul.m_20256_(this.soul.m_20184_().m_82490_(0.5));
            } else {
                // Dividing by dist makes the push a direction only, so each call adds f_24978_
                // times 0.05 to the velocity: 0.05 at 1.0, 0.06 at 1.2, 0.0125 at 0.25. The
                // division is safe because this branch runs only when dist is at least the box
                // size.
                this.soul.m_20256_(this.soul.m_20184_().m_82549_(
                        to.m_82490_(this.f_24978_ * 0.05 / dist)));
                LivingEntity target = this.soul.m_5448_();
                if (target != null) {
                    double dx = target.m_20185_() - this.soul.m_20185_();
                    double dz = target.m_20189_() - this.soul.m_20189_();
                    // 57.295776 converts the radian result to degrees. Facing follows the target
                    // whenever one exists, otherwise the current velocity.
                    this.soul.m_146922_(-((float) Mth.m_14136_(dx, dz)) * 57.295776F);
                } else {
                    Vec3 v = this.soul.m_20184_();
                    this.soul.m_146922_(-((float) Mth.m_14136_(v.f_82479_, v.f_82481_)) * 57.295776F);
                }
                // Copying the new m_146908_ into f_20883_ keeps the body aligned.
                // WanderingSoulModel measures head turn relative to f_20883_.
                this.soul.f_20883_ = this.soul.m_146908_();
            }
        }
    }

    // Picks a random spell usable at the current range and casts it after a windup.
    class SoulPyromancyGoal extends Goal {
        /**
         * Chosen in m_8036_, used from m_8056_ onward, and cleared in m_8041_, so every run picks
         * afresh.
         */
        private SpellSlot current;
        private int windup;

        SoulPyromancyGoal() {
            // Claiming only LOOK lets RandomFloatGoal keep running during a windup;
            // ChargeAttackGoal and ReturnHomeGoal check isCasting themselves instead.
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = WanderingSoul.this.m_5448_();
            if (target == null || !target.m_6084_() || WanderingSoul.this.isCharging()
                    || WanderingSoul.this.globalCooldown > 0) return false;
            List<SpellSlot> usable = new ArrayList<>();
            for (SpellSlot slot : WanderingSoul.this.spells)
                if (slot.usable(WanderingSoul.this, target)) usable.add(slot);
            if (usable.isEmpty()) return false;
            // A uniform pick among the slots that pass: with both usable, each has half the
            // chance.
            this.current = usable.get(WanderingSoul.this.f_19796_.m_188503_(usable.size()));
            return true;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = WanderingSoul.this.m_5448_();
            // Once cast runs, windup is 0, so the goal ends on the next check and m_8041_ clears
            // the casting flag.
            return this.current != null && this.windup > 0 && target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            this.windup = this.current.windup;
            WanderingSoul.this.setCasting(true);
            WanderingSoul.this.m_21573_().m_26573_();
            WanderingSoul.this.m_5496_(SoundEvents.f_12500_, 1.0F, 0.6F);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = WanderingSoul.this.m_5448_();
            if (target == null) return;
            if (!this.current.selfCast) {
                // Self-cast spells skip turning toward the target.
                WanderingSoul.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            // Damps velocity by 0.6 each call, so after 5 calls about 8% of the drift remains.
            WanderingSoul.this.m_20256_(WanderingSoul.this.m_20184_().m_82490_(0.6));
            // Pre-decrement: a windup of 15 casts on the 15th call.
            if (--this.windup <= 0) cast(target);
        }

        private void cast(LivingEntity target) {
            if (!this.current.selfCast) {
                // Aims at the target's mid-height: its position raised by half of m_20206_.
                Vec3 anchor = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                WanderingSoul.this.m_7618_(EntityAnchorArgument.Anchor.EYES, anchor);
                // Copies m_146908_ into m_5616_ right after the eye-anchored look, before cast is
                // called.
                WanderingSoul.this.m_5616_(WanderingSoul.this.m_146908_());
            }
            this.current.spell.cast(WanderingSoul.this, WanderingSoul.this.m_9236_(),
                    ItemStack.f_41583_, WanderingSoul.this.isEnhancedCast());
            // The per-slot cooldown comes from the spell itself, while globalCooldown spaces out
            // any two casts.
            this.current.cooldown = this.current.spell.getCooldown();
            WanderingSoul.this.globalCooldown = 30 + WanderingSoul.this.f_19796_.m_188503_(30);
        }

        @Override
        public void m_8041_() {
            WanderingSoul.this.setCasting(false);
            this.current = null;
        }

        @Override
        public boolean m_183429_() { return true; }
    }

    // Lunges at the target's eyes; once touching, the hit lands after a short delay.
    class ChargeAttackGoal extends Goal {
        private static final int HIT_DELAY_TICKS = 5;
        /**
         * -1 means no hit is pending; 0 or more is the countdown started on first contact.
         */
        private int pendingHitTicks = -1;
        private LivingEntity pendingHitTarget = null;

        ChargeAttackGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        public boolean m_8036_() {
            LivingEntity target = WanderingSoul.this.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            // The soul won't start a charge during a cast or while m_21566_().m_24995_() is
            // already true.
            if (WanderingSoul.this.isCasting() || WanderingSoul.this.m_21566_().m_24995_()) return false;
            if (!WanderingSoul.this.isWithinEngageRange(target)) return false;
            // Passes only when the bounded draw is 0, so charges start only on some checks.
            if (WanderingSoul.this.f_19796_.m_188503_(m_186073_(7)) != 0) return false;
            // Squared distance above 2.0 means farther than about 1.41 blocks; closer targets are
            // not charged.
            return WanderingSoul.this.m_20280_(target) > 2.0;
        }

        public boolean m_8045_() {
            LivingEntity target = WanderingSoul.this.m_5448_();
            // While a hit is pending, the goal continues regardless of movement state, so the
            // delayed hit can still land.
            if (this.pendingHitTicks >= 0) return target != null && target.m_6084_();
            // Otherwise it ends as soon as the move control stops reporting m_24995_ or the
            // charging flag is cleared.
            return WanderingSoul.this.m_21566_().m_24995_() && WanderingSoul.this.isCharging()
                    && target != null && target.m_6084_();
        }

        public void m_8056_() {
            LivingEntity target = WanderingSoul.this.m_5448_();
            Vec3 targetEye = target.m_146892_();
            // Speed 1.0 gives GhostMoveControl a push of 0.05 per call toward the target's eyes.
            WanderingSoul.this.m_21566_().m_6849_(targetEye.f_82479_, targetEye.f_82480_, targetEye.f_82481_, 1.0);
            WanderingSoul.this.setCharging(true);
            WanderingSoul.this.m_5496_(SoundEvents.f_12500_, 1.0F, 1.0F);
        }

        public void m_8041_() {
            this.pendingHitTicks = -1;
            this.pendingHitTarget = null;
            WanderingSoul.this.setCharging(false);
        }

        public boolean m_183429_() { return true; }

        public void m_8037_() {
            // The countdown runs before anything else, and the early return keeps the charge from
            // re-aiming while a hit waits.
            tickPendingHit();
            if (this.pendingHitTicks >= 0) return;

            LivingEntity target = WanderingSoul.this.m_5448_();
            if (target == null) return;

            // First contact starts a 5-call delay instead of hitting at once.
            if (WanderingSoul.this.m_20191_().m_82381_(target.m_20191_())) {
                this.pendingHitTicks = HIT_DELAY_TICKS;
                this.pendingHitTarget = target;
                WanderingSoul.this.m_21573_().m_26573_();
                return;
            }

            // Within 3 blocks (9 squared) the destination is refreshed to the target's eyes, so
            // the last stretch tracks a moving target. Farther out it keeps the point set in
            // m_8056_.
            if (WanderingSoul.this.m_20280_(target) < 9.0) {
                Vec3 targetEye = target.m_146892_();
                WanderingSoul.this.m_21566_().m_6849_(targetEye.f_82479_, targetEye.f_82480_, targetEye.f_82481_, 1.0);
            }
        }

        private void tickPendingHit() {
            if (this.pendingHitTicks < 0) return;
            this.pendingHitTicks--;
            // With HIT_DELAY_TICKS 5, the value falls 4, 3, 2, 1, 0, so the hit resolves on the
            // fifth call after contact.
            if (this.pendingHitTicks != 0) return;

            LivingEntity target = this.pendingHitTarget;
            // Contact is checked again at the moment of the hit, so a target that slipped away
            // takes no damage, but the charge still ends.
            if (target != null && target.m_6084_()
                    && WanderingSoul.this.m_20191_().m_82381_(target.m_20191_())) {
                WanderingSoul.this.m_7327_(target);
            }
            this.pendingHitTicks = -1;
            this.pendingHitTarget = null;
            // With pendingHitTicks back at -1 and charging false, m_8045_ fails on its next check
            // and the goal stops.
            WanderingSoul.this.setCharging(false);
        }
    }

    // Floats back to its home point when it wanders beyond its territory.
    class ReturnHomeGoal extends Goal {
        ReturnHomeGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Never interrupts a windup, and starts only past 576 squared, that is 24 blocks.
            return !WanderingSoul.this.isCasting() && WanderingSoul.this.isBeyondLeash();
        }

        @Override
        public boolean m_8045_() {
            // Stops once within 8 blocks (64 squared), or right away if homePos is null.
            return WanderingSoul.this.homePos != null
                    && WanderingSoul.this.m_20182_().m_82557_(WanderingSoul.this.homeCenter())
                    > RETURN_RADIUS * RETURN_RADIUS;
        }

        @Override
        public void m_8056_() {
            // Drops the target and any charge so the soul breaks off combat on the way home.
            WanderingSoul.this.m_6710_(null);
            WanderingSoul.this.setCharging(false);
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            // Target goals may pick a new target while this runs; clearing it every call keeps the
            // return uninterrupted.
            if (WanderingSoul.this.m_5448_() != null) WanderingSoul.this.m_6710_(null);
            Vec3 to = WanderingSoul.this.homeCenter();
            // Speed 1.2 pushes 0.06 per call in GhostMoveControl, faster than a charge.
            WanderingSoul.this.m_21566_().m_6849_(to.f_82479_, to.f_82480_, to.f_82481_, 1.2);
            WanderingSoul.this.m_21563_().m_24950_(to.f_82479_, to.f_82480_, to.f_82481_, 180.0F, 20.0F);
        }
    }

    // Ghost idle: drifts to a random point near home instead of path-walking.
    class RandomFloatGoal extends Goal {
        RandomFloatGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Starts only when the move control has no destination of its own, and then only when
            // the bounded draw is 0.
            return !WanderingSoul.this.m_21566_().m_24995_()
                    && WanderingSoul.this.f_19796_.m_188503_(m_186073_(7)) == 0;
        }

        @Override
        public boolean m_8045_() { return false; }

        @Override
        public void m_8037_() {
            BlockPos base = WanderingSoul.this.homePos != null
                    ? WanderingSoul.this.homePos : WanderingSoul.this.m_20183_();
            for (int attempt = 0; attempt < 3; attempt++) {
                // With draws bounded by 15 and 11, shifted down by 7 and 5, offsets span -7 to 7
                // on x and z and -5 to 5 on y around home.
                BlockPos candidate = base.m_7918_(
                        WanderingSoul.this.f_19796_.m_188503_(15) - 7,
                        WanderingSoul.this.f_19796_.m_188503_(11) - 5,
                        WanderingSoul.this.f_19796_.m_188503_(15) - 7);
                // Skips candidates for which m_46859_ is false. If all three attempts fail, no
                // destination is set this time.
                if (!WanderingSoul.this.m_9236_().m_46859_(candidate)) continue;
                // Aims at the block centre; speed 0.25 gives a gentle push of 0.0125 per call.
                WanderingSoul.this.m_21566_().m_6849_(candidate.m_123341_() + 0.5,
                        candidate.m_123342_() + 0.5, candidate.m_123343_() + 0.5, 0.25);
                // Looks toward the destination only when there is no target, so it doesn't turn
                // away from one.
                if (WanderingSoul.this.m_5448_() == null) {
                    WanderingSoul.this.m_21563_().m_24950_(candidate.m_123341_() + 0.5,
                            candidate.m_123342_() + 0.5, candidate.m_123343_() + 0.5, 180.0F, 20.0F);
                }
                break;
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a 5-tick transition; predicate decides every clip.
        controllers.add(new AnimationController<>(this, "main", 5, this::predicate));
    }

    private PlayState predicate(AnimationState<WanderingSoul> event) {
        // Casting takes precedence over charging. The goals' start checks keep the two apart, and
        // this order decides the clip if both are ever set.
        if (this.isCasting()) return event.setAndContinue(CAST);
        if (this.isCharging()) return event.setAndContinue(CHARGE);
        return event.setAndContinue(IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
