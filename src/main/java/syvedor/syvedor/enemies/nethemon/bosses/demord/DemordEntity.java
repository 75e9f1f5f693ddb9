package syvedor.syvedor.enemies.nethemon.bosses.demord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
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
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Entities;
import syvedor.syvedor.util.BossArenaData;

/**
 * Demord, the Nether dragon boss.
 * <p>
 * Behaviour
 * <ul>
 *   <li><b>Phase 1 (above 50 % HP)</b> – ground fight.</li>
 *   <li><b>Phase 2 (50 % HP)</b> – triggered by a short roar cinematic: allows flight and meteor rain,
 *       boosts attack damage +50 % and switches the flames to NETHER_FIRE_FLAME.</li>
 *   <li><b>Phase 3 (0 HP in phase 2 → SOUL_ESCAPE)</b> – the killing blow is cancelled and a 40-tick
 *       SOUL_ESCAPE cinematic plays (still, invulnerable, particle burst and meteors); he then rises with
 *       boosted HP, armour, attack and speed, and has to be killed again.</li>
 * </ul>
 * <p>
 * The body is made of several part hitboxes that follow the animated skeleton.
 */
public class DemordEntity extends Monster implements GeoEntity, DemordPart.Owner {

    /** Head turn limits relative to the body, in degrees. */
    public static final float MAX_HEAD_YAW   = 70f;
    public static final float MAX_HEAD_PITCH = 45f;

    // ─── Boss bar ────────────────────────────────────────────────────────────────
    public static final String BOSS_NAME_KEY = "entity.syvedor.demord";
    private static final double STAR_FORWARD = 3.5;  // blocks ahead of the boss's face (along look-yaw)
    private static final double STAR_DOWN    = 2.0;  // blocks below the head
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(Component.m_237115_(BOSS_NAME_KEY), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    // ─── Scale ───────────────────────────────────────────────────────────────────
    // Part offsets, part sizes and bone positions are authored on the unscaled model and grown by this factor.
    public static final float SCALE = 1.75f;
    // False until the parts have been placed once: the first placement resets their old position after moving,
    // so they don't interpolate in from where they were created.
    private boolean partsPlaced = false;
    // ─── Body-part loop ─────────────────────────────────────────────────────────
    public static final String HEAD = "head";
    public static final String NECK = "neck";
    public static final String TORSO = "torso";
    public static final String WING_LEFT = "wing_left";
    public static final String WING_LEFT_OUTER = "wing_left_outer";
    public static final String WING_RIGHT = "wing_right";
    public static final String WING_RIGHT_OUTER = "wing_right_outer";
    public static final String TAIL_1 = "tail_1";
    public static final String TAIL_2 = "tail_2";
    public static final String TAIL_3 = "tail_3";

    public static final String TAIL_4 = "tail_4";
    public static final String LEG_FRONT_LEFT = "leg_front_left";
    public static final String LEG_FRONT_RIGHT = "leg_front_right";
    public static final String LEG_BACK_LEFT = "leg_back_left";
    public static final String LEG_BACK_RIGHT = "leg_back_right";
    /** All part IDs, in registration order. */
    private static final String[] PART_IDS = {HEAD, NECK, TORSO, WING_LEFT, WING_LEFT_OUTER, WING_RIGHT, WING_RIGHT_OUTER, TAIL_1, TAIL_2, TAIL_3, TAIL_4, LEG_FRONT_LEFT, LEG_FRONT_RIGHT, LEG_BACK_LEFT, LEG_BACK_RIGHT};
    /** Offset of each part relative to the boss's body, in model-space blocks (+Z = head/front, +Y = up). */
    private static final Map<String, Vec3> PART_OFFSETS = new HashMap<>();
    private static final Map<String, DemordPart.PartDimensions> PART_SIZES;
    /** Damage multiplier per part: hitting the torso does the least damage, the tail + wings more, the head full damage. */
    private static final float MIN_DAMAGE_MULT = 0.1f;
    private static final Map<String, Float> PART_DAMAGE_MULT = new HashMap<>();
    private static final Set<String> DAMAGEABLE = Set.of(PART_IDS);
    public static final RawAnimation GROUND_IDLE = RawAnimation.begin().then("animation.dragon_boss.idle", Animation.LoopType.LOOP);
    public static final RawAnimation WALK = RawAnimation.begin().then("animation.dragon_boss.walk", Animation.LoopType.LOOP);
    public static final RawAnimation FLY_IDLE = RawAnimation.begin().then("animation.dragon_boss.fly_idle", Animation.LoopType.LOOP);
    // ─── Replicated state ────────────────────────────────────────────────────────
    private static final EntityDataAccessor<Byte> STATE = SynchedEntityData.m_135353_(DemordEntity.class, EntityDataSerializers.f_135027_);
    /**
     * STATE byte layout: bits 0-2 hold the phase (0-7), bit 3 is flying, bit 4 is SOUL_ESCAPE. All
     * three share one synced value, so every write must keep the other bits.
     */
    private static final byte PHASE_MASK = 0b0000_0111;
    private static final byte MODE_FLYING = 0b0000_1000;
    private static final byte SOUL_ESCAPE_F = 0b0001_0000;
    private static final EntityDataAccessor<Byte> ACTION = SynchedEntityData.m_135353_(DemordEntity.class, EntityDataSerializers.f_135027_);

    public enum Mode {
        GROUND,
        FLYING
    }

    private final Map<String, DemordPart<DemordEntity>> parts = new HashMap<>();
    private DemordPart<DemordEntity>[] partArray;
    // ─── GeckoLib ────────────────────────────────────────────────────────────────
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    // ─── State fields ────────────────────────────────────────────────────────────
    private int modeSwitchCooldown = 200;
    // When true, trySwitchMode() is a no-op so a dedicated cinematic keeps control of the flight mode.
    private boolean flightLocked = false;
    /** Ticks left in the current SOUL_ESCAPE cinematic. */
    private int soulEscapeTimer = 0;
    /** Phase that will take effect once the current SOUL_ESCAPE cinematic ends (2, or 0 for phase 3). */
    private int pendingPhase = 0;
    /** Duration (ticks) of every phase-transition SOUL_ESCAPE cinematic. */
    private static final int PHASE_TRANSITION_TICKS = 40; // 2 seconds
    /** Tick at which every phase-transition fires its big particle burst. */
    public static final int PHASE_PARTICLE_TICK = 20;       // 1 second in
    /**
     * The phase-3 escape length, kept equal to PHASE_TRANSITION_TICKS so both cinematics share the
     * tick-20 burst timing.
     */
    private static final int SOUL_ESCAPE_TICKS = 40;
    // ─── Meteor weapon bounds (blocks) ───────────────────────────────────────────
    /** Closest a meteor can land to the boss. */
    public static final int METEOR_MIN_RADIUS = 10;
    /** Furthest a meteor can land from the boss. */
    public static final int METEOR_MAX_RADIUS = 200;
    /** Distance bias: the random distance fraction is raised to this power; above 1 favours near hits. */
    private static final double METEOR_NEAR_BIAS = 2.0;
    /** Meteors spawn this far above the boss, so the fireball falls onto the strike point. */
    private static final int METEOR_HEIGHT = 45;
    /** Explosion power of a meteor fireball. */
    private static final int METEOR_EXPLOSION_POWER = 3;
    /** Base ticks between meteor-rain bursts, by phase (phase 3 is faster). */
    private static final int METEOR_INTERVAL_P2 = 40;
    private static final int METEOR_INTERVAL_P3 = 25;
    private int meteorTimer = 60; // short grace before the first rain
    // ─── Internals / bookkeeping ─────────────────────────────────────────────────
    private UUID killerUUID = null;
    /** Guards the one-time teleport back to the overworld so it can't fire twice on the death sequence. */
    private boolean returnTeleportDone = false;

    /**
     * Builds all 15 part hitboxes once, in PART_IDS order. That order also sets their ids in
     * m_20234_().
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DemordEntity(EntityType<? extends DemordEntity> type, Level level) {
        super((EntityType) type, level);
        this.f_19811_ = true;
        // Step height
        this.m_274367_(3.5f);
        this.f_21364_ = 500;

        partArray = new DemordPart[PART_IDS.length];
        for (int i = 0; i < PART_IDS.length; i++) {
            String id = PART_IDS[i];
            // Null if PART_SIZES has no entry for this id, and the next line would then throw
            // while the boss is being built.
            DemordPart.PartDimensions size = PART_SIZES.get(id);
            // Part hitboxes are sized in the unscaled model, then grown to match; their positions
            // are scaled in updatePartPositions() so they track the scaled skeleton.
            DemordPart<DemordEntity> part = new DemordPart<>(this, id, size.width() * SCALE, size.height() * SCALE);
            partArray[i] = part;
            parts.put(id, part);
        }
    }

    /**
     * Phase 3 adds +724 health, +6 armour, +6 attack and +0.05 speed on top of these base values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0)     // max health
                .m_22268_(Attributes.f_22284_, 18.0)      // armor
                .m_22268_(Attributes.f_22285_, 8.0)       // armor toughness
                .m_22268_(Attributes.f_22281_, 12.0)      // attack damage
                .m_22268_(Attributes.f_22278_, 1.0)       // full knockback resistance
                .m_22268_(Attributes.f_22279_, 0.25)      // movement speed
                .m_22268_(Attributes.f_22277_, 48.0);     // follow range (big arena)
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // 1 means phase 1, on the ground, with no cinematic running.
        this.f_19804_.m_135372_(STATE, (byte) 1);
        this.f_19804_.m_135372_(ACTION, DemordAction.NONE.id());
    }

    // ─── Phase (1-3) ────────────────────────────────────────────────────────────
    // Stored in the low bits of the synced STATE byte.
    public int getPhase() {
        return this.f_19804_.m_135370_(STATE) & PHASE_MASK;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * Only the phase bits are replaced, so the flying and SOUL_ESCAPE flags survive. A phase above
     * 7 would wrap through the mask, for example 8 becomes 0.
     */
    protected void setPhase(int phase) {
        byte cur = this.f_19804_.m_135370_(STATE);
        this.f_19804_.m_135381_(STATE, (byte) ((cur & ~PHASE_MASK) | (phase & PHASE_MASK)));
    }

    /**
     * Re-evaluates the phase from HP and fires phase-transition side effects. Called every server tick.
     */
    protected void updatePhase() {
        // Phase 3 and the SOUL_ESCAPE cinematics own the phase themselves.
        if (getPhase() == 3 || isSoulEscaping()) return;
        // A max health of 0 is treated as full health, so phase 1. There is no division by zero.
        float hp = this.m_21233_() > 0 ? this.m_21223_() / this.m_21233_() : 1f;
        int fromHealth;
        if (hp > 0.50f) {
            fromHealth = 1;
        } else {
            fromHealth = 2;
        }
        // Any health change is re-checked each tick. Health reaching 50 % without going through
        // m_6475_() switches to phase 2 here with no cinematic, and health back above 50 % returns
        // him to phase 1 and drops the damage boost.
        int newPhase = fromHealth;
        if (newPhase != getPhase()) {
            setPhase(newPhase);
            onPhaseChanged(newPhase);
        }
    }

    /** Fires when the phase changes via the health notch or a transition. */
    protected void onPhaseChanged(int newPhase) {
        // Every phase change goes through here, so the +50 % attack exists only in phase 2 and is
        // removed on any other phase.
        setPhase2DamageBoost(newPhase == 2); // +50% attack in phase 2
    }

    // ── Phase-2 stat boost (Minecraft attributes, never touches the model) ──────
    private static final AttributeModifier PHASE2_DAMAGE_MODIFIER =
            new AttributeModifier(UUID.fromString("d8c0a3e2-5f5a-4c4a-9b1e-9f8b2c1a5e05"), "Demord phase 2 damage boost", 0.50, AttributeModifier.Operation.MULTIPLY_BASE);
    /** Adds/removes the +50 % attack-damage modifier on the live attribute. */
    private void setPhase2DamageBoost(boolean enable) {
        AttributeInstance atk = this.m_21051_(Attributes.f_22281_);
        if (atk == null) return;
        // Removing by UUID first means enabling twice never adds a second copy, and disabling is
        // harmless when the modifier is absent. Example: base attack 12 with MULTIPLY_BASE 0.5
        // gives 12 + 6 = 18 in phase 2.
        atk.m_22120_(PHASE2_DAMAGE_MODIFIER.m_22209_());
        if (enable) atk.m_22125_(PHASE2_DAMAGE_MODIFIER);
    }

    private int supernovaUses = 0;
    private static final int SUPERNOVA_MAX_USES = 3;
    private Entity supernovaStar;

    public int getSupernovaUses() { return this.supernovaUses; }
    public int getSupernovaMaxUses() { return SUPERNOVA_MAX_USES; }
    public boolean canUseSupernova() { return getPhase() == 3 && this.supernovaUses < SUPERNOVA_MAX_USES; }
    /**
     * Capped at SUPERNOVA_MAX_USES, so after 3 uses canUseSupernova() stays false.
     */
    public void consumeSupernovaUse() { this.supernovaUses = Math.min(this.supernovaUses + 1, SUPERNOVA_MAX_USES); }

    public void spawnNeutronStar() {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        Entity star = Registery_Entities.COLLAPSING_NEUTRON_STAR.get().m_20615_(sl);
        if (star == null) return;
        Vec3 starPos = getNeutronStarPos();
        star.m_7678_(starPos.f_82479_, starPos.f_82480_, starPos.f_82481_, 0f, 0f);
        star.m_20242_(true);
        star.m_20256_(Vec3.f_82478_);
        // With the boss as owner, the star's hits on him are ignored by m_6469_().
        if (star instanceof net.minecraft.world.entity.projectile.Projectile proj) proj.m_5602_(this);
        sl.m_7967_(star);
        supernovaStar = star;
        sl.m_8767_(ParticleTypes.f_123747_, starPos.f_82479_, starPos.f_82480_, starPos.f_82481_, 1, 0, 0, 0, 0);
    }

    public void alignSupernovaStar() {
        // The reference is dropped once the star is gone, so later calls do nothing until a new
        // star is spawned.
        if (supernovaStar == null || !supernovaStar.m_6084_()) {
            supernovaStar = null;
            return;
        }
        Vec3 pos = getNeutronStarPos();
        supernovaStar.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
    }

    public void clearSupernovaStar() { supernovaStar = null; }

    // ─── SOUL_ESCAPE phase cinematic (end of phase 2) ────────────────────────────
    private static final AttributeModifier SOUL_HEALTH_MODIFIER =
            new AttributeModifier(UUID.fromString("d8c0a3e2-5f5a-4c4a-9b1e-9f8b2c1a5e01"), "Demord soul health boost", 724.0, AttributeModifier.Operation.ADDITION);
    /**
     * Each modifier's UUID has to stay distinct from the others and from PHASE2_DAMAGE_MODIFIER,
     * because they are removed and looked up by UUID. Two modifiers sharing one would replace each
     * other.
     */
    private static final AttributeModifier SOUL_ARMOR_MODIFIER =
            new AttributeModifier(UUID.fromString("d8c0a3e2-5f5a-4c4a-9b1e-9f8b2c1a5e02"), "Demord soul armor boost", 6.0, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier SOUL_ATTACK_MODIFIER =
            new AttributeModifier(UUID.fromString("d8c0a3e2-5f5a-4c4a-9b1e-9f8b2c1a5e03"), "Demord soul attack boost", 6.0, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier SOUL_SPEED_MODIFIER =
            new AttributeModifier(UUID.fromString("d8c0a3e2-5f5a-4c4a-9b1e-9f8b2c1a5e04"), "Demord soul speed boost", 0.05, AttributeModifier.Operation.ADDITION);

    /** Ends the SOUL_ESCAPE cinematic: phase 3 with boosted, fully healed stats. */
    private void enterPhase3() {
        // Stat result on the default attributes: max health 300 + 724 = 1024 (then fully healed),
        // armour 18 + 6 = 24, attack 12 + 6 = 18 with the phase-2 +50 % removed, speed 0.25 + 0.05
        // = 0.30.
        setPhase(3);
        setSoulEscaping(false);
        setAction(DemordAction.NONE);
        this.m_20331_(false);
        AttributeInstance maxHp = this.m_21051_(Attributes.f_22276_);
        if (maxHp != null) {
            // Remove-then-add, like the other boosts, so running this again never stacks the +724.
            maxHp.m_22130_(SOUL_HEALTH_MODIFIER);
            maxHp.m_22125_(SOUL_HEALTH_MODIFIER);
        }
        // Healing comes after the health modifier so he refills to the raised maximum, not the old
        // one.
        this.m_21153_(this.m_21233_());
        setPhase2DamageBoost(false);
        applySoulStatBoost(Attributes.f_22284_, SOUL_ARMOR_MODIFIER, 6.0);
        applySoulStatBoost(Attributes.f_22281_, SOUL_ATTACK_MODIFIER, 6.0);
        applySoulStatBoost(Attributes.f_22279_, SOUL_SPEED_MODIFIER, 0.05);
    }

    /** Replaces the given modifier on the attribute with a copy carrying {@code amount}. */
    private void applySoulStatBoost(Attribute attr, AttributeModifier modifier, double amount) {
        AttributeInstance inst = this.m_21051_(attr);
        if (inst == null) return;
        inst.m_22130_(modifier);
        // The copy keeps the modifier's UUID, name and operation and only takes the new amount, so
        // the remove above always matches it.
        inst.m_22125_(new AttributeModifier(modifier.m_22209_(), modifier.m_22214_(), amount, modifier.m_22217_()));
    }

    // ─── Forward neutron-star weapon ─────────────────────────────────────────────
    /** Spawn point for the charging neutron star: ahead of Demord's face and below his head.
     * Defined once so the spawn and the live re-align stay in lockstep. */
    private Vec3 getNeutronStarPos() {
        Vec3 head = getPartPosition(HEAD);
        float yawRad = this.m_6080_() * 0.017453292F;
        // Forward is (-sin yaw, 0, cos yaw), so yaw 0 faces +Z. Example: yaw 90 gives (-1, 0, 0),
        // placing the star 3.5 blocks toward -X and 2 blocks below the head.
        Vec3 forward = new Vec3(-Mth.m_14031_(yawRad), 0.0, Mth.m_14089_(yawRad));
        return head.m_82549_(forward.m_82490_(STAR_FORWARD)).m_82520_(0.0, -STAR_DOWN, 0.0);
    }

    /** Demord's neck joint, the pivot his head swings around, body-local blocks. */
    private static final Vec3 NECK_JOINT = new Vec3(0.0, 2.19, 3.0);

    /** Head yaw swing multiplier. 1.0 = the head turns a full MAX_HEAD_YAW each way.
     * Capped to ±MAX_HEAD_YAW in updatePartPositions so the neck can't detach. */
    private static final float HEAD_HITBOX_YAW_MULT = 1.0f;
    /** Head pitch swing multiplier (1.0 = full pitch up/down). */
    private static final float HEAD_HITBOX_PITCH_MULT = 1.0f;

    // ─── Bone → part mapping ─────────────────────────────────────────────────────
    // Model bone each part hitbox is attached to, so hit zones follow the animation bones.
    private static final Map<String, String> PART_BONES = new HashMap<>();
    private static final boolean DEBUG_PARTS = false;

    static {
        // ── Base parts ──
        PART_OFFSETS.put(HEAD,  new Vec3(0.00, 2.40, 3.44));
        PART_OFFSETS.put(NECK,  new Vec3(0.00, 2.20, 2.10));
        PART_OFFSETS.put(TORSO, new Vec3(0.00, 2.22, 0.00));
        PART_OFFSETS.put(TAIL_1, new Vec3(0.00, 2.20, -1.91));
        PART_OFFSETS.put(TAIL_2, new Vec3(0.00, 2.19, -3.37));
        PART_OFFSETS.put(TAIL_3, new Vec3(0.00, 2.19, -4.87));
        PART_OFFSETS.put(TAIL_4, new Vec3(0.00, 2.19, -6.37));
        // Wings (left = negative X, right = positive X), mirrored.
        PART_OFFSETS.put(WING_LEFT, new Vec3(-2.00, 2.60, 0.00));
        PART_OFFSETS.put(WING_RIGHT, new Vec3(2.00, 2.60, 0.00));
        PART_OFFSETS.put(WING_LEFT_OUTER, new Vec3(-5.40, 2.62, 0.00));
        PART_OFFSETS.put(WING_RIGHT_OUTER, new Vec3(5.40, 2.62, 0.00));
        // Legs
        PART_OFFSETS.put(LEG_FRONT_LEFT, new Vec3(-0.75, 1.32, 0.5));
        PART_OFFSETS.put(LEG_FRONT_RIGHT, new Vec3(0.75, 1.32, 0.5));
        PART_OFFSETS.put(LEG_BACK_LEFT, new Vec3(-0.75, 1.32, -1.1));
        PART_OFFSETS.put(LEG_BACK_RIGHT, new Vec3(0.75, 1.32, -1.1));

        // ── Sizes (width = horizontal span, height = vertical span, blocks) ──
        PART_SIZES = new HashMap<>();
        PART_SIZES.put(HEAD, new DemordPart.PartDimensions(1.30f, 1.40f));
        PART_SIZES.put(NECK, new DemordPart.PartDimensions(1.20f, 1.10f));
        PART_SIZES.put(TORSO, new DemordPart.PartDimensions(2.30f, 1.10f));
        // Tail: thinner towards the tip.
        PART_SIZES.put(TAIL_1, new DemordPart.PartDimensions(1.30f, 1.10f));
        PART_SIZES.put(TAIL_2, new DemordPart.PartDimensions(1.10f, 0.90f));
        PART_SIZES.put(TAIL_3, new DemordPart.PartDimensions(1.00f, 0.80f));
        PART_SIZES.put(TAIL_4, new DemordPart.PartDimensions(0.90f, 0.70f));
        // Wings: outer parts wider than inner ones.
        PART_SIZES.put(WING_LEFT, new DemordPart.PartDimensions(3.30f, 0.60f));
        PART_SIZES.put(WING_RIGHT, new DemordPart.PartDimensions(3.30f, 0.60f));
        PART_SIZES.put(WING_LEFT_OUTER, new DemordPart.PartDimensions(3.90f, 0.60f));
        PART_SIZES.put(WING_RIGHT_OUTER, new DemordPart.PartDimensions(3.90f, 0.60f));
        // Legs
        PART_SIZES.put(LEG_FRONT_LEFT, new DemordPart.PartDimensions(1.00f, 2.70f));
        PART_SIZES.put(LEG_FRONT_RIGHT, new DemordPart.PartDimensions(1.00f, 2.70f));
        PART_SIZES.put(LEG_BACK_LEFT, new DemordPart.PartDimensions(1.00f, 2.70f));
        PART_SIZES.put(LEG_BACK_RIGHT, new DemordPart.PartDimensions(1.00f, 2.70f));

        // ── Per-part damage multiplier ──
        PART_DAMAGE_MULT.put(HEAD, 1.0f);
        PART_DAMAGE_MULT.put(NECK, 0.75f);
        PART_DAMAGE_MULT.put(TORSO, MIN_DAMAGE_MULT);
        PART_DAMAGE_MULT.put(TAIL_1, 0.25f);
        PART_DAMAGE_MULT.put(WING_LEFT, 0.25f);
        PART_DAMAGE_MULT.put(WING_RIGHT, 0.25f);

        // ── Part → bone ──
        PART_BONES.put(HEAD, "head");
        PART_BONES.put(NECK, "neck2");
        PART_BONES.put(TORSO, "root");
        PART_BONES.put(TAIL_1, "tail");
        PART_BONES.put(TAIL_2, "tail2");
        PART_BONES.put(TAIL_3, "tail3");
        PART_BONES.put(TAIL_4, "tail4");
        PART_BONES.put(WING_LEFT, "left_wing_1");
        PART_BONES.put(WING_LEFT_OUTER, "left_wing_3");
        PART_BONES.put(WING_RIGHT, "right_wing_1");
        PART_BONES.put(WING_RIGHT_OUTER, "right_wing_3");
        PART_BONES.put(LEG_FRONT_LEFT, "left_front_leg_2");
        PART_BONES.put(LEG_FRONT_RIGHT, "right_front_leg_2");
        PART_BONES.put(LEG_BACK_LEFT, "left_back_leg_2");
        PART_BONES.put(LEG_BACK_RIGHT, "right_back_leg_2");
    }

    /**
     * Multiplies the damage applied to a specific part. The torso
     * resists far more than the head.
     */
    @Override
    public float getPartDamageMultiplier(String partId) {
        // Parts with no entry, namely TAIL_2 to TAIL_4, the outer wings and the legs, get
        // MIN_DAMAGE_MULT like the torso. A 20-point hit on a leg counts as 2.
        return PART_DAMAGE_MULT.getOrDefault(partId, MIN_DAMAGE_MULT);
    }

    /** Flame particle matching the current phase. */
    public ParticleOptions getFlameParticle() {
        return switch (getPhase()) {
            case 2 -> Particle_Registery.NETHER_FIRE_FLAME.get();
            case 3 -> ParticleTypes.f_123745_;
            default -> ParticleTypes.f_123744_;
        };
    }

    // ─── Skeleton ────────────────────────────────────────────────────────────────
    private DemordSkeleton skeleton;
    private Map<String, DemordSkeleton.Attachment> attachments;
    private boolean skeletonFailed = false;

    /**
     * Loads the skeleton and attaches every part to its bone. On failure the entity falls back to the
     * static part offsets for good.
     */
    private boolean initSkeleton() {
        try {
            // A failed load or any exception sets skeletonFailed, and updatePartPositions() then
            // uses the static offsets for the rest of this entity's life.
            if (!DemordSkeleton.load()) {
                skeletonFailed = true;
                return false;
            }
            Map<String, DemordSkeleton.Attachment> map = new HashMap<>();
            for (String id : PART_IDS) {
                map.put(id, DemordSkeleton.attach(PART_BONES.get(id), PART_OFFSETS.get(id)));
            }
            this.skeleton = new DemordSkeleton();
            this.attachments = map;
            return true;
        } catch (Exception ex) {
            skeletonFailed = true;
            return false;
        }
    }

    // Squared per-tick movement above which he counts as walking; small slides keep the idle animation.
    private static final double MOVE_DEADBAND_SQ = 0.0004;

    // ─── Death state ─────────────────────────────────────────────────────────────
    public static final int DEATH_ANIM_TICKS = 100;
    /** Delay before fade-out starts (10 ticks = 0.5s) so the model is fully visible for a moment. */
    public static final int DEATH_FADE_START_TICKS = 10;
    /** Maximum transparency reached at the end of the death animation (0.90 = 90% transparent). */
    public static final float DEATH_MAX_TRANSPARENCY = 0.90f;

    /**
     * An action animation wins over movement, and flight wins over walking, so a flying boss never
     * plays WALK.
     */
    private RawAnimation selectAnimation() {
        DemordAction action = getAction();
        if (action != DemordAction.NONE && action.animation() != null) return action.animation();
        boolean moving = isMovingNow();
        if (getMode() == DemordEntity.Mode.FLYING) return FLY_IDLE;
        return moving ? WALK : GROUND_IDLE;
    }

    // ─── Flight mode ─────────────────────────────────────────────────────────────

    public Mode getMode() {
        return (this.f_19804_.m_135370_(STATE) & MODE_FLYING) != 0 ? Mode.FLYING : Mode.GROUND;
    }

    public void setMode(Mode mode) {
        // Early return so onModeChanged() fires only on a real change.
        if (mode == getMode()) return;
        byte cur = this.f_19804_.m_135370_(STATE);
        this.f_19804_.m_135381_(STATE, (byte) (mode == Mode.FLYING ? cur | MODE_FLYING : cur & ~MODE_FLYING));
        onModeChanged(mode);
    }

    protected void onModeChanged(Mode newMode) {
        this.m_20242_(newMode == Mode.FLYING);
    }

    public void beginFlight() {
        // A flight started here lasts 600-799 ticks before trySwitchMode() lands him, longer than
        // a normal 200-399 tick toggle.
        modeSwitchCooldown = 600 + this.m_217043_().m_188503_(200);
        setMode(Mode.FLYING);
    }

    public void setFlightLocked(boolean locked) {
        this.flightLocked = locked;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false; // no fall damage
    }

    /** Toggles between ground and flight when the cooldown runs out; only phase 2 takes off. */
    protected void trySwitchMode() {
        if (flightLocked) return;
        if (--modeSwitchCooldown <= 0) {
            // Next check in 200-399 ticks.
            modeSwitchCooldown = 200 + this.m_217043_().m_188503_(200);
            // When the cooldown expires, a flying boss always lands, and only a grounded phase-2
            // boss takes off. In phases 1 and 3 he therefore stays or ends up on the ground.
            setMode(getMode() == Mode.GROUND && getPhase() == 2 ? Mode.FLYING : Mode.GROUND);
        }
    }

    // ─── Action ──────────────────────────────────────────────────────────────────

    public DemordAction getAction() {
        return DemordAction.byId(this.f_19804_.m_135370_(ACTION).byteValue());
    }

    /** Server only: sets the synced action. */
    public void setAction(DemordAction action) {
        // Clients never write the action; they get it through the synced ACTION value. Writing
        // only on change avoids resending an unchanged value.
        if (this.m_9236_().f_46443_) return;
        if (getAction() != action) {
            this.f_19804_.m_135381_(ACTION, action.id());
        }
    }

    public void clearCombatAction() {
        // Actions reporting isCinematic() are left in place, so combat code can't cut a roar,
        // escape or death short.
        if (!getAction().isCinematic()) {
            setAction(DemordAction.NONE);
        }
    }

    /** True while a SOUL_ESCAPE cinematic (phase 2 or phase 3 transition) runs. */
    public boolean isSoulEscaping() {
        return (this.f_19804_.m_135370_(STATE) & SOUL_ESCAPE_F) != 0;
    }

    protected void setSoulEscaping(boolean escaping) {
        byte cur = this.f_19804_.m_135370_(STATE);
        this.f_19804_.m_135381_(STATE, (byte) (escaping ? cur | SOUL_ESCAPE_F : cur & ~SOUL_ESCAPE_F));
    }

    /**
     * World position of one bone: local position scaled by {@link #SCALE}, Y-rotated by the body yaw,
     * then offset to the entity. Falls back to the entity position without a skeleton or bone.
     */
    public Vec3 getBonePosition(String bone) {
        if (skeleton == null) return this.m_20182_();
        Vec3 p = skeleton.bonePosition(bone);
        if (p == null) return this.m_20182_();
        p = p.m_82490_(SCALE);
        // Uses the same body-yaw rotation as the part hitboxes, so a bone position and the part
        // attached to it line up.
        double r = this.f_20883_ * Mth.f_14150_;
        double c = Math.cos(r), si = Math.sin(r);
        return new Vec3(this.m_20185_() + p.f_82479_ * c - p.f_82481_ * si, this.m_20186_() + p.f_82480_, this.m_20189_() + p.f_82479_ * si + p.f_82481_ * c);
    }

    // ─── Custom hitboxes (DemordPart[]) ──────────────────────────────────────────
    /**
     * Repositions every part hitbox from the rigged bones, so hit zones follow Demord's animation.
     * Runs every tick from m_8119_(). If the skeleton failed to load it falls back to the static
     * body-local offsets so hitboxes never vanish.
     */
    private void updatePartPositions() {
        // Static offsets once the skeleton failed; otherwise it is loaded lazily on first use.
        if (skeletonFailed || (skeleton == null && !initSkeleton())) {
            updatePartPositionsStatic();
            return;
        }

        // Head follows the look direction (yaw clamped relative to the body, pitch as is).
        float yaw = Mth.m_14036_(Mth.m_14177_(this.m_6080_() - this.f_20883_), -MAX_HEAD_YAW, MAX_HEAD_YAW) * HEAD_HITBOX_YAW_MULT;
        float pitch = this.m_146909_() * HEAD_HITBOX_PITCH_MULT;
        // The distance to the nearest player within 64 blocks goes to the skeleton; with no such
        // player, Double.MAX_VALUE is passed.
        Player nearest = this.m_9236_().m_45930_(this, 64);
        double d = nearest != null ? this.m_20270_(nearest) : Double.MAX_VALUE;
        skeleton.update(selectAnimation(), this.f_19797_, getAction(), getMode() == Mode.FLYING, pitch, yaw, d);

        double r = this.f_20883_ * Mth.f_14150_;
        double c = Math.cos(r), si = Math.sin(r);
        for (Map.Entry<String, DemordPart<DemordEntity>> e : this.parts.entrySet()) {
            DemordPart<DemordEntity> part = e.getValue();
            DemordSkeleton.Attachment at = attachments.get(e.getKey());
            if (at == null) continue;
            Vec3 p = skeleton.point(at).m_82490_(SCALE); // → scaled model space, parts are ×SCALE wide
            double wx = this.m_20185_() + p.f_82479_ * c - p.f_82481_ * si;
            double wy = this.m_20186_() + p.f_82480_;
            double wz = this.m_20189_() + p.f_82479_ * si + p.f_82481_ * c;
            // After the first placement the old position is kept for interpolation; on the first one it is
            // reset to the new position so the part doesn't slide in.
            if (this.partsPlaced) {
                part.m_146867_();
            }
            part.m_20343_(wx, wy, wz);
            part.m_20011_(part.m_142242_());
            if (!this.partsPlaced) part.m_146867_();
            // Parts follow the body yaw.
            part.m_146922_(this.f_20883_);
            part.m_146926_(0f);
        }
        this.partsPlaced = true;
    }

    /** Per-part static offsets as a fallback when the skeleton failed to load. */
    private void updatePartPositionsStatic() {
        // Body-local → world: rotate the offset by the body yaw.
        float yawRad = f_20883_ * (float) (Math.PI / 180.0);
        double cos = Math.cos(yawRad);
        double sin = Math.sin(yawRad);

        float headYaw = Mth.m_14177_(m_6080_() - f_20883_);
        headYaw = Mth.m_14036_(headYaw, -MAX_HEAD_YAW, MAX_HEAD_YAW);
        float pitch = Mth.m_14036_(m_146909_(), -MAX_HEAD_PITCH, MAX_HEAD_PITCH);

        float headYawRad = headYaw * (float) (Math.PI / 180.0);
        float headPitchRad = pitch * (float) (Math.PI / 180.0);

        // --- Head swing around the neck joint ---
        float pitchCos = Mth.m_14089_(headPitchRad);
        float pitchSin = Mth.m_14031_(headPitchRad);
        float yawCos = Mth.m_14089_(headYawRad);
        float yawSin = Mth.m_14031_(headYawRad);

        // Example for the head: its offset (0, 2.40, 3.44) × 1.75 = (0, 4.20, 6.02) and the joint
        // (0, 2.19, 3.0) × 1.75 = (0, 3.8325, 5.25), so the head swings on a (0, 0.3675, 0.77)
        // arm.
        Vec3 scaledNeckJoint = NECK_JOINT.m_82490_(SCALE);
        for (var entry : parts.entrySet()) {
            String id = entry.getKey();
            DemordPart<DemordEntity> part = entry.getValue();
            Vec3 bodyLocal = PART_OFFSETS.getOrDefault(id, Vec3.f_82478_).m_82490_(SCALE);

            if (HEAD.equals(id)) {
                Vec3 fromJoint = bodyLocal.m_82546_(scaledNeckJoint);

                // Pitch is applied first, rotating the arm in the Y-Z plane, and yaw second.
                // Swapping the order would tilt the head around the wrong axis once it is turned.
                double midY = fromJoint.f_82480_ * pitchCos - fromJoint.f_82481_ * pitchSin;
                double midZ = fromJoint.f_82480_ * pitchSin + fromJoint.f_82481_ * pitchCos;
                fromJoint = new Vec3(fromJoint.f_82479_, midY, midZ);

                double finalX = fromJoint.f_82479_ * yawCos - fromJoint.f_82481_ * yawSin;
                double finalZ = fromJoint.f_82479_ * yawSin + fromJoint.f_82481_ * yawCos;
                fromJoint = new Vec3(finalX, fromJoint.f_82480_, finalZ);

                bodyLocal = scaledNeckJoint.m_82549_(fromJoint);
            }

            // Body-local to world: x' = x·cos − z·sin, z' = x·sin + z·cos. At body yaw 90, a local
            // (0, 0, 1) becomes world (−1, 0, 0), the same as the forward vector in
            // getNeutronStarPos().
            double wx = m_20185_() + bodyLocal.f_82479_ * cos - bodyLocal.f_82481_ * sin;
            double wy = m_20186_() + bodyLocal.f_82480_;
            double wz = m_20189_() + bodyLocal.f_82479_ * sin + bodyLocal.f_82481_ * cos;
            if (this.partsPlaced) {
                part.m_146867_();
            }
            part.m_20343_(wx, wy, wz);
            part.m_20011_(part.m_142242_());
            if (!this.partsPlaced) part.m_146867_();
            part.m_146922_(this.f_20883_); // parts follow the body rotation, see updatePartPositions()
            part.m_146926_(0f);
        }
        this.partsPlaced = true;
    }

    // ─── IMultipartEntity ────────────────────────────────────────────────────────

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public net.minecraftforge.entity.PartEntity<?>[] getParts() {
        // Returns whatever exists now without rebuilding; parts are created in the constructor.
        return partArray != null ? partArray : new net.minecraftforge.entity.PartEntity[0];
    }

    /**
     * Drops all part hitboxes and resets their placement state.
     *
     * @see #getParts()
     */
    public void recreateParts() {
        this.partsPlaced = false;
        this.partArray = null;
        this.parts.clear();
        getParts();
    }

    /** World position of a part, or the entity position if the part doesn't exist. */
    public Vec3 getPartPosition(String partId) {
        DemordPart<DemordEntity> part = parts.get(partId);
        return part == null ? this.m_20182_() : part.m_20182_();
    }

    /** Part size, scaled by {@link #SCALE} like the part hitboxes themselves. */
    @Override
    public DemordPart.PartDimensions getPartSize(String partId) {
        DemordPart.PartDimensions d = PART_SIZES.getOrDefault(partId, new DemordPart.PartDimensions(1f, 1f));
        return new DemordPart.PartDimensions(d.width() * SCALE, d.height() * SCALE);
    }

    @Override
    public boolean isDamageablePart(String partId) {
        return DAMAGEABLE.contains(partId);
    }

    // ─── Damage ──────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Mid-cinematic the boss ignores all incoming damage.
        if (isSoulEscaping()) return false;
        // He never damages himself: hits caused by him, or by a projectile he owns, are cancelled.
        if (source.m_7639_() == this) return false;
        // Falls back to the other source entity when the first is null, so the projectile-owner
        // check below still sees a source entity.
        net.minecraft.world.entity.Entity src = source.m_7640_();
        if (src == null) src = source.m_7639_();
        // His own meteors (LargeFireball with him as owner) and the neutron star (owner set when
        // it is a Projectile) land here, so his area attacks never hurt him.
        if (src instanceof net.minecraft.world.entity.projectile.Projectile proj
                && (net.minecraft.world.entity.Entity) proj.m_19749_() == this) return false;
        return super.m_6469_(source, amount);
    }

    // ─── Death-blow interception and soul revival ────────────────────────────────

    @Override
    public void m_6475_(DamageSource source, float amount) {
        // Runs before health is lowered, so hpBefore minus amount is the health this hit would
        // leave. A hit that crosses 50 % or drops him to 0 is swallowed here and starts a
        // cinematic instead of landing. Example: max 300, half 150, health 160, hit of 40: the
        // phase-2 transition starts, health is set to 150, and the other 30 points are lost.
        float hpBefore = this.m_21223_();
        float half = this.m_21233_() * 0.5f;

        // Phase 2 transition: crossing 50% HP even with one big hit.
        if (!m_6673_(source) && getPhase() == 1 && !isSoulEscaping()
                && hpBefore > half && hpBefore - amount <= half) {
            beginPhase2Transition();
            // Clamped to exactly half, so one big hit can never skip phase 2. While the flag is
            // set, updatePhase() returns early, so this value doesn't switch the phase by itself.
            this.m_21153_(half);
            return;
        }

        // Phase 3 transition: HP hits 0 while in phase 2.
        if (!m_6673_(source) && hpBefore - amount <= 0f && getPhase() == 2 && !isSoulEscaping()) {
            beginSoulEscape(source);
            // Health is left at 1 so he stays alive for the 40-tick cinematic. enterPhase3() then
            // heals him to the boosted maximum.
            this.m_21153_(1f);
            return;
        }

        super.m_6475_(source, amount);
    }

    /** Big NETHER_FIRE_FLAME burst during the phase-2 transition. */
    private void phase2ParticleBurst() {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        sl.m_8767_(Particle_Registery.NETHER_FIRE_FLAME.get(), m_20185_(), m_20186_() + 2.0, m_20189_(), 150, 4.0, 2.0, 4.0, 0.2);
        sl.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 2.0, m_20189_(), 50, 4.0, 2.0, 4.0, 0.08);
        sl.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 1.5, m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
    }

    /** Big flame burst during the phase-3 SOUL_ESCAPE. */
    private void soulEscapeParticleBurst() {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        sl.m_8767_(ParticleTypes.f_123745_, m_20185_(), m_20186_() + 2.0, m_20189_(), 150, 4.0, 2.0, 4.0, 0.2);
        sl.m_8767_(ParticleTypes.f_123746_, m_20185_(), m_20186_() + 1.5, m_20189_(), 60, 4.0, 2.0, 4.0, 0.1);
        sl.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 1.5, m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Falling fireballs around the boss. From phase 2 he rains a few every couple of seconds, faster in phase 3,
     * as long as a player is within {@link #METEOR_MAX_RADIUS} blocks.
     */
    private void tickMeteors() {
        // Only from phase 2 on, while alive. Cinematics call spawnMeteor() directly instead.
        if (getPhase() < 2 || this.m_21224_()) return;
        if (--meteorTimer > 0) return;
        // Phase 2 waits 40-49 ticks between bursts and phase 3 waits 25-34.
        meteorTimer = (getPhase() >= 3 ? METEOR_INTERVAL_P3 : METEOR_INTERVAL_P2) + this.f_19796_.m_188503_(10);
        // The timer is already reset, so with no player within 200 blocks he still waits a full
        // interval before checking again.
        if (this.m_9236_().m_45930_(this, METEOR_MAX_RADIUS) == null) return;
        // One or two meteors per burst.
        int count = 1 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            spawnMeteor();
        }
    }

    private void spawnMeteor() {
        spawnMeteorAt(m_20185_(), m_20189_(), METEOR_MIN_RADIUS, METEOR_MAX_RADIUS, METEOR_EXPLOSION_POWER);
    }

    /** Drops one fireball at a random point between {@code minRadius} and {@code maxRadius} around the centre. */
    public void spawnMeteorAt(double centerX, double centerZ, int minRadius, int maxRadius, int explosionPower) {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // Squaring the uniform roll pulls hits inward. A roll of 0.5 gives t = 0.25 and a distance
        // of 10 + 190 × 0.25 = 57.5 blocks, so half of all meteors land within 57.5 blocks of the
        // centre.
        double t = Math.pow(this.f_19796_.m_188500_(), METEOR_NEAR_BIAS);
        double dist = minRadius + (maxRadius - minRadius) * t;
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
        double x = centerX + Math.cos(angle) * dist;
        double z = centerZ + Math.sin(angle) * dist;
        // The height comes from the boss's Y even when the centre is elsewhere. It is capped two
        // below m_151558_() so the start block stays inside the level.
        int y = (int) Math.min(m_20186_() + METEOR_HEIGHT, sl.m_151558_() - 2);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(x), y, Mth.m_14107_(z));
        if (!sl.m_46805_(pos)) return;
        // Step down out of solid blocks until there is air for the fireball.
        for (int i = 0; i < 20 && !sl.m_8055_(pos).m_60795_() && pos.m_123342_() > sl.m_141937_(); i++) {
            pos.m_142448_(pos.m_123342_() - 3);
        }
        // No meteor is spawned if no air was found, so a call can produce nothing.
        if (!sl.m_8055_(pos).m_60795_()) return;
        // Each drift component lies in ±0.15, so fireballs fall almost straight with a slight
        // random slant.
        double driftX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
        double driftZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
        // The boss is the owner, which is what m_6469_() relies on to ignore these fireballs.
        LargeFireball meteor = new LargeFireball(sl, this, driftX, -1.0, driftZ, explosionPower);
        meteor.m_6034_(x, pos.m_123342_() + 0.5, z);
        sl.m_7967_(meteor);
    }

    // ─── Cinematic transitions ───────────────────────────────────────────────────

    private void beginPhase2Transition() {
        // pendingPhase picks the branch in m_8107_(): 2 runs the phase-2 roar, anything else runs
        // the phase-3 escape. It has to be back at 0 before beginSoulEscape() runs.
        pendingPhase = 2;
        setSoulEscaping(true);
        setAction(DemordAction.PHASE_ROAR);
        this.m_20331_(true);
        this.m_20256_(Vec3.f_82478_);
        soulEscapeTimer = PHASE_TRANSITION_TICKS;
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 4.0f, 0.6f);
    }

    private void finishPhase2Transition() {
        // Reset here so the next SOUL_ESCAPE, started from phase 2 by beginSoulEscape(), takes the
        // phase-3 branch in m_8107_().
        pendingPhase = 0;
        setSoulEscaping(false);
        setAction(DemordAction.NONE);
        this.m_20331_(false);
        setPhase(2);
        onPhaseChanged(2);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 5.0f, 0.8f);
    }

    /**
     * The killer's UUID is kept only when the killing source entity is a LivingEntity, and it is
     * saved under "Killer".
     */
    private void beginSoulEscape(DamageSource source) {
        setSoulEscaping(true);
        this.m_20331_(true);
        this.m_20256_(Vec3.f_82478_);
        soulEscapeTimer = SOUL_ESCAPE_TICKS;
        setAction(DemordAction.SOUL_ESCAPE);
        if (source.m_7639_() instanceof LivingEntity living) {
            killerUUID = living.m_20148_();
        }
    }

    // ─── Interactions ────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new DemordAttackGoal(this));
        this.f_21345_.m_25352_(2, new DemordFlyGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 24.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    // ─── Tick ────────────────────────────────────────────────────────────────────

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Phase, mode, meteor and cinematic logic run only on the server; clients follow through
        // the synced STATE and ACTION.
        if (this.m_9236_().f_46443_) return;

        if (isSoulEscaping()) {
            // ---- Phase 2 transition (50% HP → SOUL_ESCAPE → Phase 2) ----
            if (pendingPhase == 2) {
                // Meteors rain from the sky during the second half of the cinematic
                int elapsed = PHASE_TRANSITION_TICKS - soulEscapeTimer;
                // Elapsed runs from 0 to 39 over the 40 ticks. The burst fires once at 20, then
                // one meteor falls on each even tick from 20 to 38, which is 10 meteors.
                if (elapsed == 20) phase2ParticleBurst();
                if (elapsed >= 20 && elapsed % 2 == 0) {
                    spawnMeteor();
                }
                if (--soulEscapeTimer <= 0) finishPhase2Transition();
            } else {
                // ---- soul escape → Phase 3 ----
                int elapsed = SOUL_ESCAPE_TICKS - soulEscapeTimer;
                if (elapsed == PHASE_PARTICLE_TICK) soulEscapeParticleBurst();
                if (elapsed >= PHASE_PARTICLE_TICK && elapsed % 2 == 0) {
                    spawnMeteor(); // one meteor every other tick after t=20
                }
                // Same timing as the phase-2 branch: burst at tick 20, 10 meteors, then phase 3
                // after the 40th tick.
                if (--soulEscapeTimer <= 0) enterPhase3();
            }
            // Returning here keeps updatePhase(), trySwitchMode() and tickMeteors() from running
            // mid-cinematic, so the phase, mode and meteor timer stay frozen until the transition
            // ends.
            return;
        }

        updatePhase();
        trySwitchMode();
        tickMeteors();
    }

    @Override
    public void m_8119_() {
        // During SOUL_ESCAPE any residual momentum is dumped so he doesn't drift.
        super.m_8119_();
        // Runs after the super tick so any velocity gained this tick is cleared too.
        if (this.isSoulEscaping()) {
            this.m_20256_(Vec3.f_82478_);
        }
        // Once really dead, the part hitboxes are discarded; not during the SOUL_ESCAPE cinematic.
        if (this.m_21224_() && !this.isSoulEscaping()) {
            // Dead parts are discarded each tick; the SOUL_ESCAPE check keeps them during the fake
            // death at 1 HP.
            for (net.minecraftforge.entity.PartEntity<?> part : this.parts.values()) {
                part.m_146870_();
            }
        }
        // Reposition hitboxes from the model bones.
        this.updatePartPositions();
        if (!this.m_9236_().f_46443_) {
            // Progress is the health fraction, 0 to 1, refreshed every server tick. After phase 3
            // the maximum is 1024, so the bar starts full again.
            bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    @Override
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_20234_(int id) {
        super.m_20234_(id);
        // Parts take the ids directly after the boss.
        if (partArray != null) {
            // Part i gets id + i + 1, so the order of PART_IDS decides each part's id. With 15
            // parts the boss uses ids id through id + 15.
            for (int i = 0; i < partArray.length; i++) {
                partArray[i].m_20234_(id + i + 1);
            }
        }
    }

    // ─── Death ───────────────────────────────────────────────────────────────────

    public float getDeathAlpha(float partialTicks) {
        // Fully opaque until the death counter starts.
        if (this.f_20919_ <= 0) return 1.0F;
        float time = (float) this.f_20919_ + partialTicks;
        float t = Math.max(0.0F, time - DEATH_FADE_START_TICKS);
        // The fade spans 90 ticks, from tick 10 to 100. At 55 ticks, t = 45 / 90 = 0.5 and alpha =
        // 1 − 0.5 × 0.9 = 0.55; at 100 ticks alpha reaches 0.10.
        float maxT = DEATH_ANIM_TICKS - DEATH_FADE_START_TICKS;
        t = Mth.m_14036_(t / maxT, 0.0F, 1.0F);
        return 1.0F - t * DEATH_MAX_TRANSPARENCY;
    }

    @Override
    protected void m_6153_() {
        ++this.f_20919_;
        this.m_20256_(Vec3.f_82478_); // no physics during death

        // Removal happens once the 100-tick animation has run, which is also when getDeathAlpha()
        // reaches its floor.
        if (this.f_20919_ >= DEATH_ANIM_TICKS && !this.m_9236_().m_5776_() && !this.m_213877_()) {
            // Teleport all players in the dying dimension back to the overworld spawn (not when already there)
            if (!returnTeleportDone && this.m_9236_() instanceof ServerLevel serverLevel) {
                // The flag is set before teleporting, so the teleport happens once even if this
                // branch is reached again before removal takes effect.
                returnTeleportDone = true;
                teleportPlayersBackToOverworld(serverLevel);
            }
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Skipped while SOUL_ESCAPE is set, so the fake death at 1 HP gives nothing.
        if (this.isSoulEscaping()) return;
        super.m_6668_(source);
    }

    @Override
    public void m_6667_(DamageSource cause) {
        // Death routine: advancement, arena reset and dragonic essence reward.
        setAction(DemordAction.DEATH);
        this.m_20256_(Vec3.f_82478_);
        bossEvent.m_142711_(0f);
        bossEvent.m_7706_();
        super.m_6667_(cause);
        if (!this.m_9236_().f_46443_ && cause.m_7639_() instanceof net.minecraft.server.level.ServerPlayer player) {
            // The advancement is looked up by id; if it isn't loaded, no criterion is awarded and
            // nothing fails.
            var adv = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("syvedor", "demord"));
            if (adv != null) player.m_8960_().m_135988_(adv, "boss_killed");
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // The arena's spawned flag is cleared on every death in a server level, whoever dealt
            // the kill.
            BossArenaData.get(serverLevel).setBossSpawned(false);
        }
        // Drop/give the dragonic essence reward for the player.
        if (!this.m_9236_().f_46443_) {
            giveOrDropReward(cause);
        }
    }

    /** Grants the dragonic essence reward to the killer, or drops it at Demord's position if it doesn't fit. */
    private void giveOrDropReward(DamageSource cause) {
        ItemStack essence = new ItemStack(RegisteryItems_Blocks.DRAGONIC_ESSENCE.get());
        if (cause.m_7639_() instanceof net.minecraft.server.level.ServerPlayer player) {
            // The essence is dropped at his position when the player's inventory doesn't take all
            // of it.
            if (!player.m_150109_().m_36054_(essence) || !essence.m_41619_()) {
                this.m_19983_(essence);
            }
        } else {
            this.m_19983_(essence);
        }
    }

    /**
     * Teleports all players currently in {@code dyingLevel} back to the overworld spawn point.
     * Called once when the death animation completes; does nothing if the boss died in the overworld.
     */
    private void teleportPlayersBackToOverworld(ServerLevel dyingLevel) {
        ServerLevel overworld = dyingLevel.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) return;
        // Players who are already in the overworld are not moved.
        if (dyingLevel == overworld) return;
        net.minecraft.core.BlockPos spawnPos = overworld.m_220360_();
        // The list is copied because moving a player to another dimension removes them from this
        // level's list, which would change it during the loop.
        List<ServerPlayer> playersToReturn = new ArrayList<>(dyingLevel.m_6907_());
        for (ServerPlayer player : playersToReturn) {
            // Players land on the centre of the spawn block and keep their own yaw and pitch.
            player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            player.m_5661_(Component.m_237113_("Demord has fallen. You return to the Overworld."), true);
        }
    }

    // ─── Sounds & motion ─────────────────────────────────────────────────────────

    protected SoundEvent m_7515_() { return SoundEvents.f_11890_; }      // ambient roar
    protected SoundEvent m_7975_(DamageSource s) { return SoundEvents.f_11895_; } // hurt
    protected SoundEvent m_5592_() { return SoundEvents.f_11891_; }      // death sound
    protected float m_6121_() { return 2.0f; }                      // sound volume

    @Override
    public boolean m_5825_() { return true; }

    /** Never removed for being far from players. */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) { return false; }

    @Override
    public void m_6043_() {} // no despawn

    // ─── GeckoLib ────────────────────────────────────────────────────────────────

    private boolean isMovingNow() {
        if (this.isSoulEscaping() || this.m_21224_()) return false; // body frozen: no walk anim
        double dx = this.m_20185_() - this.f_19854_;
        double dy = this.m_20186_() - this.f_19855_;
        double dz = this.m_20189_() - this.f_19856_;
        // The deadband is 0.0004 = 0.02², so moving less than 0.02 blocks in a tick, in any
        // direction, counts as standing still.
        return dx * dx + dy * dy + dz * dz > MOVE_DEADBAND_SQ;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is GeckoLib's transition time in ticks, the blend between two animations.
        controllers.add(new AnimationController<>(this, "main", 4,
                state -> state.setAndContinue(selectAnimation())));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ─── Persistence ─────────────────────────────────────────────────────────────

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Killer")) this.killerUUID = tag.m_128342_("Killer");
        if (tag.m_128441_("Phase")) setPhase(tag.m_128445_("Phase"));
        // A cinematic cut by the save resumes, so it still ends and clears the saved invulnerability.
        setSoulEscaping(tag.m_128471_("SoulEscaping"));
        soulEscapeTimer = tag.m_128451_("SoulEscapeTimer");
        pendingPhase = tag.m_128451_("PendingPhase");
        // Re-apply the phase-derived modifiers (+50 % damage in p2, SOUL_ESCAPE stat boosts in p3) after a reload.
        if (getPhase() == 2) setPhase2DamageBoost(true);
        if (getPhase() == 3) {
            AttributeInstance maxHp = this.m_21051_(Attributes.f_22276_);
            // Only re-added when the health modifier is missing by UUID, so a save that already
            // carries the boosts doesn't get them twice.
            if (maxHp != null && maxHp.m_22111_(SOUL_HEALTH_MODIFIER.m_22209_()) == null) {
                maxHp.m_22125_(SOUL_HEALTH_MODIFIER);
                applySoulStatBoost(Attributes.f_22284_, SOUL_ARMOR_MODIFIER, 6.0);
                applySoulStatBoost(Attributes.f_22281_, SOUL_ATTACK_MODIFIER, 6.0);
                applySoulStatBoost(Attributes.f_22279_, SOUL_SPEED_MODIFIER, 0.05);
            }
        }
        // Forces the next placement to reset the parts' old positions, so hitboxes don't
        // interpolate in from wherever they were created.
        partsPlaced = false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (killerUUID != null) tag.m_128362_("Killer", killerUUID);
        tag.m_128344_("Phase", (byte) getPhase());
        tag.m_128379_("SoulEscaping", isSoulEscaping());
        tag.m_128405_("SoulEscapeTimer", soulEscapeTimer);
        tag.m_128405_("PendingPhase", pendingPhase);
    }
}
