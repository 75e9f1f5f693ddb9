/*
 * Defines the Aryla boss, a GeckoLib-animated FactionEntity set to the NETHEMON faction. Phase,
 * attack state and two flags live in synced entity data, so combatController can pick animations
 * from them. Each tick, where m_9236_().f_46443_ is false, the boss bar is updated and the boss
 * switches once to phase 2, which adds speed and damage modifiers. Damage is refused while
 * relocating or in walls unless the source carries a bypass tag. Melee hits feed life steal, and
 * death hands out two reward items and an advancement criterion.
 */
package syvedor.syvedor.enemies.nethemon.bosses.aryla;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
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
import syvedor.syvedor.enemies.nethemon.fusedsouls.FusedSoul;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Enemies;

/**
 * Implements GeoEntity so GeckoLib drives its model through registerControllers and the cache
 * field below.
 */
public class Aryla extends FactionEntity implements GeoEntity {

    public static final String BOSS_NAME_KEY = "entity.syvedor.aryla";


    /**
     * Compared with m_21223_()/m_21233_() each tick; if m_21233_() is 900, phase 2 starts once
     * m_21223_() reaches 450 or lower.
     */
    private static final float PHASE_2_THRESHOLD = 0.50f;
    static final float LIFE_STEAL_RATIO          = 0.50f;  // 50% lifesteal, phase 1
    static final float LIFE_STEAL_RATIO_PHASE_2  = 0.75f;  // boosted lifesteal, phase 2

    /**
     * Upper bound per summonFusedSouls call, further limited by SUMMON_MAX_ACTIVE minus the souls
     * already counted nearby.
     */
    static final int   SUMMON_COUNT              = 2;
    static final int   SUMMON_MAX_ACTIVE         = 4;
    /**
     * Horizontal distance in blocks from Aryla at which each summoned soul is placed.
     */
    private static final double SUMMON_RADIUS    = 3.0;

    // Stable UUIDs so the modifiers never stack if Phase 2 somehow fires twice.
    private static final AttributeModifier PHASE_2_SPEED = new AttributeModifier(
            UUID.fromString("a3b1f1c2-5d7e-4a68-9c10-2f4e6b8d1a01"),
            "Aryla phase 2 speed", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);


    /**
     * MULTIPLY_BASE adds base times amount: with the createAttributes bases, f_22281_ gains 14.0 ×
     * 0.30 = 4.2 and f_22279_ gains 0.28 × 0.15 = 0.042 from PHASE_2_SPEED.
     */
    private static final AttributeModifier PHASE_2_DAMAGE = new AttributeModifier(
            UUID.fromString("a3b1f1c2-5d7e-4a68-9c10-2f4e6b8d1a02"),
            "Aryla phase 2 damage", 0.30, AttributeModifier.Operation.MULTIPLY_BASE);

    /**
     * Synced by ordinal in DATA_PHASE but saved by name(), so reordering constants changes only
     * the synced value, not stored data.
     */
    public enum Phase       { PHASE_1, PHASE_2 }

    /**
     * Synced by ordinal through DATA_ATTACK_STATE; combatController maps each state to an
     * animation, and IDLE stops the combat layer.
     */
    public enum AttackState {
        IDLE,
        MELEE,
        SOUL_FIRE_BALL,
        SOUL_FIRE_BREATH,
        SOUL_FIRE_BLADE,
        SOUL_FIRE_CONCENTRATION,
        SOUL_SHOWER,
        SUMMON_FUSED_SOULS,
        SOUL_BLAST,
        RELOCATE
    }

    // ==================================================================
    // SYNCHED DATA
    // ==================================================================
    private static final EntityDataAccessor<Integer> DATA_PHASE        =
            SynchedEntityData.m_135353_(Aryla.class, EntityDataSerializers.f_135028_);
    /**
     * Each accessor is created against Aryla.class and gets its starting value in m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_STATE =
            SynchedEntityData.m_135353_(Aryla.class, EntityDataSerializers.f_135028_);
    /**
     * DATA_IN_WALLS gates damage in m_6673_, while DATA_RELOCATE_OUT only chooses between the two
     * relocate animations.
     */
    private static final EntityDataAccessor<Boolean> DATA_IN_WALLS     =
            SynchedEntityData.m_135353_(Aryla.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_RELOCATE_OUT =
            SynchedEntityData.m_135353_(Aryla.class, EntityDataSerializers.f_135035_);


    /**
     * One GeckoLib cache per entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ==================================================================
    // BOSS BAR
    // ==================================================================
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_(BOSS_NAME_KEY),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    // ==================================================================
    // ANIMATIONS
    // ==================================================================
    private static final RawAnimation IDLE  = RawAnimation.begin().thenLoop("animation.aryla.idle");
    private static final RawAnimation WALK  = RawAnimation.begin().thenLoop("animation.aryla.walk");
    /**
     * thenPlay animations run once per start, unlike the looping IDLE and WALK.
     */
    private static final RawAnimation MELEE = RawAnimation.begin().thenPlay("animation.aryla.melee");
    private static final RawAnimation CAST  = RawAnimation.begin().thenPlay("animation.aryla.cast");
    /**
     * Also reused for SOUL_BLAST in combatController.
     */
    private static final RawAnimation SUMMON_FUSED_SOULS = RawAnimation.begin().thenPlay("animation.aryla.summon");
    private static final RawAnimation RELOCATE_IN        = RawAnimation.begin().thenPlay("animation.aryla.relocate_in");
    private static final RawAnimation RELOCATE_OUT       = RawAnimation.begin().thenPlay("animation.aryla.relocate_out");

    /**
     * FACTION_ID already holds its default of 0 (SOLARIS) from the m_8097_ call made during the
     * super constructor, so NETHEMON set here replaces it; a matching saved faction string can
     * replace it again on load.
     */
    public Aryla(EntityType<? extends FactionEntity> type, Level level) {
        super(type, level);
        setFaction(Faction.NETHEMON);
        f_21364_ = 5000;  // xp when slain
        m_21530_();
        f_19811_ = true;
    }
    @Override
    protected void m_8097_() {
        // super registers FACTION_ID first, then the boss starts in PHASE_1, IDLE and with both
        // flags false.
        super.m_8097_();
        f_19804_.m_135372_(DATA_PHASE,        Phase.PHASE_1.ordinal());
        f_19804_.m_135372_(DATA_ATTACK_STATE, AttackState.IDLE.ordinal());
        f_19804_.m_135372_(DATA_IN_WALLS,             false);
        f_19804_.m_135372_(DATA_RELOCATE_OUT,         false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Builds on Mob.m_21552_() and sets six attributes; enterPhase2 later multiplies the
        // f_22279_ and f_22281_ bases set here.
        return Mob.m_21552_()

                .m_22268_(Attributes.f_22276_, 900.0)
                .m_22268_(Attributes.f_22279_,      0.28)
                .m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22284_, 15.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    public Phase getPhase() {
        int idx = f_19804_.m_135370_(DATA_PHASE);
        Phase[] values = Phase.values();
        // An out-of-range synced index, such as 5, falls back to PHASE_1; getAttackState uses the
        // same guard with IDLE.
        return idx >= 0 && idx < values.length ? values[idx] : Phase.PHASE_1;
    }

    private void setPhase(Phase phase) {
        f_19804_.m_135381_(DATA_PHASE, phase.ordinal());
    }

    public boolean canAct() { return true; }

    public AttackState getAttackState() {
        int idx = f_19804_.m_135370_(DATA_ATTACK_STATE);
        AttackState[] values = AttackState.values();
        return idx >= 0 && idx < values.length ? values[idx] : AttackState.IDLE;
    }

    public void setAttackState(AttackState state) {
        f_19804_.m_135381_(DATA_ATTACK_STATE, state.ordinal());
    }

    public void clearAttackState() {
        // Skips the write when the synced state is already IDLE.
        if (f_19804_.m_135370_(DATA_ATTACK_STATE) != AttackState.IDLE.ordinal())
            f_19804_.m_135381_(DATA_ATTACK_STATE, AttackState.IDLE.ordinal());
    }

    public boolean isAttacking() { return getAttackState() != AttackState.IDLE; }

    // ==================================================================
    // INVULNERABILITY
    // ==================================================================

    /** True while Aryla is inside walls. */
    public boolean isInWalls() {
        return f_19804_.m_135370_(DATA_IN_WALLS);
    }

    void setInWalls(boolean inWalls) {
        // Returning on an unchanged value means m_6842_ is called only when the flag actually
        // flips, always with the new value.
        if (f_19804_.m_135370_(DATA_IN_WALLS) == inWalls) return;
        f_19804_.m_135381_(DATA_IN_WALLS, inWalls);

        m_6842_(inWalls);
    }

    public boolean isRelocateOut() {
        return f_19804_.m_135370_(DATA_RELOCATE_OUT);
    }

    void setRelocateOut(boolean out) {
        if (f_19804_.m_135370_(DATA_RELOCATE_OUT) == out) return;
        f_19804_.m_135381_(DATA_RELOCATE_OUT, out);
    }

    // ==================================================================
    // TICK
    // ==================================================================

    @Override
    public void m_8119_() {
        // super runs on both sides, and everything after the early return happens only where
        // m_9236_().f_46443_ is false.
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        // The same ratio is passed to bossEvent.m_142711_ on every tick, so 675 of 900 gives 0.75.
        bossEvent.m_142711_(m_21223_() / m_21233_());
        // The PHASE_1 check makes the switch one-way: enterPhase2 sets PHASE_2, so later ticks
        // never call it again, even if life steal lifts the ratio back above 0.50.
        if (getPhase() == Phase.PHASE_1 && m_21223_() / m_21233_() <= PHASE_2_THRESHOLD)
            enterPhase2();
    }

    private void enterPhase2() {
        // From here applyLifeSteal uses the 0.75 ratio instead of 0.50.
        setPhase(Phase.PHASE_2);
        // Faster locomotion and a damage buff
        addPermanentIfAbsent(m_21051_(Attributes.f_22279_),      PHASE_2_SPEED);
        addPermanentIfAbsent(m_21051_(Attributes.f_22281_), PHASE_2_DAMAGE);
    }

    private static void addPermanentIfAbsent(@Nullable AttributeInstance attribute,
                                             AttributeModifier modifier) {
        // A null attribute instance is skipped, and the modifier is added only when m_22109_
        // returns false for it.
        if (attribute != null && !attribute.m_22109_(modifier))
            attribute.m_22125_(modifier);
    }

    // ==================================================================
    // DAMAGE GATING
    // ==================================================================

    @Override
    public boolean m_6673_(DamageSource source) {
        // Sources with the f_268738_ tag skip both gates below and fall through to super's own
        // decision.
        boolean bypasses = source.m_269533_(DamageTypeTags.f_268738_);

        // Returning true refuses every untagged source during RELOCATE; the wall flag below does
        // the same regardless of attack state.
        if (getAttackState() == AttackState.RELOCATE && !bypasses)
            return true;

        if (isInWalls() && !bypasses)
            return true;

        return super.m_6673_(source);
    }


    @Override public boolean m_5825_()           { return true;  }
    @Override public boolean m_6094_()           { return false; }
    @Override public boolean m_6785_(double d)   { return false; }

    // ==================================================================
    // GOALS
    // ==================================================================

    @Override
    protected void m_8099_() {
        // FloatGoal outranks ArylaAttackGoal, which outranks LookAtPlayerGoal, since lower
        // priority numbers win when goals compete.
        super.m_8099_();
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(2, new ArylaAttackGoal(this, 1.0D));
        f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 16.0f));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // HurtByTargetGoal at priority 1 is preferred over the nearest-player search at 2, so an
        // attacker is chosen over a closer player.
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ==================================================================
    // PUBLIC ATTACK METHODS
    // ==================================================================

    /**
     * Transform a direct attack's damage into Aryla's life-steal — heals for a
     * fraction (50%, or 75% in phase 2) of the damage dealt.
     *
     * @param damageDealt the damage actually dealt by the hit (post-resistance)
     * @return the amount of HP actually restored
     */
    public float applyLifeSteal(float damageDealt) {
        // Returns 0 without healing for zero or negative damage, or when m_6084_() is false.
        if (damageDealt <= 0 || !m_6084_()) return 0f;

        float ratio = (getPhase() == Phase.PHASE_2) ? LIFE_STEAL_RATIO_PHASE_2
                : LIFE_STEAL_RATIO;
        float healAmount = damageDealt * ratio;
        // Caps the heal at the missing amount: in phase 1, 20 damage gives 10, but with only 4
        // missing the heal is 4, and with none missing the result is 0 and no effects play.
        float actualHeal = Math.min(healAmount, m_21233_() - m_21223_());

        if (actualHeal > 0) {
            m_5634_(actualHeal);
            // The heal above happens on either side; the particles and sound are sent only when
            // the level is a ServerLevel.
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123750_,
                        m_20185_(), m_20186_() + m_20206_() * 0.6D, m_20189_(),
                        6, 0.5D, 0.4D, 0.5D, 0.05D);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_12404_, SoundSource.HOSTILE, 0.5F, 1.6F);
            }
        }
        return actualHeal;
    }

    @Override
    public boolean m_7327_(Entity target) {
        float damageDealt = 0f;

        boolean hit;

        if (target instanceof LivingEntity living) {
            // Damage is measured as the drop in the target's m_21223_() across the super call; 100
            // falling to 86 gives 14, so phase 1 heals 7.
            float healthBefore = living.m_21223_();
            hit = super.m_7327_(target);
            // Math.max keeps a target that gained health during the hit from giving negative
            // damage.
            damageDealt = Math.max(0f, healthBefore - living.m_21223_());
        } else {
            // Non-living targets leave damageDealt at 0, so no life steal follows.
            hit = super.m_7327_(target);
        }
        if (hit && damageDealt > 0) {
            applyLifeSteal(damageDealt);
        }
        return hit;
    }

    /** True once health is at or below 60% of max. */
    boolean shouldUseEnhanced() {
        // Separate from the 0.50 phase threshold: with m_21233_() at 900, a value of 500 makes
        // this true while the phase is still PHASE_1.
        return m_21223_() <= m_21233_() * 0.60f;
    }

    // ==================================================================
    // FUSED SOULS
    // ==================================================================

    /** Counts the living fused souls within 32 blocks of Aryla. */
    int countActiveFusedSouls() {
        // Counts every living FusedSoul in range, not only those this boss summoned, so souls from
        // any other source also use up the cap.
        java.util.List<FusedSoul> list = m_9236_().m_6443_(
                FusedSoul.class,
                m_20191_().m_82400_(32.0),
                s -> s.m_6084_()
        );
        return list.size();
    }

    /** Spawns fused souls in a ring around Aryla, keeping at most four alive. */
    void summonFusedSouls() {
        // Nothing happens outside a ServerLevel, not even the effects.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;

        // With 3 souls counted, toSpawn is min(2, 1) = 1; with 4 or more it is zero or negative
        // and the loop is skipped, but the closing particles and sound still play.
        int toSpawn = Math.min(SUMMON_COUNT, SUMMON_MAX_ACTIVE - countActiveFusedSouls());
        for (int i = 0; i < toSpawn; i++) {
            EntityType<?> type = Registery_Enemies.WANDERING_SOUL.get();
            // A null type ends the whole method and skips the closing effects, while a created
            // entity that is not a FusedSoul only skips that slot.
            if (type == null) return;
            Entity raw = type.m_20615_(m_9236_());
            if (!(raw instanceof FusedSoul soul)) continue;

            // Slot i gets 2π(i + r)/toSpawn, with r drawn anew from f_19796_.m_188500_(); with two
            // spawns and r of 0.25 for both, the angles are π/4 and 5π/4, on opposite sides of the
            // ring; Math.max keeps the divisor at least 1.
            double angle = (2 * Math.PI * (i + f_19796_.m_188500_())) / Math.max(1, toSpawn);
            double dx = Math.cos(angle) * SUMMON_RADIUS;
            double dz = Math.sin(angle) * SUMMON_RADIUS;
            // Placed SUMMON_RADIUS out and 1 block above Aryla, with yaw of 180 minus the angle in
            // degrees, so π/2 gives 90.
            soul.m_7678_(m_20185_() + dx, m_20186_() + 1.0, m_20189_() + dz,
                    (float) (-Math.toDegrees(angle) + 180.0), 0f);
            soul.m_6518_(serverLevel, m_9236_().m_6436_(m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);

            // Point the escort at Aryla's current target so it doesn't idle.
            LivingEntity target = m_5448_();
            if (target != null) soul.m_6710_(target);

            // Position, spawn setup and target are all applied before m_7967_ adds the soul to the
            // level.
            m_9236_().m_7967_(soul);
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    soul.m_20185_(), soul.m_20186_() + 0.5, soul.m_20189_(),
                    12, 0.3, 0.6, 0.3, 0.05);
        }

        // Plays once per call after the loop, even when nothing was spawned.
        serverLevel.m_8767_(ParticleTypes.f_123746_,
                m_20185_(), m_20186_() + 1.0, m_20189_(), 30, 1.0, 1.0, 1.0, 0.1);
        m_5496_(SoundEvents.f_12404_, 1.4f, 0.6f);
    }

    // ==================================================================
    // BOSS BAR TRACKING
    // ==================================================================

    @Override
    public void m_6457_(ServerPlayer player) {
        // Only these two overrides change bossEvent's players; the rest of the class only sets its
        // progress and calls m_7706_ on death.
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    // ==================================================================
    // DEATH
    // ==================================================================

    @Override
    public void m_6667_(DamageSource cause) {
        // super runs first, then the rewards, then the advancement and boss bar steps, and the
        // last two run only where f_46443_ is false.
        super.m_6667_(cause);
        giveOrDropReward(cause);

        if (!m_9236_().f_46443_ && cause.m_7639_() instanceof ServerPlayer player) {
            // Only a ServerPlayer returned by cause.m_7639_() qualifies, and a null lookup skips
            // the criterion step.
            Advancement adv = player.f_8924_.m_129889_().m_136041_(
                    new ResourceLocation("syvedor", "thausands_of_souls"));
            if (adv != null)
                player.m_8960_().m_135988_(adv, "boss_killed");

        }
        if (!m_9236_().f_46443_) {
            // Progress is set to 0 before m_7706_, so the last value pushed is 0 rather than the
            // final tick's ratio.
            bossEvent.m_142711_(0f);
            bossEvent.m_7706_();
        }
    }



    private void giveOrDropReward(DamageSource cause) {
        // Both stacks are created fresh on each death.
        ItemStack reward_one = new ItemStack((ItemLike) RegisteryItems_Blocks.ESSENCE_OF_SOULS.get());
        ItemStack reward_two = new ItemStack((ItemLike) RegisteryItems_Blocks.SOUL_KEY.get());
        if (cause.m_7639_() instanceof ServerPlayer player) {
            // Each reward is first offered through m_36054_ and is passed to m_19983_ when that
            // returns false or m_41619_ is false afterwards.
            if (!player.m_150109_().m_36054_(reward_one) || !reward_one.m_41619_())
                                m_19983_(reward_one);
            if (!player.m_150109_().m_36054_(reward_two) || !reward_two.m_41619_())
                m_19983_(reward_two);
        }
        else
         {
                    // Any other source, including a null m_7639_(), sends both stacks straight to
                    // m_19983_.
                    m_19983_(reward_one);
                    m_19983_(reward_two);
        }
    }

    // ==================================================================
    // PERSISTENCE
    // ==================================================================

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored by enum name, such as PHASE_2, so the value does not depend on ordinal order.
        tag.m_128359_("ArylaPhase", getPhase().name());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ArylaPhase")) {
            // An unknown name falls back to PHASE_1, while a missing key keeps the current synced
            // phase.
            try { setPhase(Phase.valueOf(tag.m_128461_("ArylaPhase"))); }
            catch (IllegalArgumentException e) { setPhase(Phase.PHASE_1); }
        }
        // These states are not saved, so they are reset: a reloaded boss starts idle, and the
        // m_6673_ gates do not refuse damage until set again.
        setInWalls(false);
        setRelocateOut(false);
        clearAttackState();
    }

    // ==================================================================
    // AMBIENT SOUNDS
    // ==================================================================

    @Override protected SoundEvent m_7515_()                      { return SoundEvents.f_12548_; }
    @Override protected SoundEvent m_7975_(DamageSource src)      { return SoundEvents.f_12552_; }
    @Override protected SoundEvent m_5592_()                      { return SoundEvents.f_12550_; }

    // ==================================================================
    // GEO ANIMATION CONTROLLERS
    // ==================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Two controllers run side by side: movement blends over 4 ticks between WALK and IDLE,
        // while combat switches with no blend and stops when idle, leaving the movement layer to
        // show.
        controllers.add(new AnimationController<Aryla>(this, "movement", 4, this::movementController));
        controllers.add(new AnimationController<Aryla>(this, "combat",   0, this::combatController));
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    private <T extends GeoAnimatable> PlayState combatController(AnimationState<T> state) {
        // Reads the synced attack state; five casting states share CAST, two states share the
        // summon animation, and RELOCATE picks in or out from DATA_RELOCATE_OUT.
        return switch (getAttackState()) {
            case MELEE -> {
                yield state.setAndContinue(MELEE);
            }
            case SOUL_FIRE_BALL, SOUL_SHOWER,
                 SOUL_FIRE_CONCENTRATION, SOUL_FIRE_BLADE, SOUL_FIRE_BREATH -> state.setAndContinue(CAST);
            case SUMMON_FUSED_SOULS, SOUL_BLAST  -> state.setAndContinue(SUMMON_FUSED_SOULS);
            case RELOCATE -> state.setAndContinue(
                    isRelocateOut() ? RELOCATE_OUT : RELOCATE_IN);
            // Reached for IDLE; STOP leaves the combat controller with no animation.
            default -> PlayState.STOP;
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
