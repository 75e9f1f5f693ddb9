/*
 * Runs a piglin-type monster that fights with four cooldown-gated spells and can barter one piece
 * of currency at a time. Spell selection in chooseSpell reads per-spell and global ready times
 * that castSpell writes, all measured against the level's game time from m_46467_. Bartering is a
 * small state machine: startAdmiring fills the offhand and sets admireTicks, m_8024_ counts it
 * down, finishBartering rolls a loot table and arms throwDelay, and a second countdown throws the
 * loot. Gaining a target or taking damage instead cancels the barter and throws the item back. The
 * stronger variant is a synced flag that scales windups, cooldowns and ranges and adds two
 * attribute modifiers; it is saved and restored along with admireTicks.
 */
package syvedor.syvedor.enemies.nethemon.piglin_pyromancer;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.monster.piglin.PiglinArmPose;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.pyromancies.pyromancies.FireBlade;
import syvedor.syvedor.pyromancies.pyromancies.Sparks;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * The Piglin Pyromancer — a piglin that wields real low-tier pyromancies.
 *
 * Each {@link Spell} is gated by its own cooldown plus a short global cooldown:
 *   - {@link FireBlade}       weak self-buff (mostly uptime-maintained)
 *   - {@link Sparks}          AoE melee punish when no allies are nearby
 *   - Fire Breath             short flame cone (close range)
 *   - Homing Cinders          a burst of fireballs that track the target (mid range)
 *
 * A random 15 % of spawns are "stronger": 12 extra HP, +2 damage, ~30 % faster spells, a bigger
 * Sparks radius, and +3 blocks of breath reach.
 */
public class PyromancerPiglin extends AbstractPiglin implements GeoEntity {

    /**
     * Memories used by {@link Brain#m_21923_} to build the brain this mob relies on.
     */
    private static final ImmutableList<MemoryModuleType<?>> PIGLIN_MEMORIES = ImmutableList.of(
            MemoryModuleType.f_26339_, MemoryModuleType.f_26336_, MemoryModuleType.f_26334_,
            MemoryModuleType.f_26372_, MemoryModuleType.f_26383_, MemoryModuleType.f_26375_,
            MemoryModuleType.f_26326_, MemoryModuleType.f_217783_, MemoryModuleType.f_26359_,
            MemoryModuleType.f_26381_, MemoryModuleType.f_26340_, MemoryModuleType.f_217768_,
            MemoryModuleType.f_26371_, MemoryModuleType.f_26354_, MemoryModuleType.f_26345_,
            MemoryModuleType.f_26347_, MemoryModuleType.f_26344_, MemoryModuleType.f_26343_,
            MemoryModuleType.f_148205_, MemoryModuleType.f_26333_, MemoryModuleType.f_26332_,
            MemoryModuleType.f_26351_, MemoryModuleType.f_26357_, MemoryModuleType.f_26377_,
            MemoryModuleType.f_26376_, MemoryModuleType.f_26335_, MemoryModuleType.f_26370_);

    /**
     * Builds the brain provider from PIGLIN_MEMORIES and an empty second list, so the brain
     * carries these memories while the mob's behaviour is set up as goals in m_8099_.
     */
    @Override
    protected Brain.Provider<? extends PyromancerPiglin> m_5490_() {
        return Brain.m_21923_(PIGLIN_MEMORIES, ImmutableList.of());
    }

    /**
     * Compared in m_6518_ against one random float per spawn: a roll of 0.12 makes the mob
     * stronger, while 0.15 or above does not.
     */
    public static final float STRONGER_CHANCE = 0.15f; // fraction of spawns that roll stronger
    /**
     * Multiplies windups in getWindupTicks and cooldowns in castSpell, both truncated to int: a
     * 120-tick cooldown becomes 84, and a 14-tick windup becomes 9.
     */
    private static final float STRONGER_COOLDOWN_SCALE = 0.7f; // ~30% faster cooldowns/windups
    /**
     * Added to the current game time on every castSpell, so no spell is ready again until 20 ticks
     * pass, even one whose own cooldown is shorter.
     */
    private static final int GLOBAL_COOLDOWN = 20;     // ticks between any two spell casts

    // ===================== Spells =====================

    public enum Spell {
        /** Weak self-buff; kept up whenever it is ready. */
        FIRE_BLADE(new FireBlade(), 10, 0),
        /** AoE melee punish, only when no allies are nearby. */
        SPARKS(new Sparks(), 8, 0),
        /** Short, weak flame cone — close range. */
        FIRE_BREATH(null, 14, 100),
        /** Burst of fireballs that home toward the target — mid range. */
        HOMING_CINDERS(null, 12, 120);

        /**
         * When set, castSpell hands the cast to this object and, absent an override, takes its
         * getCooldown; each enum constant creates one instance, shared by every pyromancer.
         */
        @Nullable public final PyromancyBase pyromancy; // null = not backed by a pyromancy
        public final int windup;         // charge/cast animation time (ticks)
        /**
         * Must be positive whenever pyromancy is null, because castSpell falls back to
         * pyromancy.getCooldown() whenever this is 0 or less.
         */
        public final int cooldownOverride; // >0 overrides pyromancy.getCooldown()

        Spell(PyromancyBase pyromancy, int windup, int cooldownOverride) {
            this.pyromancy = pyromancy;
            this.windup = windup;
            this.cooldownOverride = cooldownOverride;
        }
    }

    /**
     * Indexed by Spell.ordinal(), holding the game time at which each spell becomes ready; it
     * starts at zero, so every spell is ready on spawn, and it is not written to NBT, so cooldowns
     * start over after a reload.
     */
    private final long[] spellReadyAt = new long[Spell.values().length];
    private long globalReadyAt = 0;

    // ===================== Synced data =====================

    private static final EntityDataAccessor<Boolean> DATA_STRONGER =
            SynchedEntityData.m_135353_(PyromancerPiglin.class, EntityDataSerializers.f_135035_);

    /**
     * Mirrors admireTicks > 0 so that isAdmiring on the client, and with it the admire animation,
     * follows the counter; m_8024_ writes it only when the value changes.
     */
    private static final EntityDataAccessor<Boolean> DATA_ADMIRING =
            SynchedEntityData.m_135353_(PyromancerPiglin.class, EntityDataSerializers.f_135035_);

    // ===================== Modifiers (stronger variant) =====================

    private static final UUID STRONGER_HEALTH_ID = UUID.fromString("7d1b3a52-3f0c-4a53-9d0e-5b8a6c1f2e01");
    /**
     * Fixed ids let applyStrongerModifiers address the same two modifiers every time it runs.
     */
    private static final UUID STRONGER_DAMAGE_ID = UUID.fromString("c2f4e9a8-6b1d-4c77-8e35-0a9d4b7f3c02");

    // ===================== Animations =====================

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.pyromancer_piglin.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.pyromancer_piglin.walk");
    private static final RawAnimation CAST = RawAnimation.begin().thenPlay("animation.pyromancer_piglin.cast");
    private static final RawAnimation ADMIRE = RawAnimation.begin().thenLoop("animation.pyromancer_piglin.admire");
    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("animation.pyromancer_piglin.throw");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);


    public PyromancerPiglin(EntityType<? extends PyromancerPiglin> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
        this.m_21553_(true); // can pick up barter items
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.33D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 28.0D)
                .m_22268_(Attributes.f_22278_, 0.2D);
    }

    /**
     * Allows a spawn only when the block below is neither Blocks.f_50451_ nor matches m_60795_;
     * the entity type, spawn reason and random source are not consulted.
     */
    public static boolean checkSpawnRules(EntityType<PyromancerPiglin> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        var below = level.m_8055_(pos.m_7495_());
        return !below.m_60713_(Blocks.f_50451_) && !below.m_60795_();
    }


    @Override
    public boolean m_7307_(Entity other) {
        // Piglins and piglin brutes always count as allies here; any other entity falls through to
        // the superclass check.
        return other instanceof Piglin || other instanceof PiglinBrute || super.m_7307_(other);
    }

    // Own the attack target ourselves instead of using the piglin brain's "angry at" system.
    @Nullable private LivingEntity pyroTarget;
    /**
     * Returns the private pyroTarget field, which m_6710_ writes; canStartAdmiring and
     * launchHomingCinders read the target through this method.
     */
    @Override @Nullable public LivingEntity m_5448_() { return pyroTarget; }

    // Gaining a target while admiring cancels the state and returns the gold.
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        pyroTarget = target;
        // Only a non-null target cancels admiring, and only on the server; clearing the target
        // leaves an admire in progress alone, and the offhand item is thrown back rather than
        // bartered.
        if (target != null && admireTicks > 0 && !this.m_9236_().f_46443_) {
            cancelAdmiring(true);
        }
    }

    // ===================== Brain / AI =====================

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 0 puts admiring ahead of the spell attack at 1 and currency fetching at 3.
        this.f_21345_.m_25352_(0, new BarterGoals.AdmireGoal(this));
        this.f_21345_.m_25352_(1, new PyromancyAttackGoal(this));
        this.f_21345_.m_25352_(3, new BarterGoals.FetchCurrencyGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // AbstractPiglin is passed as HurtByTargetGoal's class array, the classes whose attacks it
        // does not retaliate against.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[]{AbstractPiglin.class}).m_26044_(new Class[0]));
        this.f_21346_.m_25352_(2, new HelpPiglinsGoal(this));
        // Player targeting is filtered by the negation of PiglinAi.m_34808_, so any player that
        // check accepts is never chosen by this goal.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                target -> !PiglinAi.m_34808_(target)));
    }

    // ===================== Spell eligibility =====================

    public double getBreathReach() { return isStronger() ? 7.0 : 4.0; }
    /**
     * Breath is chosen out to reach minus 0.5: 3.5 blocks normally, 6.5 when stronger.
     */
    public double getBreathRange() { return getBreathReach() - 0.5; }
    public double getSparksRadius() { return isStronger() ? 3.0 : 1.5; }

    public boolean isSpellReady(Spell spell) {
        long now = this.m_9236_().m_46467_();
        // A spell is ready only when the current game time has reached both globalReadyAt and that
        // spell's own entry.
        return now >= globalReadyAt && now >= spellReadyAt[spell.ordinal()];
    }

    /** Windup duration (ticks) for a spell, scaled by the stronger variant. */
    public int getWindupTicks(Spell spell) {
        // Stronger windups are scaled, then floored at 4 ticks: Sparks 8 becomes 5, Fire Blade 10
        // becomes 7, Homing Cinders 12 becomes 8, and Fire Breath 14 becomes 9.
        return isStronger() ? Math.max(4, (int) (spell.windup * STRONGER_COOLDOWN_SCALE)) : spell.windup;
    }

    /** Picks the best spell for the current situation, or null if none should fire right now. */
    @Nullable
    public Spell chooseSpell(LivingEntity target, double distSqr, boolean canSee) {
        // Without line of sight no spell is picked, whatever the distance.
        if (!canSee) return null;

        // Keep Fire Blade up.
        if (isSpellReady(Spell.FIRE_BLADE) && !this.m_21023_(Effect_Registery.FIRE_BLADE.get()) && distSqr <= 144.0) {
            // Fire Blade is checked first; it is picked whenever it is ready, the mob lacks the
            // FIRE_BLADE effect, and the target is within 12 blocks (distSqr 144).
            return Spell.FIRE_BLADE;
        }
        // The Sparks radius serves as both reach and ally check: at 1.5 the target must be within
        // distSqr 2.25, at 3.0 within 9, and no other AbstractPiglin may be found around the
        // caster.
        double sr = getSparksRadius();
        if (isSpellReady(Spell.SPARKS) && distSqr <= sr * sr && noAlliesWithin(sr)) {
            return Spell.SPARKS;
        }
        // Compared squared: 12.25 for a normal mob, 42.25 for a stronger one.
        double br = getBreathRange();
        if (isSpellReady(Spell.FIRE_BREATH) && distSqr <= br * br) {
            return Spell.FIRE_BREATH;
        }
        // Cinders cover the band beyond 3 blocks up to 20, and the check order settles overlaps:
        // for a stronger mob, a target at 5 blocks (distSqr 25) gets breath if it is ready and
        // cinders only otherwise.
        if (isSpellReady(Spell.HOMING_CINDERS) && distSqr > 9.0 && distSqr <= 400.0) {
            return Spell.HOMING_CINDERS;
        }
        return null;
    }

    private boolean noAlliesWithin(double radius) {
        // Searches for AbstractPiglin entities in the box m_82400_ makes from this mob's bounding
        // box and the radius, skipping the caster itself; an empty result means no ally.
        return this.m_9236_().m_6443_(AbstractPiglin.class, this.m_20191_().m_82400_(radius), e -> e != this).isEmpty();
    }

    // ===================== Casting =====================

    /** Fires the chosen spell & starts its cooldown. */
    public void castSpell(Spell spell) {
        // Casting and cooldowns happen on the server only; a client call leaves both untouched.
        if (this.m_9236_().f_46443_) return;

        // Pyromancy-backed spells hand the cast to the shared pyromancy object with
        // ItemStack.f_41583_ and the stronger flag.
        if (spell.pyromancy != null) {
            spell.pyromancy.cast(this, this.m_9236_(), ItemStack.f_41583_, isStronger());
        } else if (spell == Spell.HOMING_CINDERS) {
            launchHomingCinders();
        }

        // The cooldown comes from the override when it is positive, else from the pyromancy;
        // stronger mobs then take 70 %, so Homing Cinders 120 becomes 84 and Fire Breath 100
        // becomes 70.
        int cd = spell.cooldownOverride > 0 ? spell.cooldownOverride : spell.pyromancy.getCooldown();
        if (isStronger()) cd = (int) (cd * STRONGER_COOLDOWN_SCALE);
        long now = this.m_9236_().m_46467_();
        // Both ready times are absolute game times: a normal mob casting Homing Cinders at time
        // 1000 blocks that spell until 1120 and every spell until 1020.
        spellReadyAt[spell.ordinal()] = now + cd;
        globalReadyAt = now + GLOBAL_COOLDOWN;
    }

    private void launchHomingCinders() {
        LivingEntity target = this.m_5448_();
        // Uses the current pyroTarget; with none, nothing is launched, but castSpell still starts
        // the cooldown.
        if (target == null) return;

        boolean enhanced = isStronger();
        // Stronger casters fire 8 cinders with homing strength 0.35 and normal ones 5 with 0.22;
        // the strength goes to setHoming together with the target.
        int count = enhanced ? 8 : 5;
        double homing = enhanced ? 0.35 : 0.22;

        for (int i = 0; i < count; i++) {
            // Angles are spread evenly around a full circle, 72 degrees apart for 5 cinders and 45
            // for 8.
            double angle = (Math.PI * 2 / count) * i;
            // Each direction has horizontal parts of 0.5 times cos and sin and a fixed 0.6 upward
            // part, passed through m_82541_; the same vector goes to the constructor and, scaled
            // by 0.5 via m_82490_, to m_20256_.
            Vec3 dir = new Vec3(Math.cos(angle) * 0.5, 0.6, Math.sin(angle) * 0.5).m_82541_();
            PyromancyFireBall cinder = new PyromancyFireBall((EntityType<PyromancyFireBall>) Registery_Entities.PYROFIREBALL.get(), this, dir.f_82479_, dir.f_82480_, dir.f_82481_, this.m_9236_(), PyromancyFireBall.FireType.NORMAL, false);
            // Every cinder starts at this mob's x, m_20188_ height and z, and is added to the
            // level only after its target is set.
            cinder.m_6034_(this.m_20185_(), this.m_20188_(), this.m_20189_());
            cinder.m_20256_(dir.m_82490_(0.5));
            cinder.setHoming(target, homing);
            this.m_9236_().m_7967_(cinder);
        }
        // One sound plays for the whole burst, not one per cinder.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 1.2f);
    }

    /** Triggers the cast animation, on the server only. */
    public void startCastAnimation() {
        // Fires the triggerable cast animation on the cast controller; a client call does nothing.
        if (!this.m_9236_().f_46443_) {
            this.triggerAnim("cast", "cast");
        }
    }



    private static final net.minecraft.resources.ResourceLocation BARTER_TABLE =
            new net.minecraft.resources.ResourceLocation("syvedor", "gameplay/pyromancer_piglin_bartering");
    /**
     * The starting value of admireTicks; with THROW_DELAY, the full barter spans 120 counted calls
     * before the roll and a few more before the throw.
     */
    private static final int ADMIRE_TICKS = 120;     // how long the gold admiring lasts
    private int admireTicks = 0;

    // Loot is rolled when admiring ends and thrown after a short delay while the throw animation plays.
    private static final int THROW_DELAY = 7;        // ticks from the end of admiring to the throw
    private int throwDelay = 0;                      // counts down to the throw; 0 = not yet

    /**
     * Loot rolled by finishBartering waits here until throwDelay reaches 0, and is reset to an
     * empty list once thrown.
     */
    private List<ItemStack> pendingLoot = List.of();

    public boolean isAdmiring() {
        // Clients read the synced DATA_ADMIRING flag, which m_8024_ copies from admireTicks; the
        // server reads the counter directly.
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_ADMIRING) : admireTicks > 0;
    }

    /** True during admiring AND the throw delay after it. */
    public boolean isBartering() {
        // Covers both countdowns, so it stays true through the throw delay after admiring stops.
        return admireTicks > 0 || throwDelay > 0;
    }

    public boolean isBarterItem(ItemStack stack) {
        return stack.isPiglinCurrency();
    }

    /** Bartering is a cancellable *state*: only start it without a target and with an empty offhand. */
    public boolean canStartAdmiring() {
        // A barter can start only when not already admiring, with no target from m_5448_, and with
        // an offhand for which m_41619_ is true; a pending throw delay does not block a new
        // barter.
        return admireTicks <= 0 && this.m_5448_() == null && this.m_21206_().m_41619_();
    }


    @Override
    public InteractionResult m_6071_(Player player, InteractionHand interactionHand) {
        ItemStack itemstack = player.m_21120_(interactionHand);
        // Both sides take this branch, so the client also reports success, but only the server
        // moves the item.
        if (isBarterItem(itemstack) && canStartAdmiring()) {
            if (!this.m_9236_().f_46443_) {
                ItemStack one = itemstack.m_255036_(1);
                // The player's stack gets m_41774_(1) only when the f_35937_ ability flag is
                // false.
                if (!player.m_150110_().f_35937_) itemstack.m_41774_(1);
                startAdmiring(one);
            }
            // InteractionResult.m_19078_ receives the client flag, so the result differs by side.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, interactionHand);
    }

    @Override
    public boolean m_7243_(ItemStack stack) {
        // Pickup is accepted only for currency and only when a barter could start right now, so no
        // second coin is taken mid-barter.
        return isBarterItem(stack) && canStartAdmiring();
    }

    @Override
    protected void m_7581_(net.minecraft.world.entity.item.ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_();
        if (isBarterItem(stack) && canStartAdmiring()) {
            // Re-checks the same condition as m_7243_, then calls m_21053_ and m_7938_ with a
            // count of 1 before one item is split off.
            this.m_21053_(itemEntity);
            this.m_7938_(itemEntity, 1);
            ItemStack one = stack.m_41620_(1);
            // The item entity gets m_146870_ only when the remainder reports empty; otherwise the
            // reduced stack is set back on it.
            if (stack.m_41619_()) itemEntity.m_146870_(); else itemEntity.m_32045_(stack);
            startAdmiring(one);
        }
    }

    private void startAdmiring(ItemStack one) {
        // The admired item sits in the offhand: cancelAdmiring reads it back, and m_7378_ zeroes
        // admireTicks when the offhand is empty.
        this.m_21008_(InteractionHand.OFF_HAND, one);
        this.m_21508_(EquipmentSlot.OFFHAND);
        admireTicks = ADMIRE_TICKS;
        this.m_21573_().m_26573_();
        this.m_5496_(SoundEvents.f_12238_, 1.0f, this.m_6100_());
    }

    private void finishBartering() {
        admireTicks = 0;
        // The admired item is consumed here: the offhand is emptied, not thrown back as in
        // cancelAdmiring.
        this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        this.m_21409_(EquipmentSlot.OFFHAND, 0.085F);
        // Outside a ServerLevel the offhand is still cleared, but no loot is rolled and no throw
        // is scheduled.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        // Roll the loot now, but release the items a few ticks into the throw animation.
        net.minecraft.world.level.storage.loot.LootTable table =
                server.m_7654_().m_278653_().m_278676_(BARTER_TABLE);
        // Rolls the syvedor pyromancer bartering table with this mob as the context entity under
        // parameter set f_81417_; the table's entries decide how many stacks come back, possibly
        // none.
        List<ItemStack> loot = table.m_287195_(new net.minecraft.world.level.storage.loot.LootParams.Builder(server)
                .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, this)
                .m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81417_));
        // Loot is held, not dropped, until the second countdown in m_8024_ ends.
        pendingLoot = loot;
        throwDelay = THROW_DELAY;
        this.triggerAnim("cast", "throw");
        this.m_5496_(SoundEvents.f_12241_, 1.0f, this.m_6100_());
    }

    /** End admiring without bartering. If {@code giveBack}, the held item is thrown back. */
    private void cancelAdmiring(boolean giveBack) {
        // The offhand stack is read through m_41777_ before the slot is emptied; reading it
        // afterwards would find the offhand empty.
        ItemStack held = this.m_21206_().m_41777_();
        admireTicks = 0;
        this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        this.m_21409_(EquipmentSlot.OFFHAND, 0.085F);
        // Nothing is thrown when giveBack is false or the offhand was already empty; unlike
        // finishBartering, there is no loot roll and no throw animation.
        if (giveBack && !held.m_41619_()) {
            throwItems(List.of(held));
        }
    }

    /** Throws items toward the nearest player (or at a random spot if none nearby). */
    private void throwItems(List<ItemStack> items) {
        // Looks for the nearest player within 16 blocks via m_45930_; with none, the destination
        // is this mob's position, shifted on x and z by a random value times 4 minus 2 each, at
        // unchanged height.
        var nearest = this.m_9236_().m_45930_(this, 16.0);
        Vec3 dest = nearest != null
                ? nearest.m_20182_()
                : this.m_20182_().m_82520_(this.f_19796_.m_188500_() * 4.0 - 2.0, 0, this.f_19796_.m_188500_() * 4.0 - 2.0);
        // Every stack goes to the same destination through BehaviorUtils.m_22613_; an empty list
        // throws nothing.
        for (ItemStack stack : items) {
            net.minecraft.world.entity.ai.behavior.BehaviorUtils.m_22613_(this, stack, dest);
        }
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // The pre-decrement makes finishBartering run on the call that takes admireTicks from 1 to
        // 0, the 120th call after startAdmiring.
        if (admireTicks > 0 && --admireTicks <= 0) {
            finishBartering();
        }
        // This check runs in the same call that armed it, so the 7 drops to 6 right away and the
        // loot is thrown 6 calls after finishBartering; pendingLoot is then emptied so nothing is
        // thrown twice.
        if (throwDelay > 0 && --throwDelay <= 0) {
            throwItems(pendingLoot);
            pendingLoot = List.of();
        }
        // The synced flag follows admireTicks alone, so it turns false at the start of the throw
        // delay.
        boolean admiring = admireTicks > 0;
        if (this.f_19804_.m_135370_(DATA_ADMIRING) != admiring) {
            this.f_19804_.m_135381_(DATA_ADMIRING, admiring);
        }
    }

    // Taking damage while admiring cancels the state and returns the gold (it isn't spent).
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Admiring is cancelled only when the superclass accepted the damage, and only on the
        // server; the item is thrown back, not bartered.
        boolean result = super.m_6469_(source, amount);
        if (result && admireTicks > 0 && !this.m_9236_().f_46443_) {
            cancelAdmiring(true);
        }
        return result;
    }

    @Override protected boolean m_7121_() { return false; }

    // ===================== Stronger variant =====================

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced flags are registered here with false as their default; isStronger and
        // isAdmiring read them.
        this.f_19804_.m_135372_(DATA_STRONGER, false);
        this.f_19804_.m_135372_(DATA_ADMIRING, false);
    }

    public boolean isStronger() {
        return this.f_19804_.m_135370_(DATA_STRONGER);
    }

    public void setStronger(boolean stronger) {
        this.f_19804_.m_135381_(DATA_STRONGER, stronger);
        // The flag is set on both sides, but the attribute modifiers are applied only on the
        // server.
        if (!this.m_9236_().f_46443_) applyStrongerModifiers(stronger);
    }

    private void applyStrongerModifiers(boolean stronger) {
        // Adds 12 and 2 as ADDITION modifiers, or leaves neither when stronger is false; over the
        // bases of 24 and 3 from createAttributes, that gives 36 and 5.
        setModifier(Attributes.f_22276_, STRONGER_HEALTH_ID, "Stronger pyromancer health", 12.0, stronger);
        setModifier(Attributes.f_22281_, STRONGER_DAMAGE_ID, "Stronger pyromancer damage", 2.0, stronger);
    }

    private void setModifier(net.minecraft.world.entity.ai.attributes.Attribute attr, UUID id, String name, double amount, boolean add) {
        AttributeInstance inst = this.m_21051_(attr);
        if (inst == null) return;
        // The id is first passed to m_22120_, and a new modifier with the same id is added only
        // when add is true; calls from both m_6518_ and m_7378_ reuse that one id.
        inst.m_22120_(id);
        if (add) {
            inst.m_22125_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        spawnData = super.m_6518_(level, difficulty, reason, spawnData, tag);
        // The roll uses the level's random source; after setStronger changes the modifiers,
        // m_21153_ is passed the value of m_21233_.
        if (level.m_213780_().m_188501_() < STRONGER_CHANCE) {
            setStronger(true);
            this.m_21153_(this.m_21233_());
        }
        return spawnData;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the stronger flag and admireTicks are saved; spell cooldowns, throwDelay and
        // pendingLoot are not.
        tag.m_128379_("IsStronger", isStronger());
        tag.m_128405_("AdmireTicks", admireTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Loading calls setStronger, so on the server the modifiers pass through setModifier again
        // with the same ids.
        setStronger(tag.m_128471_("IsStronger"));
        admireTicks = tag.m_128451_("AdmireTicks");
        if (this.m_21206_().m_41619_()) admireTicks = 0; // can't admire empty-handed
    }

    // ===================== Boilerplate =====================

    @Override public PiglinArmPose m_6389_() { return PiglinArmPose.DEFAULT; }

    @Override
    protected void m_7580_() {
        this.m_5496_(SoundEvents.f_12300_, 1.0f, this.m_6100_());
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12239_; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12244_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12242_; }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12299_, 0.15f, 1.0f);
    }

    // ===================== Animation =====================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 5 for the looping controller; admiring takes precedence, and
        // otherwise state.isMoving() picks WALK or IDLE.
        controllers.add(new AnimationController<>(this, "move", 5, state -> {
            if (isAdmiring()) return state.setAndContinue(ADMIRE);
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }));
        // This handler always returns PlayState.STOP, so the controller plays only what
        // triggerAnim starts: cast from startCastAnimation and throw from finishBartering.
        controllers.add(new AnimationController<>(this, "cast", 0, state -> PlayState.STOP)
                .triggerableAnim("cast", CAST)
                .triggerableAnim("throw", THROW));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
