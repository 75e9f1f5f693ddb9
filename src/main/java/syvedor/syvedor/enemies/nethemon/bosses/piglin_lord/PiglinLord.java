package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.PiglinArmPose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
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

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * Piglin Lord boss.
 * <p>
 * One <b>main</b> lord carries the boss bar and the reward and spawns with two
 * follower lords that hold the opposite weapon stance. Damage a follower takes is also
 * dealt to its main, and the main takes scaled-down damage. Killing the main kills its
 * followers, grants the advancement and hands out the essence and the key.
 */
public class PiglinLord extends AbstractPiglin implements GeoEntity {

    /** How many followers spawn with the main. */
    public static final int FOLLOWER_COUNT = 2;

    // --- health balancing -------------------------------------------------
    private static final double MAIN_HEALTH = 1024.0;
    // Effective health of the main: MAIN_HEALTH / MAIN_DAMAGE_SCALE.
    private static final double MAIN_EFFECTIVE_HEALTH = 1500.0;
    // MAIN_HEALTH / MAIN_EFFECTIVE_HEALTH, applied to damage the main takes.
    private static final float MAIN_DAMAGE_SCALE = 0.68266666f;
    /**
     * Followers get this as their max health in markAsFollower. They take hits unscaled, since
     * only the main applies MAIN_DAMAGE_SCALE.
     */
    private static final double FOLLOWER_HEALTH = 500.0;

    /** Ticks a follower may go without a reachable main before it is killed. */
    private static final int MAIN_MISSING_GRACE = 10 * 20;

    /**
     * True for the main lord, false for followers. Synced, so the renderer can pick
     * the matching texture.
     */
    private static final EntityDataAccessor<Boolean> DATA_MAIN =
            SynchedEntityData.m_135353_(PiglinLord.class, EntityDataSerializers.f_135035_);

    /**
     * Weapon stance. On the server the weapon and attribute modifiers follow it; the
     * client picks the matching idle/walk animation.
     */
    private static final EntityDataAccessor<Boolean> DATA_AXE =
            SynchedEntityData.m_135353_(PiglinLord.class, EntityDataSerializers.f_135035_);
    /** Only the main adds players to its boss bar. */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /** The main lord this follower is bound to. Unset on the main itself. */
    @Nullable
    private UUID mainUUID;
    /**
     * Resolved from mainUUID by getMainLord and never saved, so after a load it is rebuilt from
     * the saved MainUUID.
     */
    @Nullable
    private PiglinLord cachedMain;
    /**
     * Saved as FollowersSpawned, so a main that is loaded again does not spawn a second pair in
     * m_6518_.
     */
    private boolean followersSpawned = false;
    /** Set on the main while it takes damage forwarded from a follower. */
    private boolean redirecting = false;
    /** Consecutive ticks with no reachable main; see {@link #MAIN_MISSING_GRACE}. */
    private int missingMainTicks = 0;

    // shared movement/ambient
    private static final RawAnimation IDLE_SWORD = RawAnimation.begin().thenLoop("animation.piglin_lord.idle_sword");
    private static final RawAnimation WALK_SWORD = RawAnimation.begin().thenLoop("animation.piglin_lord.walk_sword");
    private static final RawAnimation IDLE_AXE   = RawAnimation.begin().thenLoop("animation.piglin_lord.idle_axe");
    private static final RawAnimation WALK_AXE   = RawAnimation.begin().thenLoop("animation.piglin_lord.walk_axe");

    // shared melee
    private static final RawAnimation SWORD_SLASH = RawAnimation.begin().thenPlay("animation.piglin_lord.sword_slash");
    private static final RawAnimation AXE_SWING   = RawAnimation.begin().thenPlay("animation.piglin_lord.axe_swing");

    // weapon swap
    private static final RawAnimation SWITCH_TO_AXE   = RawAnimation.begin().thenPlay("animation.piglin_lord.switch_to_axe");
    private static final RawAnimation SWITCH_TO_SWORD = RawAnimation.begin().thenPlay("animation.piglin_lord.switch_to_sword");

    // shared pyromancy
    private static final RawAnimation ERUPTION_CAST = RawAnimation.begin().thenPlay("animation.piglin_lord.eruption_cast");
    private static final RawAnimation ARENA_CAST    = RawAnimation.begin().thenPlay("animation.piglin_lord.arena_cast");

    // per-weapon heavies
    private static final RawAnimation SPIN_ATTACK  = RawAnimation.begin().thenPlay("animation.piglin_lord.spin_attack");
    private static final RawAnimation AXE_HEAVY    = RawAnimation.begin().thenPlay("animation.piglin_lord.axe_heavy");
    private static final RawAnimation SWORD_HEAVY  = RawAnimation.begin().thenPlay("animation.piglin_lord.sword_heavy");

    private static final RawAnimation CINDERS_CAST = RawAnimation.begin().thenPlay("animation.piglin_lord.cinders_cast");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Own target storage, returned by {@link #m_5448_()}. */
    @Nullable
    private LivingEntity lordTarget;

    public PiglinLord(EntityType<? extends PiglinLord> type, Level level) {
        super(type, level);
        this.f_21364_ = 1000;
        // Always immune to zombification.
        this.m_34670_(true);
        // Never despawns.
        this.m_21530_();
    }

    // --- attributes -------------------------------------------------------

    public static AttributeSupplier.Builder createAttributes() {
        // Base values for every lord. markAsFollower then lowers a follower's max health to
        // FOLLOWER_HEALTH.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAIN_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.7D)
                .m_22268_(Attributes.f_22284_, 8.0D);
    }

    // --- brain ------------------------------------------------------------

    /** Brain with the memories from {@link PiglinBrainFix} and no sensors. */
    @Override
    protected Brain.Provider<? extends PiglinLord> m_5490_() {
        return Brain.m_21923_(PiglinBrainFix.MEMORIES, ImmutableList.of());
    }

    /** The target is kept in {@link #lordTarget}. */
    @Nullable
    @Override
    public LivingEntity m_5448_() {
        return this.lordTarget;
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Super is not called, so lordTarget is the only holder of the target. followerTick reads
        // the main's target through m_5448_.
        this.lordTarget = target;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // Same priority as LordPyromancyGoal. Both sit ahead of melee at 2 and the idle goals at 5
        // to 7.
        this.f_21345_.m_25352_(1, new FollowMainLordGoal(this));

        this.f_21345_.m_25352_(1, new LordPyromancyGoal(this));
        this.f_21345_.m_25352_(2, new LordMeleeGoal(this));

        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractPiglin.class).m_26044_(new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // --- pack identity ----------------------------------------------------

    public boolean isMain() {
        return this.f_19804_.m_135370_(DATA_MAIN);
    }

    /** Turns a freshly spawned lord into a follower of the given main. */
    private void markAsFollower(final UUID main) {
        // Max health is changed before the refill below, so a follower starts at 500 rather than
        // at the 1024 from createAttributes.
        this.f_19804_.m_135381_(DATA_MAIN, false);
        this.mainUUID = main;
        this.f_21364_ = 1000;
        final AttributeInstance maxHealth = this.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22100_(FOLLOWER_HEALTH);
        }
        this.m_21153_(this.m_21233_());
    }

    @Nullable
    /*package*/ PiglinLord getMainLord() {
        // Always null on the client and on a main, which has no mainUUID.
        if (this.mainUUID == null || !(this.m_9236_() instanceof final ServerLevel server)) {
            return null;
        }
        // The UUID lookup runs only when nothing is cached or m_213877_ is true. If no PiglinLord
        // matches, null is returned and the lookup repeats on the next call.
        if (this.cachedMain == null || this.cachedMain.m_213877_()) {
            final Entity entity = server.m_8791_(this.mainUUID);
            this.cachedMain = entity instanceof final PiglinLord lord ? lord : null;
        }
        return this.cachedMain;
    }

    private void spawnFollowers(final ServerLevelAccessor level) {
        final ServerLevel server = level.m_6018_();
        // Random start angle in [0, 2π). Each follower adds i·π at radius 2.5, so with offset 0
        // they stand at x+2.5 and x−2.5. This spacing fits a FOLLOWER_COUNT of 2: a third follower
        // (i = 2) would land on the first one's spot.
        final double offset = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        for (int i = 0; i < FOLLOWER_COUNT; ++i) {
            final double angle = offset + (i * Math.PI); // two followers: opposite sides
            if (!(this.m_6095_().m_20615_(server) instanceof final PiglinLord follower)) {
                continue; // the type is our own, but the API doesn't know that
            }
            follower.m_7678_(this.m_20185_() + Math.cos(angle) * 2.5D, this.m_20186_(),
                    this.m_20189_() + Math.sin(angle) * 2.5D,
                    this.f_19796_.m_188501_() * 360.0F, 0.0F);
            // The follower is marked and given its stance before it is added to the level, so it
            // never enters the world as a main.
            follower.markAsFollower(this.m_20148_());
            // followers take the opposite stance of the main
            follower.setAxeMode(!this.isAxeMode());
            server.m_7967_(follower);
        }
        // Set even when a creation was skipped, so spawning is not retried.
        this.followersSpawned = true;
    }

    // --- spawning ------------------------------------------------------

    @Override
    public SpawnGroupData m_6518_(final ServerLevelAccessor level,
                                  final DifficultyInstance difficulty,
                                  final MobSpawnType reason,
                                  @Nullable final SpawnGroupData spawnData,
                                  @Nullable final CompoundTag tag) {
        final SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, tag);

        // DATA_MAIN defaults to true, so any lord that has not passed through markAsFollower
        // counts as a main here.
        if (this.isMain() && !this.followersSpawned) {
            // A fresh main picks one of two stances at random; the followers take the other one.
            this.setAxeMode(this.f_19796_.m_188499_());
            this.spawnFollowers(level);
        }

        return result;
    }

    // --- damage sharing ---------------------------------------------------

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        // The main takes scaled-down damage, except from sources in the excluded tag.
        float dealt = amount;
        // Example: a 30 hit on the main lands as about 20.48. Its 1024 health absorbs about 1500
        // of unscaled damage.
        if (this.isMain() && !source.m_269533_(DamageTypeTags.f_268738_)) {
            dealt *= MAIN_DAMAGE_SCALE;
        }

        final boolean result = super.m_6469_(source, dealt);

        // Forwarding happens only on the server, only from followers, only when the follower
        // accepted the hit, and never for sources in the excluded tag.
        if (result && !this.m_9236_().f_46443_ && !this.isMain() && !this.redirecting
                && !source.m_269533_(DamageTypeTags.f_268738_)) {
            // A hit on a follower is also dealt to its main, with the original amount.
            final PiglinLord main = this.getMainLord();
            if (main != null && main.m_6084_()) {
                // The unscaled amount is passed, and the main scales it in its own m_6469_. A 30
                // hit costs the follower 30 and the main about 20.48.
                main.takeLinkedDamage(source, amount);
            }
        }

        return result;
    }

    /**
     * Applies damage forwarded from a follower to the main, ignoring invulnerability
     * frames and keeping the main's motion unchanged.
     */
    private void takeLinkedDamage(final DamageSource source, final float amount) {
        // Motion is saved here and restored after the hit, so the forwarded hit leaves the main's
        // movement as it was.
        final Vec3 motion = this.m_20184_();
        // The main's invulnerable time is likewise restored afterwards, so direct hits are not blocked.
        final int invulnerable = this.f_19802_;
        this.f_19802_ = 0; // reset invulnerable time
        this.redirecting = true;
        // The finally block clears redirecting even if the hit throws.
        try {
            this.m_6469_(source, amount);
        } finally {
            this.redirecting = false;
        }
        this.m_20256_(motion);
        this.f_19802_ = invulnerable;
    }

    // --- death & rewards --------------------------------------------------

    @Override
    public void m_6667_(final DamageSource source) {
        super.m_6667_(source);

        // Followers outside the 128-block box around the main are not killed here. They find no
        // main and die in followerTick after the grace period, unless another main within 64
        // blocks takes them.
        if (!this.m_9236_().f_46443_ && this.isMain()) {
            // grant the advancement to the killing player
             if (source.m_7639_() instanceof final ServerPlayer player) {
                 final Advancement adv = player.f_8924_
                         .m_129889_()
                         .m_136041_(new ResourceLocation("syvedor", "piglin_lord"));
                 // If the advancement isn't loaded, nothing is granted. The followers still die
                 // and the reward is still handed out.
                 if (adv != null) {
                     player.m_8960_().m_135988_(adv, "boss_killed");
                 }
             }


            // Followers bound to this main die with it.
            for (final PiglinLord lord : this.m_9236_().m_6443_(PiglinLord.class,
                    this.m_20191_().m_82400_(128.0D),
                    candidate -> !candidate.isMain()
                            && this.m_20148_().equals(candidate.mainUUID)
                            && candidate.m_6084_())) {
                // Kill, not discard, so they die like ordinary mobs.
                lord.m_6074_();
            }
            
            // drop reward
            this.giveOrDropReward(source); 
        }
    }

    private void giveOrDropReward(DamageSource cause) {
        // make two items for reward
        final ItemStack reward_one = new ItemStack(RegisteryItems_Blocks.LORD_ESSENCE.get());
        final ItemStack reward_two = new ItemStack(RegisteryItems_Blocks.GILDED_KEY.get());

        // if killed by a player, give the rewards and drop what doesn't fit; otherwise drop them
        if (cause.m_7639_() instanceof final ServerPlayer player) {
            // Drops what is left of the stack, both when the add fails and when it only partly
            // fits.
            if (!player.m_150109_().m_36054_(reward_one) || !reward_one.m_41619_()) {
                this.m_19983_(reward_one);
            }
            if (!player.m_150109_().m_36054_(reward_two) || !reward_two.m_41619_()) {
                this.m_19983_(reward_two);
            }
        } else {
            this.m_19983_(reward_one);
            this.m_19983_(reward_two);
        }
    }

    public boolean m_6125_() {
        return this.isMain();
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        // Re-apply the stance modifiers and weapon every 100 ticks.
        if (this.f_19797_ % 100 == 1) {
            // Fires at tick counts 1, 101, 201 and so on. m_7378_ sets DATA_AXE without calling
            // setAxeMode, so after a load the weapon and modifiers catch up here.
            applyModeModifiers(this.isAxeMode());
            equipWeapon(this.isAxeMode());
        }

        if (this.isMain()) {
            // Progress is current over max health: 512 of 1024 shows 0.5.
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        } else {
            this.followerTick();
        }
    }

    /**
     * Follower upkeep: re-bond to a nearby main when the bound one is gone, die after
     * {@link #MAIN_MISSING_GRACE} ticks without any, and take over the main's target.
     */
    private void followerTick() {
        // A follower can re-bond to a main other than the one that spawned it: the nearest living
        // main within 64 blocks.
        PiglinLord main = this.getMainLord();
        if (main == null || !main.m_6084_()) {
            main = this.findNearbyMain();
            if (main != null) { // re-bond to the nearby main
                this.mainUUID = main.m_20148_();
                this.cachedMain = main;
                this.missingMainTicks = 0;
            }
        }

        if (main == null) {
            // Pre-increment: with a grace of 200, the follower is killed on the 201st tick in a
            // row without a main. Any tick with a main resets the count.
            if (++this.missingMainTicks > MAIN_MISSING_GRACE) {
                this.m_6074_();
            }
            return;
        }

        this.missingMainTicks = 0;
        // take the main's target
        if (this.m_5448_() == null && main.m_5448_() != null && main.m_5448_().m_6084_()) {
            this.m_6710_(main.m_5448_());
        }
    }

    /** Nearest living main lord within 64 blocks, or null. */
    @Nullable
    private PiglinLord findNearbyMain() {
        PiglinLord best = null;
        double bestDist = Double.MAX_VALUE;
        for (final PiglinLord l : this.m_9236_().m_6443_(PiglinLord.class,
                this.m_20191_().m_82400_(64.0D),
                l -> l.isMain() && l.m_6084_())) {
            final double dist = this.m_20280_(l);
            if (dist < bestDist) {
                bestDist = dist;
                best = l;
            }
        }
        return best;
    }

    /** True while the main (this lord or the bound one) is at or below half health. */
    public boolean isEnhanced() {
        PiglinLord main = this.isMain() ? this : this.getMainLord();
        // A follower with no reachable main is never enhanced. At exactly half health, 512 of
        // 1024, the main counts as enhanced.
        return main != null && main.m_21223_() <= main.m_21233_() * 0.5f;
    }

    // Lords are allied with each other.
    @Override
    public boolean m_7307_(Entity other) {
        // Covers any PiglinLord, including lords bound to a different main.
        return super.m_7307_(other) || other instanceof PiglinLord;
    }

    // --- weapon stances ---------------------------------------------------

    // Fixed UUIDs, so re-applying a modifier replaces it instead of stacking.
    private static final UUID MODE_DAMAGE_ID = UUID.fromString("5c1f0a7e-9d34-4b82-a6c5-1e8f2b7d4a05");
    private static final UUID MODE_SPEED_ID  = UUID.fromString("a83d6e21-4f07-4c59-b1d2-7c9e0f5a3b06");
    // Temporary modifier for a single scaled hit; the multiplier is the total damage
    // factor of that hit, mode factor included.
    private static final UUID SCALE_DAMAGE_ID = UUID.fromString("0f6b2d94-8e1a-4c37-95fd-3a7c1e5b9d07");

    public static final double SWORD_DAMAGE_MULT = 1.0;
    /**
     * Applied as factor minus one under MULTIPLY_TOTAL: axe adds 0.2 (×1.2), sword adds 0.0
     * (×1.0).
     */
    public static final double AXE_DAMAGE_MULT   = 1.2;

    public boolean isAxeMode() {
        return this.f_19804_.m_135370_(DATA_AXE);
    }

    public void setAxeMode(final boolean axe) {
        // DATA_AXE changes on both sides so the animation follows it. The weapon and attributes
        // change only on the server.
        this.f_19804_.m_135381_(DATA_AXE, axe);
        // weapon and attributes are handled on the server only
        if (!this.m_9236_().f_46443_) {
            applyModeModifiers(axe);
            equipWeapon(axe);
        }
    }

    private void applyModeModifiers(final boolean axe) {
        // Speed works out to ×0.9 in axe stance and ×1.1 in sword stance.
        setModeModifier(Attributes.f_22281_, MODE_DAMAGE_ID, "Lord mode damage",
                (axe ? AXE_DAMAGE_MULT : SWORD_DAMAGE_MULT) - 1.0D);
        // axe stance is slower, sword stance faster
        setModeModifier(Attributes.f_22279_, MODE_SPEED_ID, "Lord mode speed", axe ? -0.1D : 0.1D);
    }

    private void setModeModifier(final Attribute attribute, final UUID id, final String name, final double amount) {
        final AttributeInstance instance = this.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        // remove-then-add: this runs periodically, the same modifier must not stack with itself
        instance.m_22120_(id);
        instance.m_22125_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Attacks the target with the attack damage scaled so the hit's total factor is
     * {@code multiplier}, the stance factor included. The scaling lasts only for this hit.
     */
    public boolean doHurtTargetScaled(Entity target, double multiplier) {
        final AttributeInstance attack = this.m_21051_(Attributes.f_22281_);
        if (attack == null) {
            // Without the attribute the hit goes out unscaled and multiplier is ignored.
            return this.m_7327_(target);
        }
        // The stance factor is already on the attribute, so it is divided out. Axe stance with
        // multiplier 1.5 gives 1.5 / 1.2 − 1 = 0.25, and 1.2 × 1.25 = 1.5. With base damage 6 and
        // no other modifiers, that hit deals 9.
        final double mode = this.isAxeMode() ? AXE_DAMAGE_MULT : SWORD_DAMAGE_MULT;
        // Removed first, so the add never meets an existing modifier with this id. The finally
        // removes it even if the attack throws.
        attack.m_22120_(SCALE_DAMAGE_ID);
        attack.m_22118_(new AttributeModifier(SCALE_DAMAGE_ID, "Lord attack scale",
                (multiplier / mode) - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        try {
            return this.m_7327_(target);
        } finally {
            attack.m_22120_(SCALE_DAMAGE_ID);
        }
    }

    private void equipWeapon(final boolean axe) {
        final ItemStack weapon = new ItemStack(axe ? Items.f_42433_ : Items.f_42430_);
        // The stack is replaced only when the item differs, so the 100-tick refresh keeps the
        // current weapon stack.
        if (!this.m_21205_().m_150930_(weapon.m_41720_())) {
            this.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
        }
        // the weapon never drops
        this.m_21409_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, 0.0F);
    }

    // --- boss-bar ---------------------------------------------------------

    @Override
    public void m_6457_(final ServerPlayer player) {
        super.m_6457_(player);
        if (this.isMain()) {
            this.bossEvent.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(final ServerPlayer player) {
        super.m_6452_(player);
        // Runs for followers too, whose bar never had players added.
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_6593_(@Nullable final Component name) {
        super.m_6593_(name);
        // Keeps the boss bar title in step with the new name.
        this.bossEvent.m_6456_(this.m_5446_());
    }

    /** Never despawns when far away. */
    @Override
    public boolean m_6785_(final double distSq) {
        return false;
    }

    // --- persistence ------------------------------------------------------

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every new lord starts as a main in sword stance until markAsFollower or setAxeMode
        // changes it.
        this.f_19804_.m_135372_(DATA_MAIN, true);
        this.f_19804_.m_135372_(DATA_AXE, false);
    }

    @Override
    public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsMain", this.isMain());
        tag.m_128379_("FollowersSpawned", this.followersSpawned);
        tag.m_128379_("AxeMode", this.isAxeMode());
        if (this.mainUUID != null) {
            tag.m_128362_("MainUUID", this.mainUUID);
        }
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without IsMain loads as a main. FollowersSpawned and AxeMode read false when
        // absent.
        this.f_19804_.m_135381_(DATA_MAIN, !tag.m_128441_("IsMain") || tag.m_128471_("IsMain"));
        this.followersSpawned = tag.m_128471_("FollowersSpawned");
        this.f_19804_.m_135381_(DATA_AXE, tag.m_128471_("AxeMode"));
        // Mains save no MainUUID, so it stays null for them.
        if (tag.m_128403_("MainUUID")) {
            this.mainUUID = tag.m_128342_("MainUUID");
        }
        if (this.m_8077_()) {
            this.bossEvent.m_6456_(this.m_5446_());
        }
        // re-apply the zombification immunity after loading
        this.m_34670_(true);
    }

    // --- presentation -----------------------------------------------------
    

    /** Never hunts. */
    @Override
    protected boolean m_7121_() {
        return false;
    }

    @Override
    public PiglinArmPose m_6389_() {
        return PiglinArmPose.DEFAULT;
    }

    @Override
    protected void m_7580_() {
        this.m_5496_(SoundEvents.f_12306_, 1.0F, this.m_6100_());
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12301_;
    }

    @Override
    protected SoundEvent m_7975_(final DamageSource source) {
        return SoundEvents.f_12304_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12303_;
    }

    @Override
    protected void m_7355_(final BlockPos pos, final BlockState state) {
        this.m_5496_(SoundEvents.f_12305_, 0.15f, 1.0f);
    }

    // --- geckolib ---------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

        controllers.add(new AnimationController<>(this, "move", 5,
                state -> {
                // The stance is read on every evaluation, so a synced DATA_AXE change swaps the
                // loop, blended over the controller's 5 ticks.
                boolean axe = this.isAxeMode();
                if (state.isMoving()) {
                    return state.setAndContinue(axe? WALK_AXE : WALK_SWORD);
                } else {
                    return state.setAndContinue(axe? IDLE_AXE : IDLE_SWORD);
                } 
            }));

        // triggered one-shot animations; stopped otherwise
        controllers.add(new AnimationController<>(this, "action", 0, state -> PlayState.STOP)
                .triggerableAnim("sword_slash", SWORD_SLASH)
                .triggerableAnim("axe_swing", AXE_SWING)
                .triggerableAnim("switch_to_axe", SWITCH_TO_AXE)
                .triggerableAnim("switch_to_sword", SWITCH_TO_SWORD)
                .triggerableAnim("eruption_cast", ERUPTION_CAST)
                .triggerableAnim("arena_cast", ARENA_CAST)
                .triggerableAnim("spin_attack", SPIN_ATTACK)
                .triggerableAnim("axe_heavy", AXE_HEAVY)
                .triggerableAnim("sword_heavy", SWORD_HEAVY)
                .triggerableAnim("cinders_cast", CINDERS_CAST)); 
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
