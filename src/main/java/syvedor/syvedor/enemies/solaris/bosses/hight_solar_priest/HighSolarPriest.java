/*
 * Defines a two-phase boss mob that plays one triggered GeckoLib attack animation at a time,
 * tracked by a synced attack state and local countdowns. Callers outside the class drive it
 * through beginAttack, playAttackSound, performHeal, applyBackstepImpulse and setLungeFacing, and
 * m_8119_ counts the timers down, clears a finished attack and applies any pending motion freeze
 * or facing. A damage amount that would end phase one is clamped to leave 1 health and starts a
 * 60-tick transition that refuses damage; when it ends, PHASE_TWO is set, health is refilled from
 * m_21233_ and the boss bar turns red. The movement controller picks walk or idle loops per phase
 * unless an animation lock is active.
 */
package syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.miracles.castable.Greater_Heal;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class HighSolarPriest extends FactionEntity implements GeoEntity {

    /**
     * Created once per entity with this as owner and handed to GeckoLib through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced flag, registered false in m_8097_ and set true only when the transition countdown
     * reaches zero; isPhaseTwo and movementController read it, so both sides pick the phase-two
     * loops.
     */
    private static final EntityDataAccessor<Boolean> PHASE_TWO =
            SynchedEntityData.m_135353_(HighSolarPriest.class, EntityDataSerializers.f_135035_);

    /**
     * Length of the phase transition in ticks; phaseTransitionTicks counts it down in m_8119_ only
     * while the level's f_46443_ flag is false, and any positive value locks animations and
     * refuses damage.
     */
    private static final int PHASE_TRANSITION_DURATION = 60;
    private int phaseTransitionTicks = 0;

    /**
     * Yellow bar with 10 notches named by m_5446_; players join and leave it in m_6457_ and
     * m_6452_, and m_8119_ sets its progress on every update.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(),
        BossEvent.BossBarColor.YELLOW,
        BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Each constant pairs a trigger name registered on the "attack" controller with its animation,
     * a windup length exposed to callers, the total lock duration and a sound. Its ordinal plus
     * one is the synced ATTACK_STATE, so reordering constants changes the values sent to clients;
     * SMASH is 1 and CROSBOW is 10.
     */
    public enum AttackAnimation {
        SMASH("smash", RawAnimation.begin().thenPlay("animation.solarpriest.smash"), 5, 20, SoundEvents.f_12317_),
        HEAL("heal", RawAnimation.begin().thenPlay("animation.solarpriest.heal"), 10, 20, SoundEvents.f_11736_),
        BACKSTEP("backstep", RawAnimation.begin().thenPlay("animation.solarpriest.backstep"), 5, 40, SoundEvents.f_215695_),
        DISK("disk", RawAnimation.begin().thenPlay("animation.solarpriest.disk"), 5, 20, SoundEvents.f_215678_),
        SLASH("slash", RawAnimation.begin().thenPlay("animation.solarpriest.slash"), 0, 20, SoundEvents.f_12317_),
        SLASH_GRAB("slash_grab", RawAnimation.begin().thenPlay("animation.solarpriest.grap_slash"), 5, 20, SoundEvents.f_12317_),
        DISTANCE_SLASH("distance_slash",RawAnimation.begin().thenPlay("animation.solarpriest.distance_slash"), 5, 20, SoundEvents.f_12317_),
        DISK_SPAWN("disk_spawn",RawAnimation.begin().thenPlay("animation.solarpriest.disk_spawn"), 5, 20, SoundEvents.f_215678_),
        SIDESTEP("side_step",RawAnimation.begin().thenPlay("animation.solarpriest.side_step"), 5, 20, SoundEvents.f_215695_),
        CROSBOW("crossbow",RawAnimation.begin().thenPlay("animation.solarpriest.crossbow"), 3, 100, SoundEvents.f_11847_);

        private final String triggerName;
        private final RawAnimation raw;
        private final int windupTicks;
        private final int totalDurationTicks;
        private final SoundEvent sound;

        AttackAnimation(String triggerName, RawAnimation raw, int windupTicks, int totalDurationTicks, SoundEvent sound) {
            this.triggerName = triggerName;
            this.raw = raw;
            this.windupTicks = windupTicks;
            this.totalDurationTicks = totalDurationTicks;
            this.sound = sound;
        }

        public String getTriggerName() { return triggerName; }
        public RawAnimation getRaw() { return raw; }
        public int getWindupTicks() { return windupTicks; }
        public int getTotalDurationTicks() { return totalDurationTicks; }
        public SoundEvent getSound() { return sound; }
    }


    /**
     * Synced attack id where 0 means no attack; isAttacking reads it, so the lock is visible on
     * both sides even though currentAttackAnimation is not synced.
     */
    private static final EntityDataAccessor<Integer> ATTACK_STATE =
            SynchedEntityData.m_135353_(HighSolarPriest.class, EntityDataSerializers.f_135028_);
    private static final int ATTACK_NONE_STATE = 0;

    private AttackAnimation currentAttackAnimation = null;
    private int attackAnimationTicks = 0;
    /**
     * Blocks playAttackSound until it counts down to 0; set from the remaining attack duration.
     */
    private int soundCooldownTicks = 0;

    /**
     * Heal is limited to 3 uses and only offered below 75% of m_21233_.
     */
    private static final int MAX_HEAL_USES = 3;
    private static final float HEAL_HEALTH_THRESHOLD = 0.75F;
    private int healUses = 0;
    private final Greater_Heal healMiracle = new Greater_Heal();
    /**
     * While positive, m_8119_ skips the horizontal freeze so an impulse from applyBackstepImpulse
     * can carry the body during a locked animation.
     */
    private int backstepMotionTicks = 0;
    /**
     * Yaw queued by setLungeFacing; null means nothing to apply on the next update.
     */
    private Float pendingFacingYaw = null;


    private static final RawAnimation IDLE_ONE = RawAnimation.begin().thenLoop("animation.solarpriest.idle_one");
    private static final RawAnimation WALK_ONE = RawAnimation.begin().thenLoop("animation.solarpriest.walk_one");
    private static final RawAnimation IDLE_TWO = RawAnimation.begin().thenLoop("animation.solarpriest.idle_two");
    private static final RawAnimation WALK_TWO = RawAnimation.begin().thenLoop("animation.solarpriest.walk_two");
    private static final RawAnimation DEATH_ANIM = RawAnimation.begin().thenPlay("animation.solarpriest.death");
    private static final RawAnimation PHASE_TRANSITION_ANIM = RawAnimation.begin().thenPlay("animation.solarpriest.phase");

    /**
     * The SOLARIS faction set here is what the target filters in m_8099_ compare against to spare
     * allies.
     */
    public HighSolarPriest(EntityType<? extends HighSolarPriest> type, Level level) {
        super(type, level);
        this.setFaction(Faction.SOLARIS);
    }

    /**
     * Registers both synced defaults, no attack and phase one, which must exist before any read
     * through f_19804_.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACK_STATE, ATTACK_NONE_STATE);
        this.f_19804_.m_135372_(PHASE_TWO, false);
    }

    /**
     * Starts from PathfinderMob.m_21183_ and overrides six attributes; the 128.0 range matches the
     * range passed to both phase goals.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22282_, 0.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22277_, 128.0);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACK_STATE) != ATTACK_NONE_STATE;
    }

    /**
     * True while an attack runs, during the transition, or when m_6084_ is false; this single
     * check stops the movement animation, freezes horizontal motion and makes m_6094_ false.
     */
    public boolean isAnimationLocked() {
        return isAttacking() || phaseTransitionTicks > 0 || !this.m_6084_();
    }

    public AttackAnimation getCurrentAttackAnimation() { return currentAttackAnimation; }

    /**
     * Overwrites any running attack: the countdown restarts at the new duration and the synced id
     * changes. For DISK the id becomes 4 and the lock lasts 20 ticks before m_8119_ clears it.
     */
    public void beginAttack(AttackAnimation anim) {
        this.currentAttackAnimation = anim;
        this.f_19804_.m_135381_(ATTACK_STATE, anim.ordinal() + 1);
        this.attackAnimationTicks = anim.getTotalDurationTicks();
        triggerAnim("attack", anim.getTriggerName());
    }

    /**
     * The cooldown is the attack time still left, at least 1, so one sound plays per attack.
     * Called right after beginAttack(BACKSTEP) it sets 40, blocking further sounds until that
     * attack ends.
     */
    public void playAttackSound(AttackAnimation anim) {
        if (anim.getSound() == null || soundCooldownTicks > 0) return;
        this.m_9236_().m_5594_(null, this.m_20183_(), anim.getSound(), SoundSource.HOSTILE, 1.2f, 1.0f);
        soundCooldownTicks = Math.max(attackAnimationTicks, 1);
    }

    /**
     * With a maximum of 300, the threshold is 225: at 224 health and 2 uses this returns true, at
     * 3 uses it returns false.
     */
    public boolean canUseHeal() {
        return healUses < MAX_HEAL_USES && this.m_21223_() < (this.m_21233_() * HEAL_HEALTH_THRESHOLD);
    }

    public int getHealUses() {
        return healUses;
    }

    /**
     * The use count rises before the level check, so a call on a non-server level still spends a
     * use on that side's copy without casting.
     */
    public void performHeal() {
        healUses++;
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // Casts the miracle with the entity as caster, an empty stack, no enhancer and 0 as its
        // last argument.
        healMiracle.cast(this, this.m_9236_(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 0);
    }

    /**
     * Motion is replaced, not added to, and the window keeps the longer of the current and new
     * duration, so a shorter impulse never cuts an active one short.
     */
    public void applyBackstepImpulse(Vec3 impulse, int durationTicks) {
        this.m_20256_(impulse);
        this.backstepMotionTicks = Math.max(backstepMotionTicks, durationTicks);
    }

    /**
     * Only the latest yaw before the next update is applied; earlier pending values are
     * overwritten.
     */
    public void setLungeFacing(float yaw) {
        this.pendingFacingYaw = yaw;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Progress is health over maximum, with 0 used when the maximum is not positive to avoid
        // dividing by zero.
        bossEvent.m_142711_(this.m_21233_() > 0 ? this.m_21223_() / this.m_21233_() : 0f);

        if (attackAnimationTicks > 0) {
            attackAnimationTicks--;
            // Reaching zero clears the synced id and the current attack together, which releases
            // the animation lock.
            if (attackAnimationTicks == 0) {
                this.f_19804_.m_135381_(ATTACK_STATE, ATTACK_NONE_STATE);
                this.currentAttackAnimation = null;
            }
        }
        if (soundCooldownTicks > 0) soundCooldownTicks--;

        if (!this.m_9236_().f_46443_ && phaseTransitionTicks > 0) {
            phaseTransitionTicks--;
            // At the end of the transition the flag, full health, red colour, refreshed name and
            // sound are applied in one step, so phase two starts at full health.
            if (phaseTransitionTicks == 0) {
                this.f_19804_.m_135381_(PHASE_TWO, true);
                this.m_21153_(this.m_21233_());
                bossEvent.m_6451_(BossEvent.BossBarColor.RED);
                bossEvent.m_6456_(this.m_5446_());
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        SoundEvents.f_11868_, SoundSource.HOSTILE, 1.5f, 1.0f);
            }
        }

        // Outside a backstep, keep horizontal motion frozen while an animation is locked
        if (backstepMotionTicks > 0) {
            backstepMotionTicks--;
        } else if (isAnimationLocked()) {
            Vec3 motion = this.m_20184_();
            // Only horizontal motion is zeroed; the vertical component is kept so the body still
            // falls while locked.
            this.m_20334_(0.0, motion.f_82480_, 0.0);
        }

        // The same yaw is written through m_146922_ and into f_20883_ and f_20884_ so all three
        // agree, then cleared so it applies only once.
        if (pendingFacingYaw != null) {
            float yaw = pendingFacingYaw;
            this.m_146922_(yaw);
            this.f_20883_ = yaw;
            this.f_20884_ = yaw;
            pendingFacingYaw = null;
        }
    }


    @Override
    public boolean m_6094_() {
        // Returns false whenever the animation lock holds, whatever the base class would allow.
        return !isAnimationLocked() && super.m_6094_();
    }

    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {

        // Every damage amount is refused while the transition runs, so the boss cannot die during
        // it.
        if (phaseTransitionTicks > 0) return false;

        // A lethal hit in phase one leaves 1 health and starts the transition instead
        if (!isPhaseTwo() && this.m_6084_()) {
            float resultingHealth = this.m_21223_() - pAmount;
            if (resultingHealth <= 0.0f) {

                // With 20 health and a 35 damage amount, resultingHealth is -15 and the clamped
                // amount is 19, leaving 1 health; at 1 health or below the amount clamps to 0.
                float clampedAmount = Math.max(0.0f, this.m_21223_() - 1.0f);
                boolean hurtResult = super.m_6469_(pSource, clampedAmount);
                // The transition starts whatever the base call returned, so even a hit the base
                // class rejects ends phase one.
                startPhaseTransition();
                return hurtResult;
            }
        }

        return super.m_6469_(pSource, pAmount);
    }

    /**
     * Triggers the "phase" animation on the attack controller; a second call restarts the 60-tick
     * countdown.
     */
    private void startPhaseTransition() {
        this.phaseTransitionTicks = PHASE_TRANSITION_DURATION;
        triggerAnim("attack", "phase");
    }

    public boolean isPhaseTwo() {
        return this.f_19804_.m_135370_(PHASE_TWO);
    }

    public boolean isPhaseTransitioning() {
        return phaseTransitionTicks > 0;
    }

    @Override
    public void m_147240_(double pStrength, double pRatioX, double pRatioZ) {
        // Empty body: calls with any strength or direction leave motion unchanged.
        return;
    }

    /**
     * Returns false without calling the base class, so no fall handling from there runs.
     */
    public boolean m_142535_(float pFallDistance, float pMultiplier, DamageSource pSource) {
        return false;
    }


    @Override
    public void m_6667_(DamageSource pCause) {
        // Death animation and rewards happen only when f_46443_ is false; the boss bar is cleared
        // with m_7706_ on both sides before the base death logic.
        if (!this.m_9236_().f_46443_) {
            triggerAnim("attack", "death");
            giveOrDropReward(pCause);
        }
        bossEvent.m_7706_();
        super.m_6667_(pCause);
    }

    @Override
    public void m_6457_(ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        // Each player passed here is added to the boss bar, and m_6452_ removes them again.
        bossEvent.m_6543_(pPlayer);
    }

    @Override
    public void m_6452_(ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        bossEvent.m_6539_(pPlayer);
    }


    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Both phase goals share priority 2 and get the same speed, count and range arguments.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SolarPriestPhaseOne(this, 1.0, 1.2, 25, 128.0));
        this.f_21345_.m_25352_(2, new SolarPriestPhaseTwo(this, 1.0, 1.2, 25, 128.0));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // Retaliation skips attackers of the SOLARIS faction; other attackers fall through to the
        // base check.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this){
            @Override
            public boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
                if (target instanceof FactionEntity factionMob) {
                    return factionMob.getFaction() != Faction.SOLARIS;
                }
                return super.m_26150_(target, conditions);
            }
        });
        // Players tagged "solaris_ally" are never chosen, and monsters are chosen unless they are
        // SOLARIS faction entities.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 30, true, false, player -> !player.m_19880_().contains("solaris_ally")));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Monster.class, 30, true, false, mob -> !(mob instanceof FactionEntity fEntity) || fEntity.getFaction() != Faction.SOLARIS));
    }

    @Override
    public boolean m_7327_(Entity target) {
        return super.m_7327_(target);
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11737_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource src) {
        return SoundEvents.f_12506_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12556_;
    }

    @Override
    public int m_213860_() {
        return 5000;
    }

    /**
     * The essence and the key are handled the same way: when m_7639_ of the cause is a
     * ServerPlayer, the stack goes to m_36054_ on that player's inventory and is dropped with
     * m_19983_ if that returns false or m_41619_ is false afterwards; any other cause drops both
     * stacks at the boss.
     */
    private void giveOrDropReward(DamageSource pCause) {
        ItemStack reward = new ItemStack(RegisteryItems_Blocks.HIGH_SOLAR_PRIEST_ESSENCE.get());
        if (pCause.m_7639_() instanceof ServerPlayer player) {
            boolean fullyAdded = player.m_150109_().m_36054_(reward);
            if (!fullyAdded || !reward.m_41619_()) {
                this.m_19983_(reward);
            }
        } else {
            this.m_19983_(reward);
        }

        ItemStack key = new ItemStack(RegisteryItems_Blocks.BOSS_KEY.get());
        if (pCause.m_7639_() instanceof ServerPlayer player) {
            boolean fullyAdded = player.m_150109_().m_36054_(key);
            if (!fullyAdded || !key.m_41619_()) {
                this.m_19983_(key);
            }
        } else {
            this.m_19983_(key);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement uses a transition of 4 and the attack controller 0, so triggered attacks cut in
        // at once.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));
        // Attack controller has no own logic, it only plays triggered animations
        AnimationController<HighSolarPriest> attack =
                new AnimationController<>(this, "attack", 0, state -> PlayState.STOP);
        // Every enum trigger plus "death" and "phase" is registered here; the names must match
        // those passed to triggerAnim in beginAttack, startPhaseTransition and m_6667_.
        for (AttackAnimation anim : AttackAnimation.values()) {
            attack.triggerableAnim(anim.getTriggerName(), anim.getRaw());
        }
        attack.triggerableAnim("death", DEATH_ANIM);
        attack.triggerableAnim("phase", PHASE_TRANSITION_ANIM);

        controllers.add(attack);
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // Returning STOP while locked keeps walk or idle loops from competing with the attack
        // controller.
        if (isAnimationLocked()) {
            return PlayState.STOP;
        }
        if (isPhaseTwo()) {
            return state.setAndContinue(state.isMoving() ? WALK_TWO : IDLE_TWO);
        }
        return state.setAndContinue(state.isMoving() ? WALK_ONE : IDLE_ONE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
