/*
 * Defines a SOLARIS-faction mob that switches between a melee and a ranged stance based on how far
 * away its target is, and is animated through GeckoLib. The stance is a synced boolean, IS_MELEE,
 * that the periodic tick check flips through setMelee. setMelee raises isSwitching and fires a
 * one-shot switch animation, and the "switch" controller clears the flag when that animation
 * finishes. KnightCombatGoal reads isMelee() every tick to choose between chasing and striking or
 * backing off and shooting, and it fires the "attack" one-shots, while the "movement" controller
 * loops the idle or walk animation for the current stance. The stance is saved under "IsMelee" and
 * restored through setMelee on load, and targeting skips SOLARIS faction members and players
 * tagged "solaris_ally".
 */
package syvedor.syvedor.enemies.solaris.knight;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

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

public class Knight extends FactionEntity implements GeoEntity {

    /**
     * Created once per entity with this as its owner; getAnimatableInstanceCache hands back this
     * same instance every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Local to this object and not part of the synced data. It is raised only by setMelee on a
     * real stance change and lowered only by the switch controller's handler.
     */
    private boolean isSwitching = false;

    // ── Animations ────────────────────────────────────────────────────────────
    // Idle/walk animations are driven by the movement controller.
    // One-shot animations (attack, switch) are triggered by name via triggerAnim().

    private static final RawAnimation IDLE_MELEE   = RawAnimation.begin().thenLoop("animation.knight.idle_melee");
    private static final RawAnimation IDLE_RANGED  = RawAnimation.begin().thenLoop("animation.knight.idle_ranged");
    private static final RawAnimation WALK_MELEE   = RawAnimation.begin().thenLoop("animation.knight.walk_melee");
    private static final RawAnimation WALK_RANGED  = RawAnimation.begin().thenLoop("animation.knight.walk_ranged");

    /**
     * thenPlay runs each of these once, unlike the thenLoop entries above, so they only suit
     * triggered one-shots.
     */
    private static final RawAnimation SWITCH_TO_MELEE   = RawAnimation.begin().thenPlay("animation.knight.switch_to_melee");
    private static final RawAnimation SWITCH_TO_RANGED  = RawAnimation.begin().thenPlay("animation.knight.switch_to_ranged");
    private static final RawAnimation ATTACK_MELEE      = RawAnimation.begin().thenPlay("animation.knight.attack_melee");
    private static final RawAnimation ATTACK_RANGED     = RawAnimation.begin().thenPlay("animation.knight.attack_ranged");

    // Trigger keys — pass these to triggerAnim()
    public static final String ANIM_ATTACK_MELEE  = "attack_melee";
    /**
     * Each key must match the string given to triggerableAnim in registerControllers, or
     * triggerAnim finds nothing to play.
     */
    public static final String ANIM_ATTACK_RANGED = "attack_ranged";
    public static final String ANIM_SWITCH_MELEE  = "switch_to_melee";
    public static final String ANIM_SWITCH_RANGED = "switch_to_ranged";

    // ── Stance / NBT ──────────────────────────────────────────────────────────

    private static final EntityDataAccessor<Boolean> IS_MELEE =
            SynchedEntityData.m_135353_(Knight.class, EntityDataSerializers.f_135035_);

    // Distance at which the knight automatically enters melee stance (blocks²)
    private static final int STANCE_CHECK_INTERVAL = 10; // ticks between stance evaluations
    /**
     * Compared against m_20280_(target) in the tick: a value of 81 gives melee, and 144 gives
     * ranged.
     */
    private static final double MELEE_RANGE_SQ = 100.0;   // 10 blocks, squared

    // ── Stance ────────────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The parent's entries are set up first, and the stance then starts as melee (true), which
        // is why a load only fires a switch animation when the saved value is false.
        this.f_19804_.m_135372_(IS_MELEE, true);
    }

    /**
     * The cast unboxes the synced Boolean, so readers always see the shared stance rather than a
     * local copy.
     */
    public boolean isMelee()                       { return (Boolean) this.f_19804_.m_135370_(IS_MELEE); }
    public void setSwitching(boolean switching)    { this.isSwitching = switching; }
    public boolean isSwitching()                   { return isSwitching; }

    /** Changes stance and, if it actually changed, triggers the matching
     *  GeckoLib switch animation.
     */
    public void setMelee(boolean melee) {
        // The old value is read before the write so the change test below can compare old and new.
        boolean was = isMelee();
        this.f_19804_.m_135381_(IS_MELEE, melee);
        this.setFaction(this.getFaction());
        // Only a real change starts a switch. Calling setMelee(true) while already in melee stance
        // writes the same value and plays nothing.
        if (melee != was) {
            this.isSwitching = true;
            this.triggerAnim("switch", melee ? ANIM_SWITCH_MELEE : ANIM_SWITCH_RANGED);
        }
    }

    // ── Construction ──────────────────────────────────────────────────────────

    public Knight(EntityType<? extends Knight> type, Level level) {
        super(type, level);
        // The faction is fixed at construction, and every targeting filter in m_8099_ compares
        // other mobs against this same SOLARIS value.
        this.setFaction(Faction.SOLARIS);
    }

    // ── Attributes ────────────────────────────────────────────────────────────

    public static AttributeSupplier.Builder createAttributes() {
        // Seven overrides on top of PathfinderMob's base builder. Which attribute each number sets
        // is given by the Attributes field on its line.
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_,         40.0)
                .m_22268_(Attributes.f_22279_,          0.25)
                .m_22268_(Attributes.f_22281_,          11.0)
                .m_22268_(Attributes.f_22282_,           1.0)
                .m_22268_(Attributes.f_22284_,           15.0)
                .m_22268_(Attributes.f_22277_,           32.0)
                .m_22268_(Attributes.f_22278_,           0.2);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only when the level's f_46443_ flag is false, and only on ticks where f_19797_ is a
        // multiple of 10 (0, 10, 20, …), so the stance can lag the true distance by up to nine
        // ticks.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % STANCE_CHECK_INTERVAL == 0) {
            LivingEntity target = this.m_5448_();
            // With no target the stance is left as it is, so the knight keeps its last stance
            // while idle.
            if (target != null) {
                boolean shouldBeMelee = this.m_20280_(target) <= MELEE_RANGE_SQ;
                // Testing first avoids rewriting the synced value and calling setFaction on every
                // check when nothing changed.
                if (shouldBeMelee != this.isMelee()) {
                    setMelee(shouldBeMelee);
                }
            }
        }
    }

    // ── Goals ─────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Priority 2 puts combat ahead of strolling and looking. The arguments are melee chase
        // speed 1.5, retreat speed 0.5, 25 ticks between shots, and a preferred range of 8.0,
        // which the goal squares to 64.
        this.f_21345_.m_25352_(2, new KnightCombatGoal(this, 1.5, 0.5, 25, 8.0));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Retaliation ignores any attacker that is a FactionEntity of SOLARIS. Every other
        // attacker falls through to the normal check.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override
            public boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
                if (target instanceof FactionEntity factionMob) {
                    return factionMob.getFaction() != Faction.SOLARIS;
                }
                return super.m_26150_(target, conditions);
            }
        });
        // Players are targets unless their m_19880_() set contains "solaris_ally".
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false,
                player -> !player.m_19880_().contains("solaris_ally")));
        // A Monster is a target if it is not a FactionEntity at all, or if its faction differs
        // from SOLARIS.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this, Monster.class, 10, true, false,
                mob -> !(mob instanceof FactionEntity factionMob) || factionMob.getFaction() != Faction.SOLARIS));
    }

    // ── Combat ────────────────────────────────────────────────────────────────

    @Override
    public boolean m_7327_(Entity target) {
        // The effect is added only when the parent's hit returns true and the target is a
        // LivingEntity. A missed or blocked swing adds nothing.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            // Lasts 80 ticks, which is four seconds at twenty ticks per second. Amplifier 1 is the
            // second level of the effect.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
        }
        return hit;
    }

    // ── Save / load ───────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written under the same key that m_7378_ checks, so the stance survives a save and
        // reload.
        tag.m_128379_("IsMelee", isMelee());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // When the key is absent, the default true from the synced data stays in place. When it is
        // present, setMelee is used, so a saved false also sets isSwitching and triggers the
        // switch_to_ranged animation.
        if (tag.m_128441_("IsMelee")) setMelee(tag.m_128471_("IsMelee"));
    }

    // ── Sounds ────────────────────────────────────────────────────────────────

    protected SoundEvent m_7515_()              { return SoundEvents.f_11701_; }
    protected SoundEvent m_7975_(DamageSource s) { return SoundEvents.f_12008_; }
    protected SoundEvent m_5592_()              { return SoundEvents.f_12059_; }
    protected ResourceLocation m_7582_()        { return new ResourceLocation("syvedor", "entities/knight"); }

    // ── GeckoLib animations ───────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Continuous looping states: idle and walk
        registrar.add(new AnimationController<>(this, "movement", 4, this::movementController));

        // One-shot attack: triggered via triggerAnim("attack", "attack_melee" / "attack_ranged")
        AnimationController<Knight> attackCtrl = new AnimationController<>(this, "attack", 2, state -> PlayState.STOP);
        // Registering by key lets triggerAnim("attack", key) start these animations. The handler
        // above always returns STOP, so this controller plays nothing unless it is triggered.
        attackCtrl.triggerableAnim(ANIM_ATTACK_MELEE,  ATTACK_MELEE);
        attackCtrl.triggerableAnim(ANIM_ATTACK_RANGED, ATTACK_RANGED);
        registrar.add(attackCtrl);

        // One-shot switch: triggered via triggerAnim("switch", "switch_to_melee" / "switch_to_ranged")
        AnimationController<Knight> switchCtrl = new AnimationController<>(this, "switch", 2, state -> {
            // When the switch animation finishes, clear the switching flag.
            if (isSwitching && state.getController().hasAnimationFinished()) {
                // Clears the flag set by setMelee once the triggered switch animation reports that
                // it has finished. Without this, isSwitching would stay true.
                setSwitching(false);
            }
            // Returning STOP keeps the controller idle between triggers, so only triggered switch
            // animations ever play.
            return PlayState.STOP;
        });
        switchCtrl.triggerableAnim(ANIM_SWITCH_MELEE,  SWITCH_TO_MELEE);
        switchCtrl.triggerableAnim(ANIM_SWITCH_RANGED, SWITCH_TO_RANGED);
        registrar.add(switchCtrl);
    }

    @Override
    public int m_213860_() { return 25; }

    // Always loops the right animation — one-shots are handled separately by triggerAnim()
    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // isMelee() is read on every call, so after a stance change the next call selects the
        // other stance's loop, blended over the 4-tick transition set on this controller.
        if (state.isMoving()) {
            return state.setAndContinue(isMelee() ? WALK_MELEE : WALK_RANGED);
        }
        return state.setAndContinue(isMelee() ? IDLE_MELEE : IDLE_RANGED);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
