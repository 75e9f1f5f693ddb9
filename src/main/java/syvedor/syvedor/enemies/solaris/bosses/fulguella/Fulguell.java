/*
 * A GeckoLib-animated boss mob of the SOLARIS faction whose current attack is an AttackState
 * ordinal held in synced entity data. Goals such as FulguellJumpAttackGoal set and clear that
 * state, and the two animation controllers read it to pick clips. The movement controller yields
 * whenever any attack state is set. The ratio of m_21223_ to m_21233_ feeds the boss bar and a
 * one-way switch to phase 2, which scales the base speed and damage attributes. Phase is written
 * to and read from the save tag, and targeting skips SOLARIS members and players carrying
 * solaris_ally.
 */
package syvedor.syvedor.enemies.solaris.bosses.fulguella;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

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

public class Fulguell extends FactionEntity implements GeoEntity {
    /**
     * GeckoLib's per-instance animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * IDLE and WALK loop for the movement controller, while the rest are built with thenPlay and
     * are chosen by attackController from the synced AttackState.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.fulguell.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.fulguell.walk");
    private static final RawAnimation UPPER_CUT = RawAnimation.begin().thenPlay("animation.fulguell.upper_cut");
    private static final RawAnimation NORMAL_ATTACK = RawAnimation.begin().thenPlay("animation.fulguell.normal_attack");
    private static final RawAnimation FALL = RawAnimation.begin().thenPlay("animation.fulguell.fall");
    private static final RawAnimation JUMP_AT_TARGET = RawAnimation.begin().thenPlay("animation.fulguell.jump_at_target");
    private static final RawAnimation DISK_THROW = RawAnimation.begin().thenPlay("animation.fulguell.disk_throw");
    private static final RawAnimation DISK_ABOVE = RawAnimation.begin().thenPlay("animation.fulguell.disk_above");
    private static final RawAnimation SIDESTEP = RawAnimation.begin().thenPlay("animation.fulguell.sidestep");
    private static final RawAnimation THREE_HUNDRET_SIXTY = RawAnimation.begin().thenPlay("animation.fulguell.three_sixty");
    private static final RawAnimation ENHANCEMENT = RawAnimation.begin().thenPlay("animation.fulguell.enhancement");
    private static final RawAnimation LIGHTNING_BLADE = RawAnimation.begin().thenPlay("animation.fulguell.lightning_blade");
    private static final RawAnimation ELECTRIFY = RawAnimation.begin().thenPlay("animation.fulguell.electrify");
    /**
     * Red bar split into ten notches. m_6457_ and m_6452_ pass players to it, and m_8119_ sets its
     * progress from the health ratio.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Compared with m_21223_ divided by m_21233_, so with a denominator of 750, phase 2 begins
     * once the numerator reaches 375 or less.
     */
    private static final float PHASE_2_THRESHOLD = 0.50f;
    /**
     * Only enterPhase and the tag read in m_7378_ change this.
     */
    private int phase = 1;

    /**
     * The ordinal is what gets stored and synced, and getAttackState indexes values() with it, so
     * reordering or inserting constants changes what every stored int means.
     */
    public enum AttackState {
        IDLE, NORMAL_ATTACK, UPPER_CUT, FALL, DISK_THROW, JUMP_AT_TARGET, SIDESTEP, THREE_HUNDRET_SIXTY, DISK_ABOVE, ENHANCEMENT, LIGHTNING_BLADE, ELECTRIFY
    }

    /**
     * Integer slot holding an AttackState ordinal so the animation controllers see the state the
     * goals set.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_STATE =
            SynchedEntityData.m_135353_(Fulguell.class, EntityDataSerializers.f_135028_);

    public Fulguell(EntityType<? extends Fulguell> type, Level world) {
        super(type, world);
        this.setFaction(Faction.SOLARIS);
        this.f_21364_ = 50;

        m_21530_();
        f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts at IDLE so getAttackState has a valid index before any goal writes one.
        this.f_19804_.m_135372_(DATA_ATTACK_STATE, AttackState.IDLE.ordinal());
    }

    public void setAttackState(AttackState state) {
        this.f_19804_.m_135381_(DATA_ATTACK_STATE, state.ordinal());
    }

    public void clearAttackState() {
        this.f_19804_.m_135381_(DATA_ATTACK_STATE, AttackState.IDLE.ordinal());
    }

    /**
     * An int outside the enum's range would throw here; the writers shown store only ordinal()
     * values.
     */
    public AttackState getAttackState() {
        return AttackState.values()[this.f_19804_.m_135370_(DATA_ATTACK_STATE)];
    }

    /**
     * FulguellJumpAttackGoal will not start while this is true, and movementController stops
     * playing.
     */
    public boolean isAttacking() {
        return getAttackState() != AttackState.IDLE;
    }

    /**
     * Builds on PathfinderMob's defaults. The 0.25 and 20.0 bases are the values enterPhase reads
     * as speed and damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 750.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 20.0)
                .m_22268_(Attributes.f_22282_, 1.0)
                .m_22268_(Attributes.f_22284_, 50.0)
                .m_22268_(Attributes.f_22285_, 20.0)
                .m_22268_(Attributes.f_22277_, 128.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Progress is refreshed before the phase check, so the bar shows the ratio that triggered
        // any transition.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        updatePhase();
    }

    private void updatePhase() {
        float healthPct = this.m_21223_() / this.m_21233_();
        // The phase < 2 guard makes enterPhase(2) run once, even though health stays under the
        // threshold on later calls.
        if (this.phase < 2 && healthPct <= PHASE_2_THRESHOLD) {
            enterPhase(2);
        }
    }

    /**
     * Multiplies the current base values, so speed 0.25 becomes 0.2875 and damage 20 becomes 24; a
     * second call would compound, which updatePhase's guard prevents.
     */
    private void enterPhase(int newPhase) {
        this.phase = newPhase;
        AttributeInstance speedAttr = this.m_21051_(Attributes.f_22279_);
        AttributeInstance damageAttr = this.m_21051_(Attributes.f_22281_);
        // An attribute the entity lacks is skipped rather than dereferenced.
        if (speedAttr != null) speedAttr.m_22100_(speedAttr.m_22115_() * 1.15);
        if (damageAttr != null) damageAttr.m_22100_(damageAttr.m_22115_() * 1.2);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1f, 1f);
    }

    public int getPhase() { return phase; }

    @Override public boolean m_6094_() { return false; }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // These four effects are refused outright; every other effect is left to the parent's
        // decision.
        if (effect.m_19544_() == MobEffects.f_19597_
                || effect.m_19544_() == MobEffects.f_19613_
                || effect.m_19544_() == MobEffects.f_19610_
                || effect.m_19544_() == MobEffects.f_19620_) return false;
        return super.m_7301_(effect);
    }

    @Override public boolean m_5825_() { return true; }
    @Override public boolean m_6914_(LevelReader level) { return true; }
    @Override public boolean m_6785_(double distanceSq) { return false; }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Activates at a horizontal distance of 4 to 12 blocks, with a 100-check cooldown, move
        // speed 1.2, the impact box grown by 3 and knockback 1.5. At priority 1 it is tried ahead
        // of FulguellAttackGoal.
        this.f_21345_.m_25352_(1, new FulguellJumpAttackGoal(this, 4.0D, 12.0D, 100, 1.2D, 3.0D, 1.5D));
        this.f_21345_.m_25352_(2, new FulguellAttackGoal(this, 1.0D, 10, 60.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));

        // For FactionEntity attackers the answer is purely whether they are outside SOLARIS, and
        // the parent check is bypassed; other entities go through the parent.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override public boolean m_26150_(LivingEntity target, TargetingConditions c) {
                if (target instanceof FactionEntity fm)
                    return fm.getFaction() != Faction.SOLARIS;
                return super.m_26150_(target, c);
            }
        });
        // Players whose m_19880_ set contains solaris_ally are never picked by this goal.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false,
                p -> !p.m_19880_().contains("solaris_ally")));
        // Monsters that are not FactionEntity qualify, and faction monsters qualify only outside
        // SOLARIS.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this, Monster.class, 10, true, false,
                mob -> !(mob instanceof FactionEntity fm) || fm.getFaction() != Faction.SOLARIS));
    }

    @Override
    public boolean m_7327_(Entity target) {
        return super.m_7327_(target);
    }

    @Override
    public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossEvent.m_6543_(player); }
    @Override
    public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossEvent.m_6539_(player); }
    @Override
    public void m_6667_(DamageSource cause) {
        // The parent runs first, then the boss bar is set to false through m_8321_ and m_7706_ is
        // called on it.
        super.m_6667_(cause);
        this.bossEvent.m_8321_(false);
        this.bossEvent.m_7706_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The key must match the one read in m_7378_.
        tag.m_128405_("FulguellPhase", this.phase);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // If the key is absent, phase keeps its default of 1.
        if (tag.m_128441_("FulguellPhase")) this.phase = tag.m_128451_("FulguellPhase");
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_11737_; }
    @Override protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_12506_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12556_; }
    @Override public int m_213860_() { return 5000; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement blends over 4 ticks, while combat uses 0 so attack clips switch in at once.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));
        controllers.add(new AnimationController<>(this, "combat",   0, this::attackController));
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // Yields to the combat controller while any attack state is set; otherwise it loops WALK
        // when moving and IDLE when not.
        if (isAttacking()) return PlayState.STOP;
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    private <T extends GeoAnimatable> PlayState attackController(AnimationState<T> state) {
        // The switch expression must name every AttackState constant, so a new constant needs a
        // case here.
        return switch (getAttackState()) {
            // Stopping here leaves movementController's loop as the only clip playing.
            case IDLE               -> PlayState.STOP;
            case NORMAL_ATTACK      -> state.setAndContinue(NORMAL_ATTACK);
            case UPPER_CUT          -> state.setAndContinue(UPPER_CUT);
            case FALL               -> state.setAndContinue(FALL);
            case JUMP_AT_TARGET     -> state.setAndContinue(JUMP_AT_TARGET);
            case DISK_THROW         -> state.setAndContinue(DISK_THROW);
            case DISK_ABOVE         -> state.setAndContinue(DISK_ABOVE);
            case SIDESTEP           -> state.setAndContinue(SIDESTEP);
            case THREE_HUNDRET_SIXTY-> state.setAndContinue(THREE_HUNDRET_SIXTY);
            case ENHANCEMENT        -> state.setAndContinue(ENHANCEMENT);
            case LIGHTNING_BLADE    -> state.setAndContinue(LIGHTNING_BLADE);
            case ELECTRIFY          -> state.setAndContinue(ELECTRIFY);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
