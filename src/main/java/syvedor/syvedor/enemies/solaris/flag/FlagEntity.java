/*
 * A Solaris banner mob that stays where it is placed. On the client, each tick moves a sway angle
 * that FlagModel reads to tilt the banner. On the server, every 10 ticks it checks for enemies to
 * refresh its burn timer, and it heals itself while a player tagged solaris_ally is near. A goal
 * spawns Knights around it while enemies are within 16 blocks, up to 4 nearby. Its velocity is
 * zeroed every tick, and the gravity, push, knockback and fall-damage hooks are overridden so it
 * stays put.
 */
package syvedor.syvedor.enemies.solaris.flag;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.enemies.solaris.knight.Knight;
import syvedor.syvedor.registeries.Registery_Enemies;

public class FlagEntity extends FactionEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counts server ticks since the last effect pass. It is reset to 0 each time it reaches
     * EFFECT_INTERVAL_TICKS, so the fire and healing checks run every 10 ticks, which is half a
     * second at 20 ticks per second.
     */
    private int effectTickCounter = 0;
    private static final int EFFECT_INTERVAL_TICKS = 10;
    /**
     * This is the half-width of an inflated bounding box. The search area is therefore a box
     * rather than a sphere, and its corners reach farther than 8 blocks.
     */
    private static final double ALLY_BUFF_RADIUS = 8.0;


    private static final RawAnimation IDLE = RawAnimation.begin()
            .thenLoop("animation.flag.idle");

    public FlagEntity(EntityType<? extends FlagEntity> type, Level level) {
        super(type, level);
        this.setFaction(Faction.SOLARIS);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    /**
     * Starts from the PathfinderMob defaults. Zero speed and follow range plus full knockback
     * resistance back up the movement overrides further down.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 100.0)         // Health
                .m_22268_(Attributes.f_22279_, 0.0)           // No movement
                .m_22268_(Attributes.f_22281_, 0.0)           // No damage
                .m_22268_(Attributes.f_22282_, 0.0)           // No attack knockback
                .m_22268_(Attributes.f_22284_, 0.0)           // No armor
                .m_22268_(Attributes.f_22277_, 0.0)           // No follow range
                .m_22268_(Attributes.f_22278_, 1.0);          // Full knockback resistance
    }

    /**
     * The banner sway angle in degrees. It is kept within -10 to 0 and changed only on the client,
     * and FlagModel converts it to radians for the banner bone.
     */
    private float bannerRotation = 0.0f;
    /**
     * The sign of the sway step: 1 moves the angle toward 0, and -1 moves it toward -10.
     */
    private int rotationDirection = 1;
    private static final double FIRE_CHECK_RADIUS = 16.0;

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Force movement lock
        this.m_20334_(0, 0, 0);

        // Banner sway
        if (this.m_9236_().f_46443_) {
            // A random reversal needs a coin flip and then a 5% roll, which gives about a 2.5%
            // chance on each client tick.
            if (this.f_19796_.m_188499_() && this.f_19796_.m_188501_() < 0.05f) {
                this.rotationDirection *= -1;
            }
            this.bannerRotation += 0.2f * this.rotationDirection;
            // Trace from the start: at angle 0 with direction 1, the angle steps to 0.2 and is
            // clamped back to 0, then the edge check flips the direction to -1. A full swing down
            // to -10 then takes 50 ticks at 0.2 per tick.
            this.bannerRotation = Mth.m_14036_(this.bannerRotation, -10f, 0f);
            if (this.bannerRotation <= -10f) this.rotationDirection = 1;
            if (this.bannerRotation >= 0f) this.rotationDirection = -1;
        }

        if (!this.m_9236_().f_46443_) {
            effectTickCounter++;
            if (effectTickCounter >= EFFECT_INTERVAL_TICKS) {
                effectTickCounter = 0;

                boolean enemyNearby = isEnemyNearby(FIRE_CHECK_RADIUS);

                // The burn timer is set to 20 ticks only while the flag is already burning and an
                // enemy is within 16 blocks. With no enemy near, the burn time is left alone.
                if (this.m_6060_() && enemyNearby) {
                    this.m_7311_(20);
                }

                // Heal the flag while an allied player is nearby
                applyAllyRegeneration(ALLY_BUFF_RADIUS);
            }
        }
    }

    /**
     * True when any player carrying the solaris_ally entity tag is inside the flag's bounding box
     * grown by radius on every side.
     */
    private boolean isAllyNearby(double radius) {
        return !this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(radius),
                p -> p.m_19880_().contains("solaris_ally")).isEmpty();
    }

    private void applyAllyRegeneration(double radius) {
        if (isAllyNearby(radius)) {
            this.m_5634_(0.5f); // heals 0.5 HP per 0.5 seconds
        }
    }


    public float getBannerRotation() {
        return bannerRotation;
    }

    /**
     * A player counts as an enemy unless tagged solaris_ally. Any Monster counts, other faction
     * mobs count unless they are Solaris, and anything else is ignored. The checks run in that
     * order, so a Monster is counted before its faction is looked at.
     */
    private boolean isEnemyNearby(double radius) {
        return !this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                entity -> {
                    if (entity instanceof Player p) {
                        return !p.m_19880_().contains("solaris_ally");
                    }
                    if (entity instanceof Monster) {
                        return true;
                    }
                    if (entity instanceof FactionEntity fe) {
                        return fe.getFaction() != Faction.SOLARIS;
                    }
                    return false;
                }).isEmpty();
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        return true;
    }

    @Override
    protected void m_8099_() {
        // Spawn allies every 100 ticks (~5 seconds), max 4 Knights within 12 blocks radius
        // Flag only spawns while enemies are within 16 blocks radius
        this.f_21345_.m_25352_(1, new SpawnAlliesGoal(this, 100, 4, 12.0, 16.0));
    }

    @Override
    protected SoundEvent m_7975_(DamageSource src) {
        return SoundEvents.f_12630_;
    }
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12018_;
    }
    @Override
    public int m_213860_() {
        return 100;
    }
    @Override
    public boolean m_20068_() {
        return true;
    }
    /**
     * The flag is not pushable. Together with the empty push, knockback and fall-damage overrides
     * below, this keeps other entities and hits from moving or hurting it that way.
     */
    @Override
    public boolean m_6094_() {
        return false;
    }
    @Override
    protected void m_7324_(Entity entity) {
    }
    @Override
    protected void m_6138_() {
    }
    @Override
    public void m_147240_(double strength, double x, double z) {
    }
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named flag_state, with no transition time, loops the idle animation. The
        // banner sway is applied separately in FlagModel.
        controllers.add(new AnimationController<>(this, "flag_state", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * While an enemy is near the flag, this goal counts down a cooldown each tick. When the
     * cooldown runs out, it spawns one Knight unless the Knight cap is already reached.
     */
    private static class SpawnAlliesGoal extends Goal {
        private final FlagEntity flag;
        private final int intervalTicks;
        private final int maxNearby;
        private final double radius;
        private final double enemyDetectionRadius;
        /**
         * Ticks left until the next spawn attempt. It starts at intervalTicks and is not reset
         * when the goal stops, so the countdown resumes where it left off.
         */
        private int cooldown;

        public SpawnAlliesGoal(FlagEntity flag, int intervalTicks, int maxNearby, double radius, double enemyDetectionRadius) {
            this.flag = flag;
            this.intervalTicks = intervalTicks;
            this.maxNearby = maxNearby;
            this.radius = radius;
            this.enemyDetectionRadius = enemyDetectionRadius;
            this.cooldown = intervalTicks;
            // An empty flag set means this goal never competes with movement, look or target goals
            // for control.
            this.m_7021_(EnumSet.noneOf(Goal.Flag.class));
        }

        @Override
        public boolean m_8036_() {
            // The goal starts and keeps running only while isEnemyNearby holds, so the countdown
            // pauses whenever no enemy is within enemyDetectionRadius.
            return isEnemyNearby();
        }

        @Override
        public boolean m_8045_() {
            return isEnemyNearby();
        }

        /**
         * Uses the same enemy rules as FlagEntity.isEnemyNearby, but measured with
         * enemyDetectionRadius.
         */
        private boolean isEnemyNearby() {
            return !flag.m_9236_().m_6443_(
                    LivingEntity.class,
                    flag.m_20191_().m_82400_(enemyDetectionRadius),
                    entity -> {
                        if (entity instanceof Player p) {
                            return !p.m_19880_().contains("solaris_ally");
                        }
                        if (entity instanceof Monster) {
                            return true;
                        }
                        if (entity instanceof FactionEntity fe) {
                            return fe.getFaction() != Faction.SOLARIS;
                        }
                        return false;
                    }).isEmpty();
        }

        @Override
        public boolean m_183429_() {
            // Requests a tick every game tick, so the cooldown counts real ticks. A value of 100
            // means about 5 seconds of an enemy being present.
            return true;
        }

        @Override
        public void m_8037_() {
            if (flag.m_9236_().f_46443_) return; // Only run on server

            if (--cooldown > 0) return;
            // The cooldown resets before the cap check. When 4 or more Knights are already near,
            // the next check waits another full interval.
            cooldown = intervalTicks;

            // Count all Knights in radius
            long nearbyCount = flag.m_9236_().m_45976_(Knight.class, flag.m_20191_().m_82400_(radius)).size();

            if (nearbyCount >= maxNearby) return;

            // Only one Knight is spawned per expired cooldown, however far below the cap the count
            // is.
            spawnOneAlly();
        }

        private void spawnOneAlly() {
            RandomSource random = flag.m_217043_();
            BlockPos origin = flag.m_20183_();
            int attempts = 0;

            // Up to 8 columns are tried. A column counts as a failed attempt only when
            // findValidGround finds nothing.
            while (attempts < 8) { // try 8 spots max
                // The (int) cast applies to radius before the multiply. For radius 12 this is
                // nextInt(24) - 12, which gives offsets from -12 to 11 on each axis.
                int dx = random.m_188503_((int) radius * 2) - (int) radius;
                int dz = random.m_188503_((int) radius * 2) - (int) radius;
                BlockPos near = origin.m_7918_(dx, 0, dz);

                BlockPos validGround = findValidGround(near, 4);
                if (validGround == null) {
                    attempts++;
                    continue;
                }

                Entity ally = Registery_Enemies.KNIGHT.get().m_20615_(flag.m_9236_());

                if (ally != null) {
                    // Places the Knight at the block centre, one block up so it stands on the
                    // ground block, with a random yaw and zero pitch.
                    ally.m_7678_(
                            validGround.m_123341_() + 0.5,
                            validGround.m_123342_() + 1,
                            validGround.m_123343_() + 0.5,
                            random.m_188501_() * 360.0f,
                            0.0f
                    );
                    flag.m_9236_().m_7967_(ally);
                }
                // Returns after the first column with ground, whether or not the Knight was
                // created.
                return;
            }
        }

        private BlockPos findValidGround(BlockPos center, int range) {
            // Scans 9 heights from center+4 down to center-4, so the highest qualifying spot wins.
            // Returns null when none qualifies.
            for (int yOffset = range; yOffset >= -range; yOffset--) {
                BlockPos check = center.m_7918_(0, yOffset, 0);
                BlockState below =
                        flag.m_9236_().m_8055_(check);
                BlockState above =
                        flag.m_9236_().m_8055_(check.m_7494_());

                // Ground is either a block in the checked tag, or a non-air block with no fluid
                // whose top face is sturdy. The block directly above must be air.
                boolean isGround = below.m_204336_(BlockTags.f_13106_)
                        || (!below.m_60795_() && below.m_60819_().m_76178_() &&
                        below.m_60783_(flag.m_9236_(), check, Direction.UP));

                boolean isAir = above.m_60795_();

                if (isGround && isAir) {
                    return check;
                }
            }
            return null;
        }
    }
}
