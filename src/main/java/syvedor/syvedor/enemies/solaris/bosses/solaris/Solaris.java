/*
 * Runs a boss whose health ratio, checked in m_8119_, moves a synced phase forward one way only
 * and sets the progress of its ServerBossEvent. The phase and the current attack are held as
 * ordinals in synched entity data. setAttackState is public, and the two GeckoLib controllers read
 * that state to choose between movement and attack animations. strikeLightningChaos hands each
 * bolt wave to DelayedTasks, so the bolts land over later ticks rather than during the call. On
 * death the reward goes to the killer or drops, and the phase is saved by its enum name.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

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
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * The sun boss of the solar dimension, summoned by the Solar Altar. Its moveset grows with its
 * phase (SolarisAttackGoal); players near it get its bar through SolarisBossBarTracker.
 */
public class Solaris extends FactionEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Looping clips picked by movementController, only while the attack state is IDLE.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.solaris.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.solaris.walk");

    /** Phase 2 begins at two thirds of max health, phase 3 at one third. */
    private static final float PHASE_2_THRESHOLD = 2f / 3f;
    /**
     * Compared with the health ratio (current over max), so with 200 max health phase 3 starts at
     * 66.7 or less.
     */
    private static final float PHASE_3_THRESHOLD = 1f / 3f;
    /**
     * How far the box around the boss is widened when looking for players to hand to
     * SolarisBossBarTracker.
     */
    private static final double TRACK_RANGE = 64.0;
    /**
     * With 3 waves 10 ticks apart, the waves are queued at delays 0, 10 and 20 ticks.
     */
    private static final int CHAOS_WAVES = 3;
    private static final int CHAOS_WAVE_DELAY = 10;

    /**
     * Stored twice: as an ordinal in DATA_PHASE and as its name in saved data, so renaming a
     * constant breaks old saves and reordering breaks sync.
     */
    public enum PHASE { PHASE_1, PHASE_2, PHASE_3 }

    /**
     * Synced as ordinals in DATA_ATTACK_STATE, so the order must stay the same on both sides.
     */
    public enum AttackState {
        /**
         * Each name, lowercased, is also an animation name in attackController, so a renamed
         * constant needs a matching animation.
         */
        IDLE, LIGHT_SLASH, HEAVY_SLASH, ARCH_SLASH, LEAP_ATTACK, DISK_THROW_COMBO, SIDESTEP,
        THREESIXTY_DISK_THROW, SPEAR_THROW, LIGHTNING_CHAOS, EXPLOSION_RING, LIGHT_BARRAGE
    }

    /**
     * Both accessors are registered against Solaris.class and hold plain ints; the getters below
     * turn them back into enums.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(Solaris.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_STATE =
            SynchedEntityData.m_135353_(Solaris.class, EntityDataSerializers.f_135028_);

    /**
     * One bar per boss, built from m_5446_() as its title; players are added and removed through
     * the m_6457_ and m_6452_ overrides below.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10);

    public Solaris(EntityType<? extends Solaris> type, Level level) {
        super(type, level);
        this.setFaction(Faction.SOLARIS);
        this.f_21364_ = 100;
        m_21530_();
        f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every boss starts in phase 1 and idle; a saved phase is applied later in m_7378_.
        this.f_19804_.m_135372_(DATA_PHASE, PHASE.PHASE_1.ordinal());
        this.f_19804_.m_135372_(DATA_ATTACK_STATE, AttackState.IDLE.ordinal());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 15.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    public PHASE getPhase() {
        int idx = this.f_19804_.m_135370_(DATA_PHASE);
        PHASE[] values = PHASE.values();
        // An index outside the enum falls back to PHASE_1 rather than throwing, so a bad synced
        // value cannot crash a reader.
        return idx >= 0 && idx < values.length ? values[idx] : PHASE.PHASE_1;
    }

    private void setPhase(PHASE phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase.ordinal());
    }

    public AttackState getAttackState() {
        int idx = this.f_19804_.m_135370_(DATA_ATTACK_STATE);
        AttackState[] values = AttackState.values();
        // Same guard as getPhase: an unknown ordinal reads as IDLE, which stops the attack
        // controller and lets the movement one run.
        return idx >= 0 && idx < values.length ? values[idx] : AttackState.IDLE;
    }

    public void setAttackState(AttackState state) {
        this.f_19804_.m_135381_(DATA_ATTACK_STATE, state.ordinal());
    }

    /**
     * Goes through setAttackState, so the change to IDLE is synced like any other attack state.
     */
    public void clearAttackState() {
        setAttackState(AttackState.IDLE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // For example 120 of 200 health gives 0.6, which crosses the phase 2 line (0.667) but not
        // phase 3 (0.333).
        float health = this.m_21223_() / this.m_21233_();
        this.bossEvent.m_142711_(health);
        // Each phase is entered once; a big hit can skip straight to phase 3.
        if (getPhase() != PHASE.PHASE_3 && health <= PHASE_3_THRESHOLD) enterPhase(PHASE.PHASE_3);
        else if (getPhase() == PHASE.PHASE_1 && health <= PHASE_2_THRESHOLD) enterPhase(PHASE.PHASE_2);
        // Once a second, the players near the boss are handed to the bar tracker.
        if (this.f_19797_ % 20 == 0) {
            // The players are taken from the boss's box widened by TRACK_RANGE, so the area is a
            // box, not a sphere; the filter drops any player that fails m_6084_.
            List<ServerPlayer> near = ((ServerLevel) this.m_9236_()).m_6443_(ServerPlayer.class,
                    this.m_20191_().m_82400_(TRACK_RANGE), LivingEntity::m_6084_);
            // The tracker is not called when no player is near.
            if (!near.isEmpty()) SolarisBossBarTracker.track(this, near);
        }
    }

    private void enterPhase(PHASE phase) {
        // The phase is set before the sound, and the tick checks that call this make sure each
        // phase is entered only once.
        setPhase(phase);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1f, 1f);
    }

    /**
     * Strikes CHAOS_WAVES waves of bolts at random points within radius of the boss, each wave
     * CHAOS_WAVE_DELAY ticks after the last. Visual-only bolts deal no damage.
     */
    public void strikeLightningChaos(double radius, int boltsPerWave, boolean visualOnly) {
        // The ServerLevel is captured here and used by every delayed wave.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        for (int wave = 0; wave < CHAOS_WAVES; wave++) {
            // A delay of 0 still runs on a later server tick, so the first wave never lands inside
            // this call.
            DelayedTasks.run(wave * CHAOS_WAVE_DELAY, () -> {
                // Checked again when each wave fires, so the waves that are left do nothing once
                // m_6084_ is false.
                if (!this.m_6084_()) return;
                for (int i = 0; i < boltsPerWave; i++) {
                    // A random angle and distance per bolt; for example, a boss at x 10.3 with
                    // angle 0 and distance 4 gives floor(14.3) = 14, and the bolt lands at 14.5.
                    double angle = this.m_217043_().m_188500_() * Math.PI * 2;
                    double dist = this.m_217043_().m_188500_() * radius;
                    int x = (int) Math.floor(this.m_20185_() + Math.cos(angle) * dist);
                    int z = (int) Math.floor(this.m_20189_() + Math.sin(angle) * dist);
                    LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                    // A null bolt ends the rest of this wave only; later waves still try.
                    if (bolt == null) return;
                    // Centred in the chosen column and placed at the height the
                    // MOTION_BLOCKING_NO_LEAVES heightmap gives for x and z, so bolts hit the top
                    // of the terrain under leaves.
                    bolt.m_6027_(x + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
                    bolt.m_20874_(visualOnly);
                    level.m_7967_(bolt);
                }
            });
        }
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers win when goals compete, so floating comes first and the attack goal
        // outranks looking at players.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SolarisAttackGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        // Retaliation is never aimed at another SOLARIS FactionEntity.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override public boolean m_26150_(LivingEntity target, TargetingConditions c) {
                // Other factions, and FactionEntities of no faction, are still allowed; everything
                // else falls back to the default check.
                if (target instanceof FactionEntity fm)
                    return fm.getFaction() != Faction.SOLARIS;
                return super.m_26150_(target, c);
            }
        });
        // Players whose m_19880_ set holds "solaris_ally" are never picked as targets.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false,
                p -> !p.m_19880_().contains("solaris_ally")));
    }

    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_6785_(double distanceSq) { return false; }

    /**
     * bossEvent gets the same player passed to these two hooks: m_6457_ hands it to m_6543_, and
     * m_6452_ hands it to m_6539_.
     */
    @Override
    public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossEvent.m_6543_(player); }
    @Override
    public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossEvent.m_6539_(player); }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        // The superclass runs on both sides; the reward and the bar clean-up happen only when the
        // level's f_46443_ flag is false.
        if (this.m_9236_().f_46443_) return;
        giveOrDropReward(cause);
        // The bar is set to zero before m_7706_ is called on it.
        this.bossEvent.m_142711_(0f);
        this.bossEvent.m_7706_();
    }

    /**
     * A player killer gets the essence in the inventory, and what does not fit drops at the boss;
     * any other cause drops it.
     */
    private void giveOrDropReward(DamageSource cause) {
        ItemStack reward = new ItemStack(RegisteryItems_Blocks.SOLAR_ESSENCE.get());
        if (cause.m_7639_() instanceof ServerPlayer player) {
            // The same stack is dropped after the insert attempt, so only what the inventory left
            // in it falls at the boss.
            if (!player.m_150109_().m_36054_(reward) || !reward.m_41619_()) this.m_19983_(reward);
        } else {
            this.m_19983_(reward);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved by name, not ordinal, so reordering PHASE does not change saved phases.
        tag.m_128359_("SolarisPhase", getPhase().name());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // With no saved key, the phase stays at the PHASE_1 set in m_8097_; an unknown name also
        // falls back to PHASE_1.
        if (tag.m_128441_("SolarisPhase")) {
            try { setPhase(PHASE.valueOf(tag.m_128461_("SolarisPhase"))); }
            catch (IllegalArgumentException e) { setPhase(PHASE.PHASE_1); }
        }
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_11737_; }
    @Override protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_12506_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12556_; }
    @Override public int m_213860_() { return 5000; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement blends over 4 ticks; combat has no blend, so an attack animation starts at
        // once.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));
        controllers.add(new AnimationController<>(this, "combat", 0, this::attackController));
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // Stopping here while an attack runs keeps the two controllers from driving the model at
        // the same time.
        if (getAttackState() != AttackState.IDLE) return PlayState.STOP;
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    private <T extends GeoAnimatable> PlayState attackController(AnimationState<T> state) {
        AttackState attack = getAttackState();
        // IDLE plays no attack clip; the movement controller covers that state.
        if (attack == AttackState.IDLE) return PlayState.STOP;
        // Each attack plays the animation of its own name, e.g. "animation.solaris.light_slash".
        return state.setAndContinue(RawAnimation.begin().thenPlay("animation.solaris." + attack.name().toLowerCase()));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
