/*
 * A boss attack goal that, after a wind-up, launches one to five randomly chosen skeleton types
 * from the boss toward the nearest qualifying player. The boss throws more of them the more health
 * it has lost. m_8036_ picks the target and gates on cooldown, range and a random roll. m_8056_
 * arms the wind-up, and m_8037_ counts it down and throws exactly once. Setting hasThrown ends the
 * goal through m_8045_, and m_8041_ then clears the state and starts the cooldown. Each skeleton
 * gets a ballistic velocity aimed slightly ahead of the player and fanned sideways, with a delayed
 * task that runs once its flight time has passed.
 */
package syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.eventsandhandler.DelayedTasks;

public class ThrowSkeletonGoal extends Goal {
   private final BoneAmalgamation mob;
   private final double activationRange;
   private final double minRange;
   private final float chancePerCheck;
   private final int windupTicks;
   private final int cooldownTicks;
   private static final int MIN_SKELETONS = 1;
   private static final int MAX_SKELETONS = 5;
   private static final float SPREAD_DEGREES = 15.0F;
   private static final double GRAVITY_PER_TICK = 0.08D;
   private static final double HORIZONTAL_SPEED = 0.55D;
   private static final double MIN_FLIGHT_TICKS = 8.0D;
   private static final double LEAD_FACTOR = 0.5D;
   private int windupTimer;
   private int cooldownTimer;
   private boolean hasThrown;
   private Player throwTarget;
   /**
    * One entry is picked uniformly at random for each thrown skeleton.
    */
   private static final EntityType<? extends AbstractSkeleton>[] SKELETON_VARIANTS = (EntityType<? extends AbstractSkeleton>[])(new EntityType[]{EntityType.f_20524_, EntityType.f_20481_, EntityType.f_20497_});

   /**
    * maxRange becomes activationRange, the search radius for a player. Players closer than
    * minRange are never chosen, so the attack only fires at a distance.
    */
   public ThrowSkeletonGoal(BoneAmalgamation mob, double minRange, double maxRange, float chancePerCheck, int windupTicks, int cooldownTicks) {
      this.mob = mob;
      this.minRange = minRange;
      this.activationRange = maxRange;
      this.chancePerCheck = chancePerCheck;
      this.windupTicks = windupTicks;
      this.cooldownTicks = cooldownTicks;
      this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
   }

   public boolean m_8036_() {
      // The cooldown counts down only while this check is being polled, one step per call, so
      // cooldownTicks measures calls to this method rather than time spent running.
      if (this.cooldownTimer > 0) {
         --this.cooldownTimer;
         return false;
      } else {
         // The boss fights only once its wake-up has ended.
         if (!this.mob.hasEverHadTarget()) return false;
         Player nearestPlayer = this.mob.m_9236_().m_45930_(this.mob, this.activationRange);
         if (nearestPlayer != null && nearestPlayer.m_6084_() && !nearestPlayer.m_5833_() && !nearestPlayer.m_7500_()) {
            double dist = this.mob.m_20270_(nearestPlayer);
            if (dist < this.minRange) {
               return false;
            } else if (this.mob.m_217043_().m_188501_() >= this.chancePerCheck) {
               return false;
            } else {
               this.throwTarget = nearestPlayer;
               return true;
            }
         } else {
            return false;
         }
      }
   }

   public boolean m_8045_() {
      // Becomes false after the single throw, which ends the goal and leads to the reset that arms
      // the cooldown.
      return this.throwTarget != null && this.throwTarget.m_6084_() && !this.hasThrown;
   }

   public void m_8056_() {
      this.windupTimer = this.windupTicks;
      this.hasThrown = false;
      this.mob.m_21573_().m_26573_();
      this.mob.triggerAnim("attack", "throw_skeleton");
      this.mob.m_9236_().m_6263_((Player)null, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(), SoundEvents.f_12423_, SoundSource.HOSTILE, 1.2F, 0.7F);
   }

   public void m_8041_() {
      // Runs when the goal ends for any reason, so the cooldown applies even if the target died
      // during the wind-up.
      this.cooldownTimer = this.cooldownTicks;
      this.windupTimer = 0;
      this.hasThrown = false;
      this.throwTarget = null;
   }

   public boolean m_183429_() {
      return true;
   }

   public void m_8037_() {
      if (this.throwTarget != null) {
         this.mob.m_21563_().m_24960_(this.throwTarget, 30.0F, 30.0F);
         if (this.windupTimer > 0) {
            --this.windupTimer;
         } else {
            // hasThrown stops repeat throws if this method runs again before the goal stops.
            if (!this.hasThrown) {
               this.faceTarget(this.throwTarget);
               this.throwSkeletonAt(this.throwTarget);
               this.hasThrown = true;
            }

         }
      }
   }

   private void faceTarget(Player target) {
      double dx = target.m_20185_() - this.mob.m_20185_();
      double dz = target.m_20189_() - this.mob.m_20189_();
      // The offsets give an angle that is converted from radians to degrees and shifted by 90. For
      // a target straight along +z, the angle is 90 degrees, which gives a yaw of 0. The same yaw
      // is written to all four rotation setters.
      float yaw = (float)(Mth.m_14136_(dz, dx) * 57.29577951308232D) - 90.0F;
      this.mob.m_146922_(yaw);
      this.mob.m_5618_(yaw);
      this.mob.m_5616_(yaw);
      this.mob.f_19859_ = yaw;
   }

   private void throwSkeletonAt(Player target) {
      Level level = this.mob.m_9236_();
      if (!level.f_46443_) {
         int skeletonCount = this.calculateSkeletonCount();

         for(int i = 0; i < skeletonCount; ++i) {
            // Offsets are centred on zero in 15-degree steps. Three skeletons get -15, 0 and 15,
            // while four get -22.5, -7.5, 7.5 and 22.5.
            float angleOffset = skeletonCount == 1 ? 0.0F : ((float)i - (float)(skeletonCount - 1) / 2.0F) * 15.0F;
            this.throwOneSkeleton(target, angleOffset);
         }

      }
   }

   private int calculateSkeletonCount() {
      float healthPercent = this.mob.m_21223_() / this.mob.m_21233_();
      float missingPercent = 1.0F - Mth.m_14036_(healthPercent, 0.0F, 1.0F);
      // The health fraction is clamped before use. At 40 of 100 health, 0.6 is missing, which
      // rounds 2.4 to 2 extra and gives 3 skeletons. Full health gives 1 and zero health gives 5.
      int extra = Math.round(missingPercent * 4.0F);
      return Mth.m_14045_(1 + extra, 1, 5);
   }

   private void throwOneSkeleton(Player target, float angleOffsetDegrees) {
      Level level = this.mob.m_9236_();
      EntityType<? extends AbstractSkeleton> chosenType = SKELETON_VARIANTS[this.mob.m_217043_().m_188503_(SKELETON_VARIANTS.length)];
      AbstractSkeleton skeleton = (AbstractSkeleton)chosenType.m_20615_(level);
      if (skeleton != null) {
         double spawnX = this.mob.m_20185_();
         double spawnY = this.mob.m_20186_() + (double)this.mob.m_20206_() * 0.6D;
         double spawnZ = this.mob.m_20189_();
         skeleton.m_7678_(spawnX, spawnY, spawnZ, this.mob.m_146908_(), 0.0F);
         skeleton.m_6518_((ServerLevel)level, level.m_6436_(skeleton.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
         level.m_7967_(skeleton);
         level.m_6263_((Player)null, spawnX, spawnY, spawnZ, SoundEvents.f_12520_, SoundSource.HOSTILE, 1.0F, 0.8F);
         // The factor 0.5 * 20 * 0.05 equals 0.5, so the aim point moves half of the player's
         // horizontal velocity ahead, with the height left unchanged.
         Vec3 leadPos = target.m_20182_().m_82520_(target.m_20184_().f_82479_ * 0.5D * 20.0D * 0.05D, 0.0D, target.m_20184_().f_82481_ * 0.5D * 20.0D * 0.05D);
         Vec3 targetPos = leadPos;
         if (angleOffsetDegrees != 0.0F) {
            // The led point is turned around the boss by the offset angle and scaled back to its
            // original distance, so fanned skeletons land as far away as the centre one.
            Vec3 toTarget = leadPos.m_82546_(this.mob.m_20182_());
            double dist = toTarget.m_82553_();
            Vec3 rotated = toTarget.m_82524_((float)Math.toRadians((double)angleOffsetDegrees));
            targetPos = this.mob.m_20182_().m_82549_(rotated.m_82541_().m_82490_(dist));
         }

         Vec3 from = skeleton.m_20182_();
         double dx = targetPos.f_82479_ - from.f_82479_;
         double dz = targetPos.f_82481_ - from.f_82481_;
         double dy = targetPos.f_82480_ - from.f_82480_;
         double horizontalDist = Math.sqrt(dx * dx + dz * dz);
         // Horizontal speed is held at 0.55 per tick, and the flight lasts at least 8 ticks. An
         // 11-block throw takes 20 ticks, so vx is dx / 20.
         double flightTicks = Math.max(horizontalDist / 0.55D, 8.0D);
         double vx = dx / flightTicks;
         double vz = dz / flightTicks;
         // Vertical launch speed so the arc lands at the target height after flightTicks under gravity
         double vy = (dy + 0.04D * flightTicks * flightTicks) / flightTicks;
         skeleton.m_20256_(new Vec3(vx, vy, vz));
         skeleton.f_19864_ = true;
         // Set for the flight and cleared by the delayed task, which is given ceil(flightTicks),
         // so 20 for a 20-tick throw. The same task also hands the skeleton the player as its
         // target.
         skeleton.m_21557_(true);
         DelayedTasks.run((int)Math.ceil(flightTicks), () -> {
            skeleton.m_21557_(false);
            skeleton.m_6710_(target);
            level.m_6263_((Player)null, skeleton.m_20185_(), skeleton.m_20186_(), skeleton.m_20189_(), SoundEvents.f_12383_, SoundSource.HOSTILE, 1.0F, 0.9F);
         });
      }
   }
}
