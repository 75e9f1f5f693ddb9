/*
 * Defines the Solgela mob: a SOLARIS-faction FactionEntity whose attacks are chosen and timed by
 * SolgelaAttackGoal and whose looks are driven by GeckoLib. The goal calls beginAttack, which
 * records the attack, writes the enum ordinal plus one into the synced ATTACK_STATE value and
 * fires a trigger on the "attack" animation controller. m_8119_ then counts attackAnimationTicks
 * down and writes 0 back when the count runs out, so isAttacking() gives the same answer on server
 * and client. The goal calls playAttackSound when a windup ends, and that method rate-limits
 * itself with soundCooldownTicks. On death the server triggers the "death" animation and throws a
 * ring of lightning_mark projectiles.
 */
package syvedor.syvedor.enemies.solaris.solgela;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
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
import syvedor.syvedor.entities.projeciles.lightning_mark;
import syvedor.syvedor.registeries.Registery_Entities;

public class Solgela extends FactionEntity implements GeoEntity {
    /**
     * GeckoLib per-entity animation state, handed back from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final double JUMP_HEIGHT_BLOCKS = 10.0D;
    private static final double GRAVITY_PER_TICK = 0.08D; // Vanilla gravity per tick
    /**
     * Launch speed that reaches JUMP_HEIGHT_BLOCKS under constant GRAVITY_PER_TICK, from v² = 2gh:
     * sqrt(2 × 0.08 × 10) = sqrt(1.6) ≈ 1.265 blocks per tick. SolgelaAttackGoal sets this as the
     * vertical velocity for AERIAL_BURST.
     */
    public static final double JUMP_VELOCITY = Math.sqrt(2.0D * GRAVITY_PER_TICK * JUMP_HEIGHT_BLOCKS);
    /**
     * Ticks until vertical speed falls to zero: 1.265 / 0.08 ≈ 15.8, rounded to 16. This is used
     * as AERIAL_BURST's windup, so its burst resolves near the top of the jump.
     */
    public static final int TICKS_TO_APEX = (int) Math.round(JUMP_VELOCITY / GRAVITY_PER_TICK);
    /**
     * spawnDeathBurst spaces these evenly on a circle, 360 / 16 = 22.5 degrees apart.
     */
    private static final int DEATH_BURST_PROJECTILE_COUNT = 16;
    private static final float DEATH_BURST_SPEED = 1.2F;

    // ─── Attack Animation Definitions ────────────────────────────────────────────
    // Each attack has a name-trigger (triggerName passed to triggerAnim)
    // and a RawAnimation.

    public enum AttackAnimation {
        /**
         * Each constant takes a trigger name, an animation, windup ticks (when SolgelaAttackGoal
         * resolves the attack), total ticks (how long ATTACK_STATE stays non-zero) and the sound
         * played at resolution. NORMAL resolves at tick 10 of 20.
         */
        NORMAL(
                "attack_normal",
                RawAnimation.begin().thenPlay("animation.solgela.attack_normal"),
                10,
                20,
                SoundEvents.f_12317_
        ),
        /**
         * AERIAL_BURST reuses WRATH's trigger name and animation, so on the client the two look
         * the same. It resolves at TICKS_TO_APEX (16) and lasts 16 + 25 = 41 ticks.
         */
        AERIAL_BURST(
            "attack_wrath",
            RawAnimation.begin().thenPlay("animation.solgela.attack_wrath"),
                TICKS_TO_APEX,
                TICKS_TO_APEX + 25,
            SoundEvents.f_11893_
        ),
        WRATH(
            "attack_wrath",
            RawAnimation.begin().thenPlay("animation.solgela.attack_wrath"),
                12,
                20,
            SoundEvents.f_12363_
        ),
        /**
         * Besides being the 10% leftover pick in melee range, LIGHTNING_SPEAR is always chosen
         * when the target is beyond melee range. It resolves at tick 16 of 20.
         */
        LIGHTNING_SPEAR(
            "attack_lightning_spear",
            RawAnimation.begin().thenPlay("animation.solgela.attack_lightning_spear"),
            16,
            20,
            SoundEvents.f_12520_
        );

        private final String triggerName;   // Must match what you call triggerAnim with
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

        public String getTriggerName() {
            return triggerName;
        }
        public RawAnimation getRaw() {
            return raw;
        }

        public int getWindupTicks() {
            return windupTicks;
        }

        public int getTotalDurationTicks() {
            return totalDurationTicks;
        }

        public SoundEvent getSound() {
            return sound;
        }
    }

    // ─── Synced Data ─────────────────────────────────────────────────────────────
    // Server tells client which attack is playing (see ATTACK_STATE).
    // 0 = idle/not attacking.

    private static final EntityDataAccessor<Integer> ATTACK_STATE =
            SynchedEntityData.m_135353_(Solgela.class, EntityDataSerializers.f_135028_);
    /**
     * Non-zero states are ordinal + 1: NORMAL 1, AERIAL_BURST 2, WRATH 3, LIGHTNING_SPEAR 4.
     */
    private static final int ATTACK_NONE_STATE = 0;

    /** The attack currently playing (only meaningful on server). */
    private AttackAnimation currentAttackAnimation = null;
    /** How many ticks are left before the current attack finishes. */
    private int attackAnimationTicks = 0;
    /**
     * Ticks before playAttackSound will play again. It is set from the attack time left when a
     * sound plays, and m_8119_ counts it down.
     */
    private int soundCooldownTicks = 0;

    // ─── Movement Animations ─────────────────────────────────────────────────────

    private static final RawAnimation IDLE       = RawAnimation.begin().thenLoop("animation.solgela.idle");
    private static final RawAnimation WALK       = RawAnimation.begin().thenLoop("animation.solgela.walk");
    private static final RawAnimation DEATH_ANIM = RawAnimation.begin().thenPlay("animation.solgela.death");

    /**
     * Sets the SOLARIS faction, the same faction that the monster-target predicate in m_8099_
     * refuses to attack.
     */
    public Solgela(EntityType<? extends Solgela> type, Level level) {
        super(type, level);
        this.setFaction(Faction.SOLARIS);
        this.f_21364_ = 250;
        this.m_21530_();
    }

    // ─── Synced Data Init ────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers ATTACK_STATE with 0, so a new Solgela starts out not attacking on both sides.
        this.f_19804_.m_135372_(ATTACK_STATE, 0);
    }

    // ─── Attributes ──────────────────────────────────────────────────────────────

    public static AttributeSupplier.Builder createAttributes() {
        // Chains eight attribute values onto PathfinderMob's defaults. SolgelaAttackGoal also
        // reads the f_22281_ value (9.0) to set lightning spear damage to 9.0 × 2 = 18.
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 220.0)
                .m_22268_(Attributes.f_22279_, 0.27)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22282_, 0.6)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22285_, 4.0)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22278_, 0.8);
    }

    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/solgela");
    }

    // ─── Attack State Helpers ─────────────────────────────────────────────────────

    /** True if any attack animation is currently playing. Safe to call client-side. */
    public boolean isAttacking() {
        // Reads the synced value rather than currentAttackAnimation, which is only set where
        // beginAttack runs.
        return this.f_19804_.m_135370_(ATTACK_STATE) != ATTACK_NONE_STATE;
    }

    /** Returns the currently-playing attack (server-side only). Null if not attacking. */
    public AttackAnimation getCurrentAttackAnimation() {
        return currentAttackAnimation;
    }


    /**
     * Starts an attack animation. Call this from your attack Goal.
     * Example: solgela.beginAttack(AttackAnimation.NORMAL);
     */
    public void beginAttack(AttackAnimation anim) {
        // There is no check for a running attack: calling again replaces the attack and restarts
        // the countdown from the new total.
        this.currentAttackAnimation = anim;
        this.f_19804_.m_135381_(ATTACK_STATE, anim.ordinal() + 1); // +1 because 0 = none
        // m_8119_ decrements this on each call and clears ATTACK_STATE when it reaches zero, so
        // NORMAL, for example, stays active for 20 ticks.
        this.attackAnimationTicks = anim.getTotalDurationTicks();

        // Fire the GeckoLib trigger. "attack" is the controller name, getTriggerName() the anim name.
        this.triggerAnim("attack", anim.getTriggerName());
    }

    public void playAttackSound(AttackAnimation anim) {
        // Returns without playing when the enum has no sound or the previous sound's cooldown is
        // still running.
        if (anim.getSound() == null || this.soundCooldownTicks > 0) return;

        this.m_9236_().m_5594_(null, this.m_20183_(), anim.getSound(), SoundSource.HOSTILE, 1.2F, 1.0F);
        // The cooldown covers the rest of the current attack; at the end of its windup, NORMAL has
        // about 20 − 10 = 10 ticks left. The floor of 1 still blocks a second sound in the same
        // tick when no attack is running.
        this.soundCooldownTicks = Math.max(this.attackAnimationTicks, 1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // When the countdown ends, the synced state goes back to 0 and the stored attack is
        // cleared. That lets SolgelaAttackGoal's isAttacking check pass so a new attack can start.
        if (this.attackAnimationTicks > 0) {
            this.attackAnimationTicks--;
            if (this.attackAnimationTicks == 0) {
                this.f_19804_.m_135381_(ATTACK_STATE, ATTACK_NONE_STATE);
                this.currentAttackAnimation = null;
            }
        }

        if (this.soundCooldownTicks > 0) {
            this.soundCooldownTicks--;
        }
    }

    // ─── Misc Overrides ───────────────────────────────────────────────────────────

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
    }

    public boolean m_6785_(double distance) {
        return false;
    }

    // ─── AI Goals ────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers take precedence: FloatGoal at 0 outranks the attack goal at 1, which runs
        // ahead of strolling and looking around at 5 to 7.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SolgelaAttackGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Players are considered first (priority 2), skipping any whose m_19880_() set contains
        // "solaris_ally".
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, 10, true, false,
            player -> !player.m_19880_().contains("solaris_ally")
        ));
        // Next comes any Monster that is not a FactionEntity or belongs to another faction, so
        // this selector never picks other SOLARIS mobs.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<Monster>(this, Monster.class, 10, true, false,
            mob -> !(mob instanceof FactionEntity factionMob) || factionMob.getFaction() != Faction.SOLARIS
        ));
    }

    // ─── Death ───────────────────────────────────────────────────────────────────

    @Override
    public void m_6667_(DamageSource source) {
        // Death effects run only when f_46443_ is false. The "death" trigger goes through the
        // "attack" controller, where registerControllers added it.
        if (!this.m_9236_().f_46443_) {
            this.triggerAnim("attack", "death");
            spawnDeathBurst();
        }
        super.m_6667_(source);
    }

    private void spawnDeathBurst() {
        // Repeats the caller's check so the ServerLevel cast below never meets a client-side
        // level.
        if (this.m_9236_().f_46443_) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        double originX = this.m_20185_();
        // The ring starts at the mob's horizontal position, at half its height.
        double originY = this.m_20186_() + (double) (this.m_20206_() * 0.5F);
        double originZ = this.m_20189_();

        for (int i = 0; i < DEATH_BURST_PROJECTILE_COUNT; i++) {
            // Mark i flies at angle 2πi/16; for example, i = 4 gives π/2, so its x/z direction is
            // (0, 1).
            double angle = (Math.PI * 2.0D * i) / DEATH_BURST_PROJECTILE_COUNT;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);

            // The mark gets a null third argument and no owner, unlike the goal's burst, which
            // sets the Solgela as owner.
            lightning_mark mark = new lightning_mark((EntityType<? extends lightning_mark>) Registery_Entities.LIGHTNING_MARK.get(), this.m_9236_(), null);
            mark.m_6034_(originX, originY, originZ);
            // Horizontal speed is 1.2 along the ring direction, plus a slight upward 0.1.
            mark.m_20334_(dx * DEATH_BURST_SPEED, 0.1D, dz * DEATH_BURST_SPEED);
            serverLevel.m_7967_(mark);
        }
    }

    // ─── Melee (called by Goal when Normal Attack connects) ──────────────────────

    @Override
    public boolean m_7327_(Entity target) {
        return super.m_7327_(target);
    }

    // ─── Fall Guard ──────────────────────────────────────────────────────────────

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // ─── Sounds ──────────────────────────────────────────────────────────────────

    protected SoundEvent m_7515_() {
        return SoundEvents.f_12548_;
    }

    protected SoundEvent m_7975_(DamageSource src) {
        return SoundEvents.f_12552_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12550_;
    }

    // ─── EXP ─────────────────────────────────────────────────────────────────────

    public int m_213860_() {
        return 500;
    }

    // ─── GeckoLib Controllers ────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement — 4 tick transition, swaps between Idle and Walk automatically
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));

        // Attack — no transition ticks.
        // Uses a lambda state function that always returns STOP (we drive it via triggerAnim).
        AnimationController<Solgela> attack = new AnimationController<>(this, "attack", 0,
                state -> PlayState.STOP);

        // Register every attack trigger — they only fire when Java calls triggerAnim
        for (AttackAnimation anim : AttackAnimation.values()) {
            // AERIAL_BURST and WRATH both carry "attack_wrath", so that name is registered twice
            // with the same animation.
            attack.triggerableAnim(anim.getTriggerName(), anim.getRaw());
        }
        // "death" joins the attack controller, so it shares the zero-tick transition and is fired
        // from m_6667_.
        attack.triggerableAnim("death", DEATH_ANIM);

        controllers.add(attack);
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // isMoving picks WALK or IDLE each time the controller is evaluated, and setAndContinue
        // keeps the looping animation running.
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
