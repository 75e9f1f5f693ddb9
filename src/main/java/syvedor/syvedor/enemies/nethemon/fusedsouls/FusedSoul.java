/*
 * Implements one mob type that acts as one of three variants, chosen at random when it spawns. The
 * variant is held in synced entity data, saved and loaded as an ordinal, and every AI goal checks
 * getVariant() before it runs. Each tick, the client adds a visual roll angle from the horizontal
 * distance moved. The server counts down the disable and spell timers and runs the MASS deflect
 * aura. Goals share state through disabledTicks, spiderCooldown and the charging and casting
 * flags, which the animation predicate reads to pick a loop.
 */
package syvedor.syvedor.enemies.nethemon.fusedsouls;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireConcentration;
import syvedor.syvedor.registeries.Registery_Enemies;

/**
 * Fused Souls.
 *
 * Three variants sharing one entity type, picked at spawn:
 *
 *  • BALL   - rolls toward the target after a short aim pause. Hitting a
 *             living entity deals [BALL_DAMAGE]; hitting an entity or a wall
 *             disables it for [BALL_DISABLE_TICKS].
 *  • SPIDER - keeps range and casts Soul Fire Concentration. Walks closer
 *             only when the target is far away or out of sight.
 *  • MASS   - melee attacker that reflects nearby projectiles. On death it
 *             splits into wandering and withering souls.
 */
public class FusedSoul extends FactionEntity implements GeoEntity
{
    /** Ticks the ball stays still after a hit or a wall bump. */
    private static final int BALL_DISABLE_TICKS = 200;
    /** Damage dealt by a rolling ball on contact. */
    private static final float BALL_DAMAGE = 20.0F;
    /** Horizontal speed of a rolling ball. */
    private static final double BALL_SPEED         = 0.45D;
    /**
     * Multiplier applied to the roll angle added per tick, on top of travelled distance divided by
     * BALL_RADIUS.
     */
    private static final float  BALL_ROLL_SPEED = 1.0F;
    /** Ticks the ball holds still, telegraphing where it's about to roll. */
    private static final int AIM_TICKS = 15;

    /** Reach around the MASS variant's bounding box for deflecting projectiles. */
    private static final double DEFLECT_RANGE = 2.0D;
    /** Ball radius used to turn travelled distance into roll angle. */
    private static final float BALL_RADIUS = 0.4F;

    /**
     * Set to BALL_DISABLE_TICKS by BallRollGoal.disable and lowered by one per server tick. While
     * it is positive, BallRollGoal neither starts nor continues, and GroundStrollGoal does not
     * start.
     */
    private int disabledTicks = 0;

    /** SPIDER spell: the player's Soul Fire Concentration. */
    private final PyromancyBase concentration = new SoulFireConcentration();
    /**
     * Starts at 40, so a newly created SPIDER waits 40 server ticks before its first cast. After
     * each cast it is reset to the larger of the spell's cooldown and 40.
     */
    private int spiderCooldown = 40;

    /** Client-side visual roll angle of the BALL variant. */
    public float ballRoll;
    /**
     * Roll angle from the previous tick, copied at the top of every tick so the model can blend
     * between it and ballRoll.
     */
    public float ballRollO;
    /**
     * Client position from the previous tick, used to measure how far the ball moved horizontally.
     */
    private double lastRollX;
    private double lastRollZ;
    /**
     * False until the first client tick stores the current position, so the first measured
     * distance is not taken from a zero start position.
     */
    private boolean rollPosInit;

    public boolean isDisabled() { return this.disabledTicks > 0; }

    /**
     * Ordinals are what the synced data and NBT store, so changing the order of the constants
     * changes which variant saved entities load as. Health, damage and xp are applied by
     * setVariant, and MassMeleeGoal reads chargeSpeed from MASS.
     */
    public enum Variant
    {
        /* health, melee damage, charge speed, xp */
        BALL  (50.0D,  4.0D, 1.5D,  60),
        SPIDER(120.0D, 6.0D, 1.0D, 120),
        MASS  (220.0D, 11.0D, 0.6D,  400);

        public final double health;
        public final double damage;
        public final double chargeSpeed;
        public final int xp;

        Variant(double health, double damage, double chargeSpeed, int xp)
        {
            this.health = health;
            this.damage = damage;
            this.chargeSpeed = chargeSpeed;
            this.xp = xp;
        }

        /**
         * Turns a stored ordinal back into a constant. The id goes through Mth.m_14045_ with 0 and
         * the last index before values() is indexed. getVariant and NBT loading both go through
         * here.
         */
        public static Variant byId(int id)
        {
            Variant[] all = Variant.values();
            return all[Mth.m_14045_(id, 0, all.length - 1)];
        }
    }

    /**
     * Raised by BallRollGoal for the whole aim and roll, and read by the predicate to choose the
     * CHARGE loop.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.m_135353_(FusedSoul.class, EntityDataSerializers.f_135035_);

    // Set while the SPIDER variant winds up its spell.
    private static final EntityDataAccessor<Boolean> DATA_CASTING = SynchedEntityData.m_135353_(FusedSoul.class, EntityDataSerializers.f_135035_);

    // Which variant this spawned as
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.m_135353_(FusedSoul.class, EntityDataSerializers.f_135028_);

    /**
     * Every instance is put in the NETHEMON faction, whatever variant it later becomes.
     */
    public FusedSoul(EntityType<? extends FactionEntity> type, Level level)
    {
        super(type, level);
        this.setFaction(Faction.NETHEMON);
    }

    /**
     * Base values for all variants. The first two entries, f_22276_ and f_22281_, are overwritten
     * on the server by setVariant with the variant's health and damage.
     */
    public static AttributeSupplier.Builder createAttributes()
    {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * Registers the three synced entries. The variant defaults to BALL until spawn picks one or
     * NBT loading replaces it.
     */
    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CHARGING, false);
        this.f_19804_.m_135372_(DATA_CASTING, false);
        this.f_19804_.m_135372_(DATA_VARIANT, Variant.BALL.ordinal());
    }

    public boolean isCharging() { return this.f_19804_.m_135370_(DATA_CHARGING); }

    public void setCharging(boolean charging)
    {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    public boolean isCasting() { return this.f_19804_.m_135370_(DATA_CASTING); }

    public void setCasting(boolean casting)
    {
        this.f_19804_.m_135381_(DATA_CASTING, casting);
    }

    public Variant getVariant() { return Variant.byId(this.f_19804_.m_135370_(DATA_VARIANT)); }

    /**
     * The synced ordinal and xp are set on both sides. The attribute base values are changed only
     * on the server, and health is then set to m_21233_, so a SPIDER starts its life at 120.
     */
    public void setVariant(Variant variant)
    {
        this.f_19804_.m_135381_(DATA_VARIANT, variant.ordinal());
        this.f_21364_ = variant.xp;
        // f_46443_ is true on the client (see the tick method), so this branch runs only on the
        // server.
        if (!this.m_9236_().f_46443_)
        {
            this.m_21051_(Attributes.f_22276_).m_22100_(variant.health);
            this.m_21051_(Attributes.f_22281_).m_22100_(variant.damage);
            this.m_21153_(this.m_21233_());
        }
    }

    /**
     * Picks one of the three variants by index from the entity's random source, applies it, and
     * then lets the superclass finish spawn setup.
     */
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData data, @Nullable CompoundTag tag)
    {
        Variant[] all = Variant.values();
        Variant picked = all[this.f_19796_.m_188503_(all.length)];
        this.setVariant(picked);

        if (level instanceof ServerLevel serverLevel)
        {
            MinecraftServer server = serverLevel.m_7654_();
            if (server != null)
            {
                // The enum's toString gives the constant name, so the text reads, for example,
                // "set to SPIDER".
                Component message = Component.m_237113_("set to " + this.getVariant());
                server.m_213846_(message);
            }
        }

        return super.m_6518_(level, difficulty, spawnType, data, tag);
    }

    /**
     * Stores the raw synced ordinal, which m_7378_ reads back through byId.
     */
    @Override
    public void m_7380_(CompoundTag nbt)
    {
        super.m_7380_(nbt);
        nbt.m_128405_("FusedSoulVariant", this.f_19804_.m_135370_(DATA_VARIANT));
    }

    /**
     * Restores only the synced ordinal and xp. Unlike setVariant, it does not set attribute base
     * values or health here.
     */
    @Override
    public void m_7378_(CompoundTag nbt)
    {
        super.m_7378_(nbt);
        Variant variant = Variant.byId(nbt.m_128451_("FusedSoulVariant"));
        this.f_19804_.m_135381_(DATA_VARIANT, variant.ordinal());
        this.f_21364_ = variant.xp;
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // Copied before either branch changes ballRoll, so ballRollO always holds the value from
        // one tick earlier.
        this.ballRollO = this.ballRoll;
        // Client side: visual-only ball roll based on the entity's own
        // per-tick horizontal displacement.
        if (this.m_9236_().f_46443_)
        {
            if (!this.rollPosInit)
            {
                this.lastRollX = this.m_20185_();
                this.lastRollZ = this.m_20189_();
                this.rollPosInit = true;
            }
            if (this.getVariant() == Variant.BALL)
            {
                double dx = this.m_20185_() - this.lastRollX;
                double dz = this.m_20189_() - this.lastRollZ;
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Ignores tiny moves below 0.002. At BALL_SPEED of 0.45 blocks per tick, the angle
                // grows by 0.45 / 0.4 * 1.0 = 1.125 each tick.
                if (dist > 0.002D)
                {
                    this.ballRoll += (float) dist / BALL_RADIUS * BALL_ROLL_SPEED;
                }
            }
            // Updated every client tick for every variant, so the next distance is always measured
            // from the most recent position.
            this.lastRollX = this.m_20185_();
            this.lastRollZ = this.m_20189_();
        }
        // Server side: timers and the MASS deflect aura.
        if (!this.m_9236_().f_46443_)
        {
            // Both timers run only on the server; a disabled ball stays put for 200 server ticks.
            if (this.disabledTicks > 0) this.disabledTicks--;
            if (this.spiderCooldown > 0) this.spiderCooldown--;
            if (this.getVariant() == Variant.MASS) this.deflectProjectiles();
        }
    }

    /**
     * Lower numbers have higher priority. All goals are registered on every instance and filter
     * themselves by variant. A SPIDER cast at 2 outranks approach at 5, and a ball roll at 3
     * outranks the stroll at 8 for the MOVE flag.
     */
    @Override
    protected void m_8099_()
    {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SpiderFireballGoal());        // spiders
        this.f_21345_.m_25352_(3, new BallRollGoal());               // ball roll
        this.f_21345_.m_25352_(4, new MassMeleeGoal());              // mass melee
        this.f_21345_.m_25352_(5, new SpiderApproachGoal());         // follow to regain range
        this.f_21345_.m_25352_(8, new GroundStrollGoal());           // generic walking for every variant
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));

        // Retaliation against an attacker outranks picking the nearest player as a target.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /* ======================================================================
     *  MASS Souls - deflect incoming attacks
     * ====================================================================== */

    // Reverses airborne projectiles near the MASS and claims them as its own.
    private void deflectProjectiles()
    {
        // Searches the bounding box grown by DEFLECT_RANGE on every side. Projectiles already
        // owned by this entity are left out, so a projectile turned this tick is not turned back
        // on the next one.
        List<Projectile> list = this.m_9236_().m_6443_(Projectile.class, this.m_20191_().m_82400_(DEFLECT_RANGE),
                p -> p.m_19749_() != this && !p.m_20096_());
        for (Projectile p : list)
        {
            // Scaling by -1 sends the projectile straight back along the line it came in on.
            p.m_20256_(p.m_20184_().m_82490_(-1.0D));
            if (p instanceof AbstractHurtingProjectile hurting)
            {
                // Hurting projectiles also carry three f_3681x components, which are negated with
                // the velocity so both point the reversed way.
                hurting.f_36813_ = -hurting.f_36813_;
                hurting.f_36814_ = -hurting.f_36814_;
                hurting.f_36815_ = -hurting.f_36815_;
            }
            // Taking ownership is what the filter above checks, which stops the projectile from
            // being reflected again every tick.
            p.m_5602_(this);
            p.f_19864_ = true;
        }
        if (!list.isEmpty())
        {
            // Plays once per tick at most, however many projectiles were turned.
            this.m_5496_(SoundEvents.f_12346_, 1.0F, 0.8F);
        }
    }

    @Override
    public void m_6667_(DamageSource source)
    {
        // Splitting happens only on the server and only for MASS, after the superclass death
        // handling has run.
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_)
        {
            if (this.getVariant() == Variant.MASS)
            {
                splitIntoSouls();
            }
        }
    }

    /**
     * Returns one resource path for all three variants.
     */
    @Override
    protected ResourceLocation m_7582_() { return new ResourceLocation("syvedor", "entities/fused_souls"); }

    // Mass's death: spawn 5-6 wandering or withering souls around it
    private void splitIntoSouls()
    {
        // Adds 0 or 1 to 5, giving 5 or 6 spawned souls.
        int count = 5 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++)
        {
            // Each soul is chosen on its own by a random boolean, so a split can mix wandering and
            // withering souls.
            EntityType<?> type = this.f_19796_.m_188499_()
                    ? Registery_Enemies.WANDERING_SOUL.get()
                    : Registery_Enemies.WITHERING_SOUL.get();
            MobSpawnType spawnSource = MobSpawnType.MOB_SUMMONED;
            Entity summoned = type.m_20615_(this.m_9236_());
            if (summoned != null)
            {
                // The x and z offsets are (r - 0.5) * 2 around the mass; for example, r = 0.75
                // gives +0.5 blocks. Height is raised by one random draw, and yaw is a random draw
                // times 360.
                summoned.m_7678_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 2.0D,
                        this.m_20186_() + this.f_19796_.m_188500_(),
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 2.0D,
                        this.f_19796_.m_188501_() * 360.0F, 0.0F);

                if (summoned instanceof Mob mob)
                {
                    // The cast to ServerLevel relies on splitIntoSouls being reached only from the
                    // server branch of m_6667_. Each child gets spawn setup with MOB_SUMMONED and
                    // then inherits the mass's current target, if there is one.
                    mob.m_6518_((ServerLevel) this.m_9236_(), this.m_9236_().m_6436_(this.m_20183_()), spawnSource, null, null);
                    if (this.m_5448_() != null) mob.m_6710_(this.m_5448_());
                }
                // Added to the level only after position, spawn setup and target are set.
                this.m_9236_().m_7967_(summoned);
            }
        }
    }

    // Ball: roll toward the player

    class BallRollGoal extends Goal
    {
        /**
         * A null value means no roll is in progress; m_8045_ ends the goal once both this and
         * aiming are cleared.
         */
        private Vec3 dir;          // locked horizontal direction while rolling
        private int  ticks;        // ticks spent rolling
        private int  aimTimer;     // ticks left in the aim pause
        private boolean aiming;

        BallRollGoal() { this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }

        /**
         * Starts only for a grounded, enabled BALL whose live target is more than 2 blocks away (a
         * squared distance above 4). It also needs a random roll with bound m_186073_(7) to come
         * up 0.
         */
        @Override
        public boolean m_8036_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            return FusedSoul.this.getVariant() == Variant.BALL
                    && !FusedSoul.this.isDisabled()
                    && target != null && target.m_6084_()
                    && FusedSoul.this.m_20096_()
                    && FusedSoul.this.m_20280_(target) > 4.0D // not already on top of it
                    && FusedSoul.this.f_19796_.m_188503_(m_186073_(7)) == 0; // occasional discretion
        }

        @Override
        public boolean m_8045_()
        {
            // Keeps running through the aim pause and the roll; disable() or a null dir ends it.
            return !FusedSoul.this.isDisabled() && (this.aiming || this.dir != null);
        }

        @Override
        public void m_8056_()
        {
            // Each start begins with the aim pause, clears any old direction and resets the roll
            // tick count.
            this.aiming   = true;
            this.aimTimer = AIM_TICKS;
            this.dir      = null;
            this.ticks    = 0;
            // Stops pathing, raises the synced charging flag and zeroes horizontal motion, keeping
            // vertical motion so gravity still applies.
            FusedSoul.this.m_21573_().m_26573_();
            FusedSoul.this.setCharging(true);
            FusedSoul.this.m_20334_(0, FusedSoul.this.m_20184_().f_82480_, 0);
        }

        @Override
        public void m_8041_()
        {
            // Clearing charging moves the BALL animation back to IDLE.
            FusedSoul.this.setCharging(false);
            this.dir = null;
            this.aiming = false;
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            // Calls the stop logic directly, which clears aiming and dir so m_8045_ fails on its
            // next check.
            if (target == null || !target.m_6084_()) { this.m_8041_(); return; }

            // AIM PHASE - telegraph the roll: stand still, face the target,
            // then launch down that frozen line.
            if (this.aiming)
            {
                double tdx = target.m_20185_() - FusedSoul.this.m_20185_();
                double tdz = target.m_20189_() - FusedSoul.this.m_20189_();
                // Converts the horizontal offset to a yaw in degrees with the 180/π factor and
                // negation, then applies it to body, head and look control so the ball faces the
                // target.
                float targetYaw = -(float) Mth.m_14136_(tdx, tdz) * (180F / (float) Math.PI);
                FusedSoul.this.m_146922_(targetYaw);
                FusedSoul.this.f_20883_ = FusedSoul.this.m_146908_();
                FusedSoul.this.m_5616_(targetYaw);
                FusedSoul.this.m_21563_().m_24960_(target, 180.0F, 30.0F);
                FusedSoul.this.m_20334_(0, FusedSoul.this.m_20184_().f_82480_, 0);
                // After AIM_TICKS (15) ticks, the line to the target's position at that moment is
                // frozen. If the target is almost exactly above or below (squared length under
                // 1e-4), dir stays null and the goal ends without rolling.
                if (--this.aimTimer <= 0)
                {
                    Vec3 toTarget = new Vec3(target.m_20185_() - FusedSoul.this.m_20185_(), 0,
                            target.m_20189_() - FusedSoul.this.m_20189_());
                    this.dir = toTarget.m_82556_() < 1.0e-4D ? null : toTarget.m_82541_();
                    this.aiming = false;
                    FusedSoul.this.m_5496_(SoundEvents.f_12500_, 1.0F, 0.8F);
                }
                return;
            }

            // Reached only when aiming ended with no usable direction.
            if (this.dir == null) return;

            this.ticks++;

            // Touching any living entity damages it and disables the ball.
            List<Entity> hit = FusedSoul.this.m_9236_().m_6249_(FusedSoul.this, FusedSoul.this.m_20191_().m_82400_(0.1D),
                    e -> e instanceof LivingEntity && e.m_6084_() && !(e instanceof FusedSoul));

            if (!hit.isEmpty())
            {
                for (Entity e : hit)
                {
                    e.m_6469_(FusedSoul.this.m_269291_().m_269333_(FusedSoul.this), BALL_DAMAGE);
                }
                disable();
                return;
            }
            // Bumping into a wall after launch also disables it.
            if (this.ticks > 2 && FusedSoul.this.f_19862_)
            {
                this.disable(); return;
            }
            // After 100 rolling ticks, the roll ends without a disable, so the ball can aim again
            // as soon as m_8036_ passes.
            if (this.ticks > 100)
            {
                // never found a wall: end the roll.
                this.dir = null; return;
            }

            // Velocity is set again each tick, so horizontal speed stays at 0.45 along the frozen
            // line while vertical motion is kept.
            FusedSoul.this.m_20334_(this.dir.f_82479_ * BALL_SPEED, FusedSoul.this.m_20184_().f_82480_, this.dir.f_82481_ * BALL_SPEED);
            FusedSoul.this.m_146922_(-(float) Mth.m_14136_(this.dir.f_82479_, this.dir.f_82481_) * (180F / (float) Math.PI));
            FusedSoul.this.f_20883_ = FusedSoul.this.m_146908_();
        }

        /**
         * Both the 200-tick timer and the null dir make m_8045_ fail, ending the goal through
         * m_8041_.
         */
        private void disable()
        {
            FusedSoul.this.disabledTicks = BALL_DISABLE_TICKS;
            FusedSoul.this.m_20334_(0, FusedSoul.this.m_20184_().f_82480_, 0);
            this.dir = null;
        }
    }

    // Spider: wind up, then cast Soul Fire Concentration at the target
    // (enhanced at or below half health).

    class SpiderFireballGoal extends Goal
    {
        /**
         * Ticks between the start of the cast and the spell firing.
         */
        private static final int WINDUP = 20;
        private int windup;

        SpiderFireballGoal() { this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }

        @Override
        public boolean m_8036_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            if (FusedSoul.this.getVariant() != Variant.SPIDER || target == null || !target.m_6084_()) return false;
            if (FusedSoul.this.spiderCooldown > 0) return false;
            double distSq = FusedSoul.this.m_20280_(target);
            // has line-of-sight and is at range
            return distSq >= 25.0D && distSq <= 400.0D && FusedSoul.this.m_142582_(target);
        }

        @Override
        public boolean m_8045_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            // windup reaches 0 on the tick the spell fires, so the goal stops there and m_8041_
            // clears the casting flag.
            return this.windup > 0 && target != null && target.m_6084_();
        }

        @Override
        public void m_8056_()
        {
            this.windup = WINDUP;
            FusedSoul.this.setCasting(true);
            FusedSoul.this.m_21573_().m_26573_();
            FusedSoul.this.m_5496_(SoundEvents.f_12500_, 1.0F, 0.6F);
        }

        @Override
        public void m_8037_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            if (target == null) return;
            FusedSoul.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            // Turns the eyes toward the target's mid-height and casts enhanced at or below half
            // health. For example, a SPIDER at 120 maximum health casts enhanced at 60 or less.
            // The cooldown is never shorter than 40 ticks.
            if (--this.windup <= 0)
            {
                Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
                FusedSoul.this.m_7618_(EntityAnchorArgument.Anchor.EYES, aim);
                FusedSoul.this.m_5616_(FusedSoul.this.m_146908_());
                boolean enhanced = FusedSoul.this.m_21223_() <= FusedSoul.this.m_21233_() * 0.5F;
                FusedSoul.this.concentration.cast(FusedSoul.this, FusedSoul.this.m_9236_(), ItemStack.f_41583_, enhanced);
                FusedSoul.this.spiderCooldown = Math.max(FusedSoul.this.concentration.getCooldown(), 40);
            }
        }

        /**
         * Also runs when the target is lost mid-windup, so the CAST animation never sticks.
         */
        @Override
        public void m_8041_()
        {
            FusedSoul.this.setCasting(false);
            this.windup = 0;
        }

        @Override public boolean m_183429_() { return true; }
    }

    // Spiders walk toward the target only when it is too far away or out of sight.

    class SpiderApproachGoal extends Goal
    {
        SpiderApproachGoal() { this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }

        @Override
        public boolean m_8036_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            if (FusedSoul.this.getVariant() != Variant.SPIDER || target == null || !target.m_6084_()) return false;
            if (FusedSoul.this.m_20280_(target) > 14.0D * 14.0D) return true; // close distance
            return !FusedSoul.this.m_142582_(target);                        // follow around cover
        }

        /**
         * Runs the start check again every tick, so the goal stops as soon as the spider is close
         * enough and can see the target.
         */
        @Override
        public boolean m_8045_() { return this.m_8036_(); }

        @Override
        public void m_8037_()
        {
            LivingEntity target = FusedSoul.this.m_5448_();
            // Issues a fresh path to the target's current position each tick at speed 1.0.
            if (target != null) FusedSoul.this.m_21573_().m_5624_(target, 1.0D);
        }

        /**
         * Clears the path so the spider stops where it is once in range and in sight.
         */
        @Override
        public void m_8041_() { FusedSoul.this.m_21573_().m_26573_(); }
    }

    /** MASS: standard melee - close the gap and swing. */
    class MassMeleeGoal extends MeleeAttackGoal
    {
        /**
         * Uses MASS's chargeSpeed of 0.6, and both checks require the MASS variant before the
         * standard melee logic is asked.
         */
        MassMeleeGoal() { super(FusedSoul.this, Variant.MASS.chargeSpeed, true); }

        @Override
        public boolean m_8036_() { return FusedSoul.this.getVariant() == Variant.MASS && super.m_8036_(); }

        @Override
        public boolean m_8045_() { return FusedSoul.this.getVariant() == Variant.MASS && super.m_8045_(); }
    }

    // Plain walking for every variant while not disabled.

    class GroundStrollGoal extends WaterAvoidingRandomStrollGoal
    {
        /**
         * Speed 0.8 for all variants. Only the start check looks at isDisabled.
         */
        GroundStrollGoal()
        {
            super(FusedSoul.this, 0.8D);
        }

        @Override
        public boolean m_8036_() { return !FusedSoul.this.isDisabled() && super.m_8036_(); }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
    {
        // A single controller named "main" with a 5-tick transition picks its loop each frame from
        // predicate.
        controllers.add(new AnimationController<>(this, "main", 5, this::predicate));
    }

    /**
     * CAST wins for any variant. A BALL shows CHARGE only while it is charging and moving, so it
     * stays IDLE during the aim pause. The default case covers MASS, which shows CHARGE when
     * charging, or when m_5912_ is true and it is moving.
     */
    private PlayState predicate(AnimationState<FusedSoul> state)
    {
        // Spell casting overrides locomotion for every variant.
        if (this.isCasting()) return state.setAndContinue(CAST);
        // balls play the charge loop while rolling, spiders walk/idle,
        // mass charges when charging or moving aggressively
        switch (this.getVariant())
        {
            case BALL -> { return state.setAndContinue(this.isCharging() && state.isMoving() ? CHARGE : IDLE); }
            case SPIDER -> { return state.setAndContinue(state.isMoving() ? WALK : IDLE); }
            default -> {
                return state.setAndContinue((this.isCharging() || (this.m_5912_() && state.isMoving())) ? CHARGE : IDLE);
            }
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * These loop names must exist in the animation file that FusedSoulModel points GeckoLib to.
     */
    private static final RawAnimation IDLE   = RawAnimation.begin().thenLoop("animation.fused_soul.idle");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenLoop("animation.fused_soul.charge");
    private static final RawAnimation CAST   = RawAnimation.begin().thenLoop("animation.fused_soul.cast");
    private static final RawAnimation WALK   = RawAnimation.begin().thenLoop("animation.fused_soul.walk");

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
