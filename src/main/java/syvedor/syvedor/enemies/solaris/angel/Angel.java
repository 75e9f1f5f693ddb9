/*
 * Defines a Solaris-faction hostile mob whose fighting is run by AngelCombatSystem and whose
 * visuals are driven by GeckoLib. The combat goal picks an AttackAnimation and calls
 * playAttackAnimation, which fires the matching trigger on the "combat" controller. It then reads
 * isAttackAnimationFinished and the enum's tick timings to know when to strike and when to stop.
 * combatController sets the finished flag back to true once that controller stops, while a
 * separate "movement" controller loops walk or idle. Targeting goals skip Solaris faction members
 * and players tagged solaris_ally.
 */
package syvedor.syvedor.enemies.solaris.angel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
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

public class Angel extends FactionEntity implements GeoEntity {
    /* ======================== GeckoLib ======================== */

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /* ======================== Movement Animations (looping) ======================== */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.angel.idle");
    /**
     * movementController picks WALK whenever the animation state reports movement and IDLE
     * otherwise, so both loop without any trigger.
     */
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.angel.walk");

    /* ======================== Combat Animations ======================== */
    public enum AttackAnimation {
        /**
         * Regular melee attack
         * Damage dealt: hitDelayTicks into animation
         */
        ATTACK(
                "attack",
                RawAnimation.begin().thenPlay("animation.angel.attack"),
                16,
                100
        ),

        /**
         * Force attack -- area spin attack around the Angel
         * Damage dealt: hitDelayTicks into animation
         */
        FORCE_ATTACK(
                "force_attack",
                RawAnimation.begin().thenPlay("animation.angel.force_attack"),
                30,
                100
        ),

        /**
         * Lightning spear throw
         * lighting spear spawned: hitDelayTicks into animation
         */
        LIGHTNING_SPEAR_THROW(
                "spear",
                RawAnimation.begin().thenPlay("animation.angel.spear"),
                13,
                100
        ),


        /**
         * AngelCombatSystem handles this attack by casting the Slices_Of_Life miracle with the
         * Angel as caster once the hit delay passes, instead of striking the target; unlike
         * LIGHTNING_SPEAR_THROW, it is in the random melee pool.
         */
        SLICES_OF_LIFE(
                "SLICES",
                RawAnimation.begin().thenPlay("animation.angel.slices"),
                10,
                100
        );


        /**
         * registerControllers registers this name on the "combat" controller, and
         * playAttackAnimation fires it, so both sides read the same value.
         */
        private final String triggerName;
        private final RawAnimation raw;


        /**
         * AngelCombatSystem counts ATTACKING ticks and applies the hit once the count reaches this
         * value, only once per attack; for example, ATTACK strikes on its 16th tick and
         * FORCE_ATTACK on its 30th.
         */
        private final int hitDelayTicks;

        /** Total length of the animation in ticks. Used as a safety timeout. */
        private final int totalDurationTicks;



        AttackAnimation(String triggerName, RawAnimation raw, int hitDelayTicks, int totalDurationTicks) {
            this.triggerName = triggerName;
            this.raw = raw;

            this.hitDelayTicks = hitDelayTicks;
            this.totalDurationTicks = totalDurationTicks;
        }

        public String getTriggerName() { return triggerName; }
        public RawAnimation getRaw()   { return raw; }

        public int getHitDelayTicks()      { return hitDelayTicks; }

        public int getTotalDurationTicks() { return totalDurationTicks; }
    }

    /**
     * playAttackAnimation sets this and nothing here clears it, so after an attack it still holds
     * the last one; it is null only before the first attack.
     */
    private AttackAnimation currentAttackAnimation = null;

    /**
     * Starts true so an Angel that has never attacked reads as idle; it is false from
     * playAttackAnimation until combatController sees the controller STOPPED.
     */
    private boolean attackAnimationFinished = true;

    public Angel(EntityType<? extends Angel> type, Level level) {
        super(type, level);
        // Every faction check in the targeting goals compares against SOLARIS, so this is what
        // keeps Angels from targeting each other.
        this.setFaction(Faction.SOLARIS);
    }

    @Override
    protected void m_8097_() {
        // Adds nothing beyond the parent's setup.
        super.m_8097_();

    }

    /**
     * Starts from PathfinderMob's base builder and sets seven attribute values on top of it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_ , 20.0D)
                .m_22268_(Attributes.f_22279_ , 0.3D)
                .m_22268_(Attributes.f_22281_ , 3.0D)
                .m_22268_(Attributes.f_22282_ , 0.0D)
                .m_22268_(Attributes.f_22284_ , 0.0D)
                .m_22268_(Attributes.f_22277_ , 32.0D)
                .m_22268_(Attributes.f_22278_ , 0.0D);
    }


    /* ======================== Tick ======================== */

    @Override
    public void m_8119_() {
        // Only delegates; all attack timing lives in AngelCombatSystem's per-tick state machine.
        super.m_8119_();
    }
    /* ======================== AI Goals ======================== */

    @Override
    protected void m_8099_() {
        // AngelCombatSystem at priority 2 claims the MOVE and LOOK flags, so the stroll and look
        // goals at 5 to 7 only run while it is inactive, which means while there is no live
        // target.
        super.m_8099_();

        // 1) Float in water
        this.f_21345_.m_25352_(1, new FloatGoal(this));

        // High-level combat system: drives chase, melee and ranged attacks.
        this.f_21345_.m_25352_(2, new AngelCombatSystem(
                this,
                1.0,  // moveSpeed
                1.2,  // chaseSpeed
                10,   // attackCooldownTicks
                2.0   // attackRange
        ));

        // 5) Random wandering
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        // 6) Look-at-player
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // 7) Random idle look-around
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // FactionEntity targeting
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override
            public boolean m_26150_(LivingEntity target, TargetingConditions tc) {
                // Faction mobs are judged only by faction, so a non-Solaris faction mob that hurts
                // the Angel becomes its target, and a Solaris one never does.
                if (target instanceof FactionEntity factionMob) {
                    return factionMob.getFaction() != Faction.SOLARIS;
                }
                return super.m_26150_(target, tc);
            }
        });

        // Players whose m_19880_ collection contains "solaris_ally" are never picked; all other
        // players are candidates.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false,
                player -> !player.m_19880_().contains("solaris_ally")
        ));
        // Non-faction monsters always qualify; faction monsters qualify only when their faction is
        // not SOLARIS.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this, Monster.class, 10, true, false,
                mob -> !(mob instanceof FactionEntity factionMob)
                        || factionMob.getFaction() != Faction.SOLARIS
        ));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // AngelCombatSystem calls this for the plain melee attack, and only if the target is alive
        // and within 3 blocks when the hit delay passes.
        return super.m_7327_(target);
    }


    /**
     * Returns the fixed location syvedor:entities/angel.
     */
    @Override protected ResourceLocation m_7582_()                                { return new ResourceLocation("syvedor", "entities/angel"); }
    @Override protected SoundEvent       m_7515_()                                { return SoundEvents.f_12548_; }
    @Override protected SoundEvent       m_7975_(DamageSource src)                { return SoundEvents.f_12552_; }
    @Override protected SoundEvent       m_5592_()                                { return SoundEvents.f_12550_; }
    /**
     * Returns a constant 40 for every Angel.
     */
    @Override public    int              m_213860_()                                { return 40; }


    /**
     * Setting the attack and clearing the finished flag before the trigger means a poll right
     * after the call sees an unfinished attack.
     */
    public void playAttackAnimation(AttackAnimation anim) {
        this.currentAttackAnimation = anim;
        this.attackAnimationFinished = false;
        this.triggerAnim("combat", anim.getTriggerName());
    }

    public AttackAnimation getCurrentAttackAnimation() {
        return currentAttackAnimation;
    }

    /**
     * AngelCombatSystem checks this each ATTACKING tick; if it never turns true, the 100-tick
     * totalDurationTicks timeout ends the attack instead.
     */
    public boolean isAttackAnimationFinished() {
        return attackAnimationFinished;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

        // Uses a 4-tick transition so switching between walk and idle blends, while the combat
        // controller uses 0 and cuts straight in.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));

        // "combat" controller -- plays triggered attack animations.
        AnimationController<Angel> combat = new AnimationController<>(this, "combat", 0, this::combatController);
        // Registers every enum value, so any AttackAnimation passed to playAttackAnimation has a
        // matching trigger.
        for (AttackAnimation anim : AttackAnimation.values()) {
            combat.triggerableAnim(anim.getTriggerName(), anim.getRaw());
        }
        controllers.add(combat);
    }


    private <T extends GeoAnimatable> PlayState movementController(final AnimationState<T> state) {
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    private <T extends GeoAnimatable> PlayState combatController(final AnimationState<T> state) {
        // Mark the attack animation as finished once the controller has stopped
        if (state.getController().getAnimationState() == software.bernie.geckolib.core.animation.AnimationController.State.STOPPED) {
            // This flag is only raised here, so attacks end by this path or by AngelCombatSystem's
            // timeout.
            this.attackAnimationFinished = true;
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
