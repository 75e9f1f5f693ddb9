/*
 * Defines a Nethemon-faction GeckoLib mob that closes in on its target, plays a timed melee strike
 * and applies Wither on each hit that lands. AttackGoal runs the fight as a small state machine:
 * it walks toward the target, raises the synched DATA_ATTACKING flag, counts down a windup,
 * swings, waits out a recovery window, then starts a cooldown. The animation predicate reads that
 * same flag, so the ATTACK clip plays while the goal is mid-swing. The mob also records a home
 * block position once and emits rising particles while the level's f_46443_ flag is true.
 */
package syvedor.syvedor.enemies.nethemon.withering_soul;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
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

public class WitheringSoul extends FactionEntity implements GeoEntity {

    /**
     * GeckoLib gets this per-entity cache back from getAnimatableInstanceCache; it is created with
     * this entity as its owner.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * IDLE and CRAWL loop for as long as they stay selected; ATTACK uses thenPlay, so it runs once
     * each time it is set instead of repeating.
     */
    private static final RawAnimation IDLE   = RawAnimation.begin().thenLoop("animation.withering_soul.idle");
    private static final RawAnimation CRAWL  = RawAnimation.begin().thenLoop("animation.withering_soul.crawl");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.withering_soul.attack");

    /**
     * This boolean lives in the entity's synched data, so the value AttackGoal sets is the value
     * predicate reads. It gets its default of false in m_8097_, which must run before isAttacking
     * or setAttacking are used.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING =
            SynchedEntityData.m_135353_(WitheringSoul.class, EntityDataSerializers.f_135035_);

    /**
     * Wither applied by m_7327_ lasts 200 ticks at amplifier 1, which is level II of the effect.
     */
    private static final int WITHER_DURATION  = 200;
    private static final int WITHER_AMPLIFIER = 1;

    /**
     * Stays null until the first time m_8119_ runs with f_46443_ false. It is then set to the
     * entity's position at that moment and never reassigned afterward.
     */
    private BlockPos homePos;

    public WitheringSoul(EntityType<? extends FactionEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 16;
        this.setFaction(Faction.NETHEMON);
    }

    // ── Attributes ────────────────────────────────────────────────────────────

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22281_,  9.0)
                .m_22268_(Attributes.f_22284_,  6.0)
                .m_22268_(Attributes.f_22279_,  0.28)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    // ── Synched data ──────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers DATA_ATTACKING as false after the superclass entries, so a freshly spawned
        // soul starts on the idle or crawl animation.
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
    }

    public boolean isAttacking() {
        return (boolean) this.f_19804_.m_135370_(DATA_ATTACKING);
    }

    public void setAttacking(boolean v) {
        this.f_19804_.m_135381_(DATA_ATTACKING, v);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    // ── AI ────────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_ && homePos == null)
            homePos = this.m_20183_();
    }

    // ── Particles ─────────────────────────────────────────────────────────────

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Particles spawn only when f_46443_ is true, one per call, at the point given by
        // m_20208_(0.6), m_20187_() and m_20262_(0.6). Each has an upward velocity of 0.02 and no
        // sideways motion.
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                    this.m_20208_(0.6), this.m_20187_(), this.m_20262_(0.6),
                    0, 0.02, 0);
        }
    }

    // ── Attack — applies Wither on hit ────────────────────────────────────────

    @Override
    public boolean m_7327_(Entity target) {
        // Wither is added only when the superclass reports that the hit landed and the target is a
        // LivingEntity; the soul is passed as the effect's source. The flags make the effect
        // non-ambient, with visible particles and an icon.
        boolean hurt = super.m_7327_(target);
        if (hurt && target instanceof LivingEntity le) {
            le.m_147207_(new MobEffectInstance(MobEffects.f_19615_, WITHER_DURATION, WITHER_AMPLIFIER, false, true, true), this);
        }
        return hurt;
    }

    // ── Physics ───────────────────────────────────────────────────────────────

    @Override
    public boolean m_5825_() { return true; }

    @Override
    public boolean m_142535_(float dist, float mult, DamageSource src) { return false; }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    protected SoundEvent m_7515_()                    { return SoundEvents.f_12499_; }
    protected SoundEvent m_7975_(DamageSource src)    { return SoundEvents.f_12502_; }
    protected SoundEvent m_5592_()                    { return SoundEvents.f_12501_; }

    // ── Goals ─────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // AttackGoal at priority 2 claims the MOVE flag, so while it runs it keeps
        // RandomStrollGoal at priority 4 from moving the mob; lower numbers take precedence.
        this.f_21345_.m_25352_(2, new AttackGoal());
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.8, 60));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Mob.class, 8.0f));
        // Targeting first retaliates against whoever hurt the mob, then picks the nearest Player.
        // The true argument requires line of sight.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Uses three counters. pendingAttackTicks is -1 when no swing is queued, recoverTicks counts
     * the calls left after a swing, and cooldown counts the calls before a new swing may start.
     * Once the target is in reach with cooldown at 0, the swing starts on call N, the hit lands on
     * N+8, recovery ends on N+14 and resets cooldown to 30, and the next swing starts on N+44.
     */
    class AttackGoal extends Goal {
        private int pendingAttackTicks = -1;
        private int recoverTicks       = 0;
        private int cooldown           = 0;

        private static final int ATTACK_DELAY_TICKS = 8;
        private static final int RECOVER_TICKS       = 6;
        private static final int COOLDOWN_TICKS      = 30;
        /**
         * Both reaches are compared against squared distances. 2.2 gives 4.84 for starting a swing
         * and 24 gives 576 for taking up the goal; the hit itself allows 2.7, which is 7.29.
         */
        private static final double ATTACK_REACH    = 2.2;
        private static final double TRACK_REACH     = 24.0;

        /**
         * It claims only MOVE, so goals that use the look flag can still run alongside it.
         */
        AttackGoal() { this.m_7021_(EnumSet.of(Flag.MOVE)); }

        /**
         * Needs a living target within 576 squared distance. m_8045_ below never rechecks
         * distance, so once running the goal keeps chasing however far away the target gets.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity t = WitheringSoul.this.m_5448_();
            if (t == null || !t.m_6084_()) return false;
            return WitheringSoul.this.m_20280_(t) <= TRACK_REACH * TRACK_REACH;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity t = WitheringSoul.this.m_5448_();
            return t != null && t.m_6084_();
        }

        /**
         * On ending, the goal drops any queued swing and recovery and clears the flag so the
         * animation leaves ATTACK. It sets cooldown to 30, so a restarted goal cannot swing at
         * once, and stops navigation.
         */
        @Override
        public void m_8041_() {
            pendingAttackTicks = -1;
            recoverTicks       = 0;
            cooldown           = COOLDOWN_TICKS;
            WitheringSoul.this.setAttacking(false);
            WitheringSoul.this.m_21573_().m_26573_();
        }

        @Override public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            // Cooldown counts down on every call, including calls spent in windup or recovery; the
            // end of recovery sets it back to 30 anyway.
            if (cooldown > 0) cooldown--;

            LivingEntity t = WitheringSoul.this.m_5448_();
            // If the target is lost mid-swing, the queued hit and the recovery are cancelled and
            // the flag is cleared, but cooldown keeps running.
            if (t == null || !t.m_6084_()) {
                pendingAttackTicks = -1;
                recoverTicks       = 0;
                WitheringSoul.this.setAttacking(false);
                return;
            }

            double d = WitheringSoul.this.m_20280_(t);
            // Turns toward the target by up to 30 in each axis per call; during the windup,
            // tickPendingAttack widens this to 60.
            WitheringSoul.this.m_21563_().m_24960_(t, 30f, 30f);

            // The order of the branches matters: a queued swing is handled first, then recovery,
            // and only then chasing or a new swing. This way the mob never moves or starts a
            // second swing while one is in progress.
            if (pendingAttackTicks >= 0) {
                tickPendingAttack(t, d);
                return;
            }

            if (recoverTicks > 0) {
                recoverTicks--;
                if (recoverTicks == 0) {
                    WitheringSoul.this.setAttacking(false);
                    cooldown = COOLDOWN_TICKS;
                }
                return;
            }

            // Beyond 4.84 squared distance, the mob steers straight at the target's current
            // position with speed factor 1.0. Inside that range it starts a swing only once
            // cooldown has reached 0, and otherwise stands and waits.
            if (d > ATTACK_REACH * ATTACK_REACH) {
                Vec3 pos = t.m_20182_();
                WitheringSoul.this.m_21566_().m_6849_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 1.0);
            } else if (cooldown <= 0) {
                // Starting a swing raises the synched flag so ATTACK plays, queues 8 windup calls
                // and stops the current navigation so the mob stays in place.
                WitheringSoul.this.setAttacking(true);
                pendingAttackTicks = ATTACK_DELAY_TICKS;
                WitheringSoul.this.m_21573_().m_26573_();
            }
        }

        /**
         * Counts the windup down by one per call. At 0, the hit lands only if the target is still
         * alive and within 7.29 squared distance, which gives some slack if the target stepped
         * back. distSq is the value measured earlier in the same call. Whether it hits or misses,
         * 6 recovery calls follow.
         */
        private void tickPendingAttack(LivingEntity target, double distSq) {
            WitheringSoul.this.m_21563_().m_24960_(target, 60f, 60f);
            pendingAttackTicks--;
            if (pendingAttackTicks == 0) {
                if (target.m_6084_() && distSq <= (ATTACK_REACH + 0.5) * (ATTACK_REACH + 0.5)) {
                    WitheringSoul.this.m_7327_(target);
                }
                pendingAttackTicks = -1;
                recoverTicks       = RECOVER_TICKS;
            }
        }
    }

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Adds a single controller named main, with a 5-tick transition, driven by predicate.
        controllers.add(new AnimationController<>(this, "main", 5, this::predicate));
    }

    /**
     * ATTACK wins while the synched flag is set, even during movement. Otherwise CRAWL plays when
     * GeckoLib reports movement, and IDLE plays when it does not.
     */
    private PlayState predicate(AnimationState<WitheringSoul> state) {
        if (isAttacking())   return state.setAndContinue(ATTACK);
        if (state.isMoving()) return state.setAndContinue(CRAWL);
        return state.setAndContinue(IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
