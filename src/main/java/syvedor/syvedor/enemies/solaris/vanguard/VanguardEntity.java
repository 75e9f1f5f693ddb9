/*
 * Defines the Vanguard, a Solaris-faction GeckoLib mob whose shield state lives in synced entity
 * data. VanguardCombatGoal drives the 200-tick shield cycle through tickShieldCycle,
 * isInShieldDownPhase and resetShieldCycle, and sets the shield with lowerShield and raiseShield.
 * While the shield is up, the damage override cancels hits whose source entity stands within a
 * 60-degree arc of each side of the Vanguard's facing. Each tick a one-time bulwark check
 * reinforces it once health falls to 30 percent. Three animation controllers read the same state:
 * "block" loops while the shield is up, "attack" plays triggered one-shots, and "movement" picks
 * walk or idle.
 */
package syvedor.syvedor.enemies.solaris.vanguard;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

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

public class VanguardEntity extends FactionEntity implements GeoEntity {
    /**
     * Built from this entity and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // --- Animations ---
    private static final RawAnimation IDLE    = RawAnimation.begin().thenLoop("animation.vanguard.idle");
    private static final RawAnimation WALK    = RawAnimation.begin().thenLoop("animation.vanguard.walk");
    /**
     * ATTACK and BULWARK use thenPlay and run once per trigger, whereas the other animations loop.
     */
    private static final RawAnimation ATTACK  = RawAnimation.begin().thenPlay("animation.vanguard.attack");
    private static final RawAnimation BLOCK   = RawAnimation.begin().thenLoop("animation.vanguard.block");
    private static final RawAnimation BULWARK = RawAnimation.begin().thenPlay("animation.vanguard.bulwark");
    // Shield-down (attackable) phase
    private static final RawAnimation NOBLOCK = RawAnimation.begin().thenLoop("animation.vanguard.noblock");

    // --- Block Cycle ---
    // 200 ticks up (shield blocking) → 200 ticks down (attackable) → repeat
    private boolean cyclingActive = false;
    /**
     * Runs from 0 to 400. Values 0 to 200 are the shield-up phase and 201 to 400 are the down
     * phase.
     */
    private int cycleTicks = 0;
    private static final int CYCLE_PHASE_TICKS = 200;

    // --- Bulwark at 30% HP ---
    private static final float BULWARK_HEALTH_PERCENT = 0.30f;
    /**
     * Set once and never cleared, so healing back above 30 percent does not allow a second
     * bulwark.
     */
    private boolean isBulwark = false;

    // --- Synced data ---
    // True = shield is up / blocking. False = attackable window active.
    private static final EntityDataAccessor<Boolean> SHIELD_UP =
            SynchedEntityData.m_135353_(VanguardEntity.class, EntityDataSerializers.f_135035_);

    public VanguardEntity(EntityType<? extends FactionEntity> entityType, Level level) {
        super(entityType, level);
        this.setFaction(Faction.SOLARIS);
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SHIELD_UP, true); // shield starts raised
    }

    // ── Shield helpers ───────────────────────────────────────────────────────

    public boolean isShieldUp() {
        // Reading from synced data lets blockPredicate see the state that the goal writes on each
        // tick.
        return this.f_19804_.m_135370_(SHIELD_UP);
    }

    public void lowerShield() {
        this.f_19804_.m_135381_(SHIELD_UP, false);
    }

    public void raiseShield() {
        this.f_19804_.m_135381_(SHIELD_UP, true);
    }

    // ── Attributes ───────────────────────────────────────────────────────────

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Monster.m_33035_() builder and overrides eight attributes.
        // triggerBulwark later rebases two of them.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 160.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22282_, 0.6D)
                .m_22268_(Attributes.f_22284_, 16.0D)
                .m_22268_(Attributes.f_22285_, 8.0D)
                .m_22268_(Attributes.f_22278_, 0.9D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    // ── Goals ────────────────────────────────────────────────────────────────

    public boolean m_21532_() { return true; }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // At priority 1 the combat goal comes before LookAtPlayerGoal at 3, and both claim the
        // LOOK flag.
        this.f_21345_.m_25352_(1, new VanguardCombatGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 10.0F));
        // Players carrying the "solaris_ally" tag are never chosen, and player targets rank above
        // monster targets at 3.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (player) -> !player.m_19880_().contains("solaris_ally")));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false,
                (entity) -> !(entity instanceof FactionEntity mob) || mob.getFaction() != Faction.SOLARIS));
    }

    // ── Block Cycle ──────────────────────────────────────────────────────────

    /** Called by VanguardCombatGoal each tick while within engage range. */
    public void tickShieldCycle() {
        // The first call after a reset only arms the cycle at 0, so the next call is the first to
        // count.
        if (!this.cyclingActive) {
            this.cyclingActive = true;
            this.cycleTicks = 0;
            return;
        }
        this.cycleTicks++;
        // The increment past 400 wraps to 0, so one full cycle lasts 401 ticks: 201 up and 200
        // down.
        if (this.cycleTicks > CYCLE_PHASE_TICKS * 2) {
            this.cycleTicks = 0;
        }
    }

    /** True during the attackable window (second half of each cycle). */
    public boolean isInShieldDownPhase() {
        // For example, 200 still counts as up and 201 is the first down tick. While cycling is off
        // this is always false.
        return this.cyclingActive && this.cycleTicks > CYCLE_PHASE_TICKS && this.cycleTicks <= CYCLE_PHASE_TICKS * 2;
    }

    public void resetShieldCycle() {
        this.cyclingActive = false;
        this.cycleTicks = 0;
    }

    // ── Bulwark at 30% HP ────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs after the parent tick, so the health it reads reflects that tick's damage.
        checkBulwark();
    }

    private void checkBulwark() {
        // The health > 0 check keeps a dead mob from triggering. With the maximum of 160 set in
        // createAttributes, the threshold is 48 health or less.
        if (!isBulwark && this.m_21223_() > 0 && this.m_21223_() / this.m_21233_() <= BULWARK_HEALTH_PERCENT) {
            isBulwark = true;
            triggerBulwark();
        }
    }

    private void triggerBulwark() {
        // Raises the attribute that createAttributes set to 16 up to 24, and lowers the one set to
        // 0.22 down to 0.16.
        this.m_21051_(Attributes.f_22284_).m_22100_(24.0D);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.16D);
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 0));
        // Plays through the "attack" controller, whose own predicate always returns CONTINUE.
        this.triggerAnim("attack", "bulwark");
        this.m_9236_().m_7605_(this, (byte) 60);
    }

    // ── Damage ───────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Blocking needs the shield up, a non-null m_7639_() and a facing check. Sources without
        // that entity always go on to the parent handler.
        if (this.isShieldUp() && source.m_7639_() != null && this.isFacing(source.m_7639_())) {
            this.m_5496_(SoundEvents.f_12346_, 1.0F, 1.0F);
            // Returning false without calling super drops the hit entirely, so only the sound
            // plays.
            return false;
        }
        return super.m_6469_(source, amount);
    }

    private boolean isFacing(Entity attacker) {
        double dx = attacker.m_20185_() - this.m_20185_();
        double dz = attacker.m_20189_() - this.m_20189_();
        // 57.2957… converts radians to degrees. For an attacker straight along +Z, atan2 gives 90
        // and yaw becomes 0.
        float yaw = (float)(Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
        float angleDiff = Math.abs(Mth.m_14177_(this.m_146908_() - yaw));
        // 60 degrees to either side gives a 120-degree frontal arc.
        return angleDiff <= 60.0F;
    }

    // ── Sounds ───────────────────────────────────────────────────────────────

    @Nullable
    protected SoundEvent m_7515_() { return SoundEvents.f_12356_; }

    protected SoundEvent m_7975_(DamageSource damageSource) { return SoundEvents.f_12360_; }

    protected SoundEvent m_5592_() { return SoundEvents.f_12359_; }

    // ── Animation ────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Attack controller (one-shot swing)
        controllers.add(new AnimationController<VanguardEntity>(this, "attack", 0, this::attackPredicate)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("bulwark", BULWARK));
        // Block pose — loops whenever shield is up
        controllers.add(new AnimationController<>(this, "block", 0, this::blockPredicate));
        // Movement (walk / idle)
        controllers.add(new AnimationController<>(this, "movement", 5, this::movementPredicate));
    }

    private <E extends VanguardEntity> PlayState movementPredicate(AnimationState<E> state) {
        // Chooses walk or idle again on every evaluation, with the 5-tick transition set in
        // registerControllers.
        if (state.isMoving()) {
            state.getController().setAnimation(WALK);
        } else {
            state.getController().setAnimation(IDLE);
        }
        return PlayState.CONTINUE;
    }

    private <E extends VanguardEntity> PlayState attackPredicate(AnimationState<E> state) {
        // Sets no animation of its own, so this controller plays only the triggered attack and
        // bulwark animations.
        return PlayState.CONTINUE;
    }

    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/vanguard");
    }

    /** Loops a raised-shield pose whenever the shield is up. */
    private <E extends VanguardEntity> PlayState blockPredicate(AnimationState<E> state) {
        if (this.isShieldUp()) {
            state.getController().setAnimation(BLOCK);
            return PlayState.CONTINUE;
        }
        // STOP while the shield is down lets the movement controller's pose show without the block
        // pose over it.
        return PlayState.STOP;
    }

    public void triggerAttackAnimation() {
        // VanguardCombatGoal calls this when a windup begins, so the swing animation leads the
        // actual strike by the ten windup ticks.
        this.triggerAnim("attack", "attack");
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
