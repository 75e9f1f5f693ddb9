/*
 * Defines the boss: a WitherSkeleton subclass with a shield, two combat stances and a purple boss
 * bar. WarknightCombatGoal decides when to attack. performMeleeAttack and performRangedAttack
 * lower the shield, start cooldowns and schedule the hit or arrow. m_8119_ counts every timer
 * down, resolves scheduled attacks in tickPendingAttacks and raises the shield again when
 * shieldRaiseTimer ends. While the shield is up, m_6469_ cancels projectile damage and sometimes
 * sends the projectile back. Mode, shield and attacking live in synced entity data, which the
 * GeckoLib controllers read; mode and shield are also saved to NBT.
 */
package syvedor.syvedor.enemies.nethemon.bosses.wither_warknight;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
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

public class WitherWarknight extends WitherSkeleton implements GeoEntity {

    // ── constants ──────────────────────────────────────────────────────────────
    private static final float  DEFLECT_CHANCE    = 0.50f;
    /**
     * The goal compares these ranges to the square root of m_20280_. The scheduled melee hit
     * allows one more, MELEE_RANGE + 1 = 5.
     */
    private static final double MELEE_RANGE       = 4.0;
    private static final double RANGED_MAX_RANGE  = 22.0;
    private static final double KEEP_DISTANCE     = 8.0;   // back off if closer than this
    private static final int    MELEE_COOLDOWN    = 20;    // ticks
    private static final int    ARROW_COOLDOWN    = 40;    // ticks
    private static final int    MODE_SWITCH_CD    = 30;    // ticks before mode can switch again
    private static final int    SHIELD_RAISE_DELAY= 8;     // ticks after an attack starts before the shield is raised again
    private static final int    MELEE_HIT_DELAY   = 5;     // ticks between swing start and damage
    private static final int    ARROW_SPAWN_DELAY = 5;    // bow animation fires arrow after this many ticks
    private static final float  ARROW_DAMAGE      = 4.0f;
    /**
     * Multiplies the result of m_21161_; at 1.0 the value passes through unchanged.
     */
    private static final float  PROTECTION_REDUCTION = 1.0f;

    // ── sync data ──────────────────────────────────────────────────────────────
    public enum CombatMode { MELEE, RANGED }

    /**
     * The stance is stored as the enum ordinal. Reordering CombatMode would change how synced and
     * saved values are read back.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.m_135353_(WitherWarknight.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_SHIELD_UP =
            SynchedEntityData.m_135353_(WitherWarknight.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING =
            SynchedEntityData.m_135353_(WitherWarknight.class, EntityDataSerializers.f_135035_);

    // ── animations ─────────────────────────────────────────────────────────────
    private static final RawAnimation IDLE_MELEE  = RawAnimation.begin().thenLoop("animation.warknight.idle_melee");
    private static final RawAnimation IDLE_RANGED = RawAnimation.begin().thenLoop("animation.warknight.idle_ranged");
    private static final RawAnimation WALK_MELEE  = RawAnimation.begin().thenLoop("animation.warknight.walk_melee");
    private static final RawAnimation WALK_RANGED = RawAnimation.begin().thenLoop("animation.warknight.walk_ranged");
    private static final RawAnimation MELEE_ATK   = RawAnimation.begin().thenPlay("animation.warknight.melee");
    private static final RawAnimation BOW_ATK     = RawAnimation.begin().thenPlay("animation.warknight.bow");
    private static final RawAnimation SHIELD_BLK  = RawAnimation.begin().thenPlay("animation.warknight.shield_block");

    // ── fields ─────────────────────────────────────────────────────────────────
    private final AnimatableInstanceCache    cache   = GeckoLibUtil.createInstanceCache(this);
    /**
     * The bar takes m_5446_() once at construction, which is why m_7378_ re-applies a custom name
     * after loading.
     */
    private final ServerBossEvent            bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * These three counters fall by one per m_8119_ and count as ready at zero or below.
     */
    private int meleeCd         = 0;
    private int arrowCd         = 0;
    private int modeSwitchCd    = 0;
    private int shieldRaiseTimer = 0;
    /**
     * -1 means nothing is scheduled. Any other value is the number of m_8119_ calls left before
     * the delayed attack resolves.
     */
    private int pendingMeleeTicks = -1;
    private int pendingArrowTicks = -1;
    /**
     * Captured when the attack starts, so the hit or arrow goes at this entity even if the mob's
     * target changes meanwhile.
     */
    private LivingEntity pendingMeleeTarget = null;
    private LivingEntity pendingArrowTarget = null;

    public WitherWarknight(EntityType<? extends WitherWarknight> type, Level level) {
        super((EntityType) type, level);
        this.f_21364_ = 200;
    }

    public static AttributeSupplier.Builder m_32166_() {
        // Starts from WitherSkeleton's attribute set and overrides seven base values.
        return WitherSkeleton.m_32166_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22284_, 20.0)
                .m_22268_(Attributes.f_22285_, 12.0)
                .m_22268_(Attributes.f_22278_, 0.4)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Returns true for every WitherSkeleton, which includes other Warknights; all other
        // entities fall back to the parent's rule.
        if (other instanceof WitherSkeleton) return true;
        return super.m_7307_(other);
    }

    public static boolean checkSpawnRules(EntityType<? extends WitherWarknight> type,
                                          ServerLevelAccessor level, MobSpawnType reason,
                                          BlockPos pos, RandomSource random) {
        // Needs both the generic Monster check and Blocks.f_50197_ at pos.m_7495_().
        return Monster.m_219013_(type, level, reason, pos, random)
                && level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50197_);
    }

    // ── sync data ──────────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults: MELEE stance, shield up, not attacking.
        this.f_19804_.m_135372_(DATA_MODE,      CombatMode.MELEE.ordinal());
        this.f_19804_.m_135372_(DATA_SHIELD_UP, true);
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
    }

    public CombatMode getCombatMode() {
        // The synced integer is used directly as an index, so a value outside CombatMode's range
        // throws ArrayIndexOutOfBoundsException.
        return CombatMode.values()[(int)this.f_19804_.m_135370_(DATA_MODE)];
    }
    public void setCombatMode(CombatMode mode) {
        this.f_19804_.m_135381_(DATA_MODE, mode.ordinal());
    }
    public boolean isShieldUp() {
        return (Boolean)this.f_19804_.m_135370_(DATA_SHIELD_UP);
    }
    public void setShieldUp(boolean up) {
        this.f_19804_.m_135381_(DATA_SHIELD_UP, up);
    }
    public boolean isAttacking() {
        return (Boolean)this.f_19804_.m_135370_(DATA_ATTACKING);
    }
    public void setAttacking(boolean v) {
        this.f_19804_.m_135381_(DATA_ATTACKING, v);
    }

    // ── goals ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new WarknightCombatGoal(this));

        // Target selection first answers whoever hurt the mob (built with AbstractPiglin.class),
        // then at lower priority looks for players.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[]{AbstractPiglin.class})
                .m_26044_(new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ── tick ───────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Bar progress is m_21223_() divided by m_21233_(), recomputed on every call.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // Counters stop at zero, so a ready check passes exactly that many calls after being set;
        // for example, arrowCd 40 is ready 40 calls later.
        if (meleeCd > 0)      meleeCd--;
        if (arrowCd > 0)      arrowCd--;
        if (modeSwitchCd > 0) modeSwitchCd--;

        // The pre-decrement means a timer of 8 acts on the 8th call. A timer already at 0 does
        // nothing, so the shield stays as last set.
        if (shieldRaiseTimer > 0 && --shieldRaiseTimer == 0) {
            setShieldUp(true);
            setAttacking(false);
        }

        // Scheduled attacks resolve after the counters above have updated within the same call.
        tickPendingAttacks();
    }

    @Override
    public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossEvent.m_6543_(player); }
    @Override
    public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossEvent.m_6539_(player); }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        // Runs only when f_46443_ is false and the cause's m_7639_() is a ServerPlayer. It then
        // grants the criterion boss_killed of syvedor:ancient_warknight; if that advancement
        // lookup returns null, nothing is granted.
        if (!this.m_9236_().f_46443_ && cause.m_7639_() instanceof ServerPlayer player) {
            Advancement adv = player.f_8924_
                    .m_129889_()
                    .m_136041_(new ResourceLocation("syvedor", "ancient_warknight"));
            if (adv != null) {
                player.m_8960_().m_135988_(adv, "boss_killed");
            }
        }
    }

    private void tickPendingAttacks() {
        // performMeleeAttack sets 5, and the decrements give 4, 3, 2, 1, 0, so the hit resolves on
        // the fifth call. At that point the target must still be alive and within squared distance
        // 25 (reach 5), or the swing misses. The slot resets to -1 either way.
        if (pendingMeleeTicks >= 0) {
            pendingMeleeTicks--;
            if (pendingMeleeTicks == 0) {
                LivingEntity t = pendingMeleeTarget;
                if (t != null && t.m_6084_()) {
                    double dSqr = m_20280_(t);
                    double reach = MELEE_RANGE + 1;
                    if (dSqr <= reach * reach) {
                        m_7327_(t);
                    }
                }
                pendingMeleeTicks  = -1;
                pendingMeleeTarget = null;
            }
        }

        // The arrow resolves the same way after ARROW_SPAWN_DELAY, but it needs line of sight at
        // release rather than range.
        if (pendingArrowTicks >= 0) {
            pendingArrowTicks--;
            if (pendingArrowTicks == 0) {
                LivingEntity t = pendingArrowTarget;
                if (t != null && t.m_6084_() && m_21574_().m_148306_(t)) {
                    fireArrow(t);
                }
                pendingArrowTicks  = -1;
                pendingArrowTarget = null;
            }
        }
    }

    /**
     * Leaves cooldowns and shieldRaiseTimer alone, so a cancelled swing still waits out meleeCd.
     */
    public void cancelPendingAttacks() {
        pendingMeleeTicks = -1;
        pendingArrowTicks = -1;
        pendingMeleeTarget = null;
        pendingArrowTarget = null;
    }

    // ── damage ─────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Blocking applies only while the shield is up and source.m_19390_() is false. It also
        // needs the source to be in DamageTypeTags.f_268524_ with a Projectile as its direct
        // entity. Every such hit returns false: half the time the projectile is deflected with a
        // full-volume sound and the shield_block animation, otherwise only a quieter sound plays.
        // All other damage goes through normally, even with the shield up.
        if (isShieldUp() && !source.m_19390_()) {
            Entity direct = source.m_7640_();

            if (source.m_269533_(DamageTypeTags.f_268524_) && direct instanceof Projectile) {
                if (f_19796_.m_188501_() < DEFLECT_CHANCE) {
                    deflectProjectile((Projectile) direct, source.m_7639_());
                    this.m_5496_(SoundEvents.f_12346_, 1.0f, 0.9f + f_19796_.m_188501_() * 0.2f);
                    triggerAnim("attack", "shield_block");
                    return false;
                } else {
                    this.m_5496_(SoundEvents.f_12346_, 0.5f, 1.0f);
                    return false;
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    private void deflectProjectile(Projectile proj, @Nullable Entity originalShooter) {
        // Aim priority: this mob's own target, then the original shooter, and if both are null, a
        // point built from the projectile's current motion scaled by 20.
        LivingEntity target = m_5448_();
        Vec3 dest;

        if (target != null) {
            dest = target.m_146892_();
        } else if (originalShooter != null) {
            dest = originalShooter.m_146892_();
        } else {
            dest = m_146892_().m_82549_(proj.m_20184_().m_82548_().m_82490_(20.0));
        }

        Vec3 newDir = dest.m_82546_(m_146892_()).m_82541_().m_82490_(2.5);
        proj.m_20256_(newDir);
        proj.m_5602_(this);
        proj.f_19864_ = true;
    }

    @Override
    protected float m_21161_(DamageSource source, float amount) {
        return super.m_21161_(source, amount) * PROTECTION_REDUCTION;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // m_20254_(4) is applied only after a successful parent hit on a LivingEntity.
        boolean success = super.m_7327_(target);
        if (success && target instanceof LivingEntity living) {
            living.m_20254_(4);
        }
        return success;
    }

    // ── combat public API (called by WarknightCombatGoal) ─────────────────────

    public void performMeleeAttack(LivingEntity target) {
        // During cooldown the method returns before touching the shield or any timer, so the call
        // has no effect.
        if (meleeCd > 0) return;
        setShieldUp(false);
        setAttacking(true);
        this.m_6674_(InteractionHand.MAIN_HAND);
        // Damage resolves in tickPendingAttacks on the fifth m_8119_ after this call.
        pendingMeleeTicks  = 5;
        pendingMeleeTarget = target;
        meleeCd            = MELEE_COOLDOWN;
        // The shield drops for 8 calls, covering the whole swing and 3 calls after the hit at 5.
        // With meleeCd at 20, the shield is up again for the last 12 calls of each cooldown.
        shieldRaiseTimer   = SHIELD_RAISE_DELAY;
        triggerAnim("attack", "melee");
    }

    public void performRangedAttack(LivingEntity target) {
        if (arrowCd > 0) return;
        setShieldUp(false);
        setAttacking(true);
        // The arrow leaves after 5 calls, before the shield rises at 8. arrowCd 40 limits this
        // path to one arrow per 40 calls.
        pendingArrowTicks  = ARROW_SPAWN_DELAY;
        pendingArrowTarget = target;
        arrowCd            = ARROW_COOLDOWN;
        shieldRaiseTimer   = SHIELD_RAISE_DELAY;
        triggerAnim("attack", "bow");
    }

    private void fireArrow(LivingEntity target) {
        // On any level other than a ServerLevel, no arrow is spawned and no sound plays.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        Arrow arrow = new Arrow(server, this);
        arrow.m_5602_(this);
        arrow.m_36781_(ARROW_DAMAGE);

        Vec3 eyePos    = this.m_146892_();
        Vec3 targetPos = target.m_146892_();
        // Leads the shot: the target's m_20184_() times 2.5 is added to its m_146892_(). For
        // example, (0.2, 0, 0) moves the aim point 0.5 along x.
        Vec3 lead      = target.m_20184_().m_82490_(2.5);
        Vec3 aimAt     = targetPos.m_82549_(lead);

        double dx = aimAt.f_82479_ - eyePos.f_82479_;
        double dy = aimAt.f_82480_ - eyePos.f_82480_;
        double dz = aimAt.f_82481_ - eyePos.f_82481_;

        double horizDist = Math.sqrt(dx * dx + dz * dz);
        float arrowSpeed = 1.6f;

        // horizDist × 0.2 is added to the vertical part to arc the shot, so a target 15 away
        // horizontally gets dy raised by 3. The last argument is 14 − 4 × m_19028_() of
        // m_46791_(); for example, a value of 3 gives 2.
        arrow.m_6686_(dx, dy + horizDist * 0.2, dz,
                arrowSpeed, 14.0f - this.m_9236_().m_46791_().m_19028_() * 4.0f);

        server.m_7967_(arrow);
        this.m_5496_(SoundEvents.f_12382_, 1.0f, 1.0f / (f_19796_.m_188501_() * 0.4f + 0.8f));
    }

    public double getMeleeRange()    { return MELEE_RANGE; }
    public double getRangedMaxRange(){ return RANGED_MAX_RANGE; }
    public double getKeepDistance()  { return KEEP_DISTANCE; }

    public boolean canSwitchMode()      { return modeSwitchCd <= 0; }
    public void    setModeSwitchCooldown() { modeSwitchCd = MODE_SWITCH_CD; }
    public boolean isMeleeReady()       { return meleeCd <= 0; }
    public boolean isArrowReady()       { return arrowCd <= 0; }

    // ── persistence ────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only stance and shield are saved. Cooldowns, timers and scheduled attacks start again
        // from their field defaults after loading.
        tag.m_128405_("CombatMode", getCombatMode().ordinal());
        tag.m_128379_("ShieldUp",   isShieldUp());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("CombatMode"))
            setCombatMode(CombatMode.values()[tag.m_128451_("CombatMode")]);
        if (tag.m_128441_("ShieldUp"))
            setShieldUp(tag.m_128471_("ShieldUp"));
        if (this.m_8077_()) this.bossEvent.m_6456_(this.m_5446_());
    }

    public boolean m_6785_(double d) { return false; }

    // ── loot ───────────────────────────────────────────────────────────────────

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // The two extra items drop only when recentlyHit is true, in addition to the parent's
        // drops.
        if (recentlyHit) {
            this.m_19983_(new ItemStack(RegisteryItems_Blocks.WITHERING_ESSENCE.get()));
            this.m_19983_(new ItemStack(RegisteryItems_Blocks.WITHERING_KEY.get()));
        }
    }

    // ── sounds ─────────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_12559_; }
    @Override
    protected SoundEvent m_7975_(DamageSource s) { return SoundEvents.f_12561_; }
    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12560_; }

    // ── GeckoLib ───────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each time it is evaluated, this controller picks a walk or idle loop from isMoving() and
        // the synced stance, blending over 5 ticks.
        controllers.add(new AnimationController<>(this, "move", 5, state -> {
            boolean melee = getCombatMode() == CombatMode.MELEE;
            if (state.isMoving()) {
                return state.setAndContinue(melee ? WALK_MELEE : WALK_RANGED);
            }
            return state.setAndContinue(melee ? IDLE_MELEE : IDLE_RANGED);
        }));

        // This controller itself always returns STOP. It only plays the three animations started
        // by triggerAnim under the names melee, bow and shield_block.
        controllers.add(new AnimationController<>(this, "attack", 0, state -> PlayState.STOP)
                .triggerableAnim("melee",         MELEE_ATK)
                .triggerableAnim("bow",           BOW_ATK)
                .triggerableAnim("shield_block",  SHIELD_BLK));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
