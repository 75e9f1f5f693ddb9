/*
 * A GeckoLib boss monster that stays dormant until it first gets a target. While dormant it is
 * held in place at a fixed yaw, takes no health damage, has no ambient sound and loops a dormant
 * idle. Its first target starts a 40-tick wake-up on the side where m_9236_().f_46443_ is false,
 * and at the end of it the synced flag turns true. Each combat goal checks that flag before it
 * starts, so the boss fights only after that point. On death the killer gets a reward item or the
 * item is dropped, and a player killer is granted an advancement criterion.
 */
package syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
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

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class BoneAmalgamation extends Monster implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * SynchedEntityData accessor (synced to all clients).
     * On the server this is false at spawn; it flips to true once the wake-up
     * that follows the first target has finished.
     * The client reads this same value once it arrives in a snapshot packet.
     */
    private static final EntityDataAccessor<Boolean> DATA_HAS_HAD_TARGET =
            SynchedEntityData.m_135353_(BoneAmalgamation.class, EntityDataSerializers.f_135035_);

    private float dormantYaw;          // yaw saved on the first dormant tick
    private boolean dormantYawCaptured = false;
    private boolean isWakingUp = false;
    private int wakeUpTicksRemaining = 0;
    /**
     * For these 40 ticks the flag is still false, so the boss stays frozen and immune and can't
     * start its attack goals until they pass.
     */
    private static final int WAKE_UP_DURATION_TICKS = 40;

    private static final RawAnimation NO_TARGET_IDLE =
            RawAnimation.begin().thenLoop("animation.bone_amalgamation.dormant_idle");


    private static final RawAnimation WAKE_UP =
            RawAnimation.begin().thenPlay("animation.bone_amalgamation.wake_up");

    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.bone_amalgamation.idle");

    private static final RawAnimation WALK =
            RawAnimation.begin().thenLoop("animation.bone_amalgamation.walk");

    private static final RawAnimation SWEEP_ATTACK =
            RawAnimation.begin().thenPlay("animation.bone_amalgamation.sweep_attack");

    private static final RawAnimation THROW_ATTACK =
            RawAnimation.begin().thenPlay("animation.bone_amalgamation.throw_skeleton");

    public static final String ANIM_SWEEP_ATTACK = "sweep_attack";

    public static final String ANIM_THROW_ATTACK = "throw_skeleton";

    public static final String ANIM_WAKE_UP = "wake_up";

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public BoneAmalgamation(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 200;
    }

    // Must define every SynchedEntityData accessor here, not in the constructor.
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_HAS_HAD_TARGET, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_,    240.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_,  9.0)
                .m_22268_(Attributes.f_22284_,   20.0)
                .m_22268_(Attributes.f_22277_,          32.0)
                .m_22268_(Attributes.f_22278_, 0.6);
    }

    // Custom loot table
    @Override
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/skeleton_amalgation");
    }

    // ------------------------------------------------------------------
    // "Has had target" – backed by SynchedEntityData
    // ------------------------------------------------------------------

    /** Returns {@code true} once this boss has woken up after its first target. */
    public boolean hasEverHadTarget() {
        return this.f_19804_.m_135370_(DATA_HAS_HAD_TARGET);
    }

    private void setHasEverHadTarget(boolean value) {
        // The shown code only ever passes true, so once awake the boss never returns to dormancy.
        this.f_19804_.m_135381_(DATA_HAS_HAD_TARGET, value);
    }

    // ------------------------------------------------------------------
    // "Never has target" state machine
    // ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The wake-up starts only where f_46443_ is false and m_5448_() returns non-null.
        // isWakingUp keeps it from restarting during the 40 ticks, and losing the target in that
        // time doesn't cancel it.
        if (!this.m_9236_().f_46443_ && this.m_5448_() != null
                && !hasEverHadTarget() && !isWakingUp) {
            isWakingUp = true;
            wakeUpTicksRemaining = WAKE_UP_DURATION_TICKS;
            triggerAnim("attack", ANIM_WAKE_UP);
        }

        if (isWakingUp) {
            wakeUpTicksRemaining--;
            if (wakeUpTicksRemaining <= 0) {
                isWakingUp = false;
                if (!this.m_9236_().f_46443_) {
                    setHasEverHadTarget(true);
                }
            }
        }

        // Everything below pins a dormant boss, including during the wake-up ticks, since the flag
        // only turns true once they end.
        if (hasEverHadTarget()) {
            return;
        }

        // Capture the dormant yaw once, on the first dormant tick.
        if (!dormantYawCaptured) {
            dormantYaw = m_146908_();
            dormantYawCaptured = true;
        }

        // Cancel all navigation so pathfinding can't rotate the body.
        this.m_21573_().m_26573_();

        // Freeze position.
        this.m_20256_(Vec3.f_82478_);

        // lock all three yaw fields to the recorded value.
        float y = dormantYaw;
        this.m_146922_(y);
        this.m_5618_(y);
        this.m_5616_(y);

        // Sync the previous yaw so the renderer's lerp doesn't see any delta.
        this.f_19859_ = y;
    }

    // ------------------------------------------------------------------
    // Goals
    // ------------------------------------------------------------------

    @Override
    protected void m_8099_() {
        // The arguments follow AmalgationCombatGoal's constructor: activation range 3.0, windup
        // 15, cooldown 200, duration 100. The animation name equals ANIM_SWEEP_ATTACK and must
        // match a key registered on the attack controller.
        this.f_21345_.m_25352_(1, new AmalgationCombatGoal(this, 3.0, 15, 200, 100, "sweep_attack"));
        this.f_21345_.m_25352_(2, new ThrowSkeletonGoal(this, 3.0, 12.0, 0.02F, 20, 200));
        // Shares priority 2 with the throw goal; MiracleCastGoal claims no flags, so it doesn't
        // compete with goals that hold MOVE or LOOK.
        this.f_21345_.m_25352_(2, new MiracleCastGoal(this, 12.0, 100));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ------------------------------------------------------------------
    // Damage immunity before first target
    // ------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While dormant, super is never called, so no source reduces health; the return value only
        // reports whether the source is of type DamageTypes.f_286979_.
        if (!hasEverHadTarget()) {
            return source.m_276093_(DamageTypes.f_286979_);
        }
        return super.m_6469_(source, amount);
    }

    // ------------------------------------------------------------------
    // Sounds
    // ------------------------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return hasEverHadTarget()
                ? SoundEvents.f_12423_
                : null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12381_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12426_;
    }

    // ------------------------------------------------------------------
    // GeckoLib
    // ------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // The movement controller runs movementController to choose among three looping
        // animations; 4 is its transition length in ticks.
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementController));

        AnimationController<BoneAmalgamation> attackCtrl =
                new AnimationController<>(this, "attack", 2, state -> PlayState.STOP);
        attackCtrl.triggerableAnim(ANIM_SWEEP_ATTACK,  SWEEP_ATTACK);
        attackCtrl.triggerableAnim(ANIM_THROW_ATTACK,  THROW_ATTACK);
        attackCtrl.triggerableAnim(ANIM_WAKE_UP,       WAKE_UP);
        registrar.add(attackCtrl);
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // The dormant loop is checked before movement, so a dormant boss, whose motion m_8119_
        // zeroes anyway, never shows WALK.
        if (!hasEverHadTarget()) {
            return state.setAndContinue(NO_TARGET_IDLE);
        }
        if (state.isMoving()) {
            return state.setAndContinue(WALK);
        }
        return state.setAndContinue(IDLE);
    }

    // ------------------------------------------------------------------
    // Loot
    // ------------------------------------------------------------------

    private void giveOrDropReward(DamageSource pCause) {
        ItemStack reward = new ItemStack(RegisteryItems_Blocks.ESSENCE_OF_DEATH.get());
        // A player killer is offered the item through m_36054_. It is dropped with m_19983_ when
        // that call returns false or when m_41619_ says the stack isn't empty afterwards. Any
        // other killer, or none, always gets the drop.
        if (pCause.m_7639_() instanceof ServerPlayer player) {
            if (!player.m_150109_().m_36054_(reward) || !reward.m_41619_()) {
                this.m_19983_(reward);
            }
        } else {
            this.m_19983_(reward);
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        giveOrDropReward(cause);
        // The advancement is looked up by id on the server's list, and the boss_killed criterion
        // is granted only when the lookup isn't null.
        if (!this.m_9236_().f_46443_ && cause.m_7639_() instanceof ServerPlayer player) {
            Advancement adv = player.f_8924_.m_129889_()
                    .m_136041_(new ResourceLocation("syvedor", "skeletal_amalgation"));
            if (adv != null) {
                player.m_8960_().m_135988_(adv, "boss_killed");
            }
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
