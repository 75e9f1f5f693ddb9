/*
 * A fireball projectile whose behaviour depends on two synced values, a FireType and an enhanced
 * flag, which are also saved under "FireType" and "Enhanced" along with a life counter. shoot
 * builds one along the shooter's look vector and adds it to the shooter's level. Each m_8119_ call
 * advances life, and at MAX_LIFE the ball bursts into particles and is removed. On a HitResult,
 * server code finds an impact center. Enhanced balls then affect living entities within
 * EFFECT_RADIUS, explode and may place type-specific fire, while plain ones affect only a directly
 * hit entity; both then burst and are removed.
 */
package syvedor.syvedor.entities.projeciles;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class PyromancyFireBall extends Fireball {
 
 /**
  * The data accessor and the "FireType" tag hold ordinal values, so reordering or inserting
  * constants changes which type existing saved fireballs load as.
  */
 public enum FireType {
  NORMAL,
  SOUL,
  NETHER,
  VOID;
 
  /**
   * The id goes through Mth.m_14045_ with the bounds 0 and values.length - 1 (3 here) before it is
   * used as the array index.
   */
  public static FireType byId(int id) {
   FireType[] values = values();
   return values[Mth.m_14045_(id, 0, values.length - 1)];
  }
 }
 
 /**
  * Held as an Integer ordinal; getFireType and setFireType translate through byId and ordinal().
  */
 private static final EntityDataAccessor<Integer> DATA_TYPE =
     SynchedEntityData.m_135353_(PyromancyFireBall.class, EntityDataSerializers.f_135028_);
 private static final EntityDataAccessor<Boolean> DATA_ENHANCED =
     SynchedEntityData.m_135353_(PyromancyFireBall.class, EntityDataSerializers.f_135035_);
 
 /**
  * One radius serves the area target query, the fire-placement sphere and the particle sphere, and
  * all three compare squared distances against 4.0.
  */
 private static final double EFFECT_RADIUS    = 2.0;
 private static final float  EXPLOSION_POWER  = 1.0F;
 private static final float  FIRE_CHANCE      = 0.4F;
 private static final int    PARTICLE_COUNT  = 60;
 
 /**
  * Counts m_8119_ calls; at 100 the ball bursts and is removed even if it never hits anything.
  */
 private static final int MAX_LIFE = 100;
 private int life = 0;

 public PyromancyFireBall(EntityType<? extends PyromancyFireBall> type, Level level) {
  super(type, level);
 }
 
 /**
  * Type and flag are set after the super call, replacing the NORMAL/false values from m_8097_.
  */
 public PyromancyFireBall(EntityType<? extends PyromancyFireBall> type,
              LivingEntity shooter, double xDir, double yDir, double zDir,
              Level level, FireType fireType, boolean enhanced) {
  super(type, shooter, xDir, yDir, zDir, level);
  setFireType(fireType);
  setEnhanced(enhanced);
 }
 
 /**
  * Uses the raw look vector as the direction. The spawn point is offset from the shooter by the
  * look vector, with y taken 0.2 below m_20188_ before the offset. The ball is added to the
  * shooter's level and returned so the caller can adjust it further.
  */
 public static PyromancyFireBall shoot(
   EntityType<? extends PyromancyFireBall> type,
   LivingEntity shooter, FireType fireType, boolean enhanced) {
 
  Vec3 look = shooter.m_20154_();
 
  PyromancyFireBall fireBall = new PyromancyFireBall(
      type, shooter, look.f_82479_, look.f_82480_, look.f_82481_,
      shooter.m_9236_(), fireType, enhanced);
 
  fireBall.m_6034_(
    shooter.m_20185_() + look.f_82479_,
    shooter.m_20188_() - 0.2 + look.f_82480_,
    shooter.m_20189_() + look.f_82481_);
 
  shooter.m_9236_().m_7967_(fireBall);
  return fireBall;
 }
 
 @Override
 protected void m_8097_() {
  super.m_8097_();
  this.f_19804_.m_135372_(DATA_TYPE,     FireType.NORMAL.ordinal());
  this.f_19804_.m_135372_(DATA_ENHANCED, false);
 }
 
 public FireType getFireType() {
  return FireType.byId((Integer) this.f_19804_.m_135370_(DATA_TYPE));
 }
 
 public void setFireType(FireType type) {
  this.f_19804_.m_135381_(DATA_TYPE, type.ordinal());
 }
 
 public boolean isEnhanced() {
  return (Boolean) this.f_19804_.m_135370_(DATA_ENHANCED);
 }
 
 public void setEnhanced(boolean enhanced) {
  this.f_19804_.m_135381_(DATA_ENHANCED, enhanced);
 }
 
 @Override
 public void m_8119_() {
  super.m_8119_();
  // Pre-increment: removal happens on the 100th call, not the 101st.
  if (++this.life >= MAX_LIFE) {
   // Particles are sent only from a ServerLevel, while the m_146870_ call below runs on either
   // side.
   if (this.m_9236_() instanceof ServerLevel server) {
    this.spawnBurstParticles(server, this.m_20182_());
   }
   this.m_146870_();
  }
 }
 
 @Override
 public void m_7380_(CompoundTag tag) {
  super.m_7380_(tag);
  tag.m_128405_("FireType", this.getFireType().ordinal());
  tag.m_128379_("Enhanced",  this.isEnhanced());
  tag.m_128405_("Life",      this.life);
 }
 
 @Override
 public void m_7378_(CompoundTag tag) {
  // Restoring life as well means a reloaded ball keeps its remaining lifetime instead of
  // restarting at 0.
  super.m_7378_(tag);
  this.setFireType(FireType.byId(tag.m_128451_("FireType")));
  this.setEnhanced(tag.m_128471_("Enhanced"));
  this.life = tag.m_128451_("Life");
 }
 
 @Override
 public boolean m_20068_() {
  return true;
 }
 
 @Override
 protected ParticleOptions m_5967_() {
  return switch (this.getFireType()) {
   case NETHER -> (SimpleParticleType) Particle_Registery.NETHER_FIRE_FLAME.get();
   case VOID -> (SimpleParticleType) Particle_Registery.VOID_FIRE_FLAME.get();
   case SOUL -> ParticleTypes.f_123745_;
   default -> ParticleTypes.f_123744_;
  };
 }
 
 @Override
 protected void m_6532_(HitResult result) {
  super.m_6532_(result);
  // Everything below needs a ServerLevel, so on other levels only the super call runs.
  if (!(this.m_9236_() instanceof ServerLevel server)) return;
  
  Entity directHit = null;
  Vec3 center;
  
  if (result instanceof EntityHitResult entityHit) {
   directHit = entityHit.m_82443_();
   // The center is raised by half of m_20206_ above the hit entity's position.
   center = directHit.m_20182_().m_82520_(0, directHit.m_20206_() * 0.5, 0);
  } else if (result instanceof BlockHitResult blockHit) {
   center = Vec3.m_82512_(blockHit.m_82425_().m_121945_(blockHit.m_82434_()));
  } else {
   // Any other result kind falls back to the result's own location vector.
   center = result.m_82450_();
  }
  
  if (this.isEnhanced()) {
   // One griefing decision drives both the explosion's interaction mode and whether placeFire
   // runs. With griefing off, the blast uses NONE and no fire is placed.
   boolean griefing = ForgeEventFactory.getMobGriefingEvent(server, this.m_19749_());
   var interaction  = griefing ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE;
   
   for (LivingEntity target : getTargetsInRadius(server, center)) {
    applyTypeEffect(server, target);
   }
   
   // The radius query returns only LivingEntity, so a non-living direct hit would otherwise get no
   // effect. A living direct hit is handled by the loop, unless it is the owner or fails the
   // distance check.
   if (directHit != null && !(directHit instanceof LivingEntity)) {
    applyTypeEffect(server, directHit);
   }
   
   // VOID passes the same m_287172_ damage source that applyTypeEffect uses for VOID, while other
   // types use the overload without a source. Both calls use EXPLOSION_POWER (1.0) and the same
   // false argument.
   if (this.getFireType() == FireType.VOID) {
    DamageSource voidSource = server.m_269111_().m_287172_();
    server.m_254877_(this, voidSource, null,
        center.f_82479_, center.f_82480_, center.f_82481_,
        EXPLOSION_POWER, false, interaction);
   } else {
    server.m_255391_(this,
        center.f_82479_, center.f_82480_, center.f_82481_,
        EXPLOSION_POWER, false, interaction);
   }
   
   if (griefing) placeFire(server, center);
   
  } else {
   // A plain ball affects only a directly hit entity, living or not, with no explosion or fire;
   // block hits get only the particles.
   if (directHit != null) applyTypeEffect(server, directHit);
  }
  
  spawnBurstParticles(server, center);
  this.m_146870_();
 }
 
 /**
  * NORMAL and NETHER both call m_20254_(5). NETHER also deals 3.0 with a source built from this
  * ball and its owner. VOID deals 5.0 with the m_287172_ source. SOUL applies SOUL_BURN for 100
  * ticks at amplifier 0, but only to living targets.
  */
 private void applyTypeEffect(ServerLevel server, Entity target) {
  Entity owner = this.m_19749_();
  
  switch (this.getFireType()) {
   case NORMAL -> {
    target.m_20254_(5);
   }
   case SOUL -> {
    if (target instanceof LivingEntity living) {
     living.m_147207_(new MobEffectInstance(
         (MobEffect) Effect_Registery.SOUL_BURN.get(), 100, 0), owner);
    }
   }
   case NETHER -> {
    target.m_20254_(5);
    target.m_6469_(server.m_269111_().m_269453_(this, owner), 3.0f);
   }
   case VOID -> {
    target.m_6469_(server.m_269111_().m_287172_(), 5.0f);
   }
  }
 }
 
 private List<LivingEntity> getTargetsInRadius(ServerLevel server, Vec3 center) {
  // EFFECT_RADIUS is passed to m_82400_ on a zero-size box at center. The predicate then keeps
  // entities that pass m_6084_, are not the owner and lie within squared distance 4.0 of center,
  // which drops candidates in the box corners.
  AABB box = new AABB(center, center).m_82400_(EFFECT_RADIUS);
  Entity owner = this.m_19749_();
  return server.m_6443_(LivingEntity.class, box,
      e -> e.m_6084_()
        && e != owner
        && e.m_20238_(center) <= (double)(EFFECT_RADIUS * EFFECT_RADIUS));
 }
 
 private BlockState getFireState() {
  return switch (this.getFireType()) {
   case NORMAL -> Blocks.f_50083_.m_49966_();
   case SOUL -> RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get().m_49966_();
   case NETHER -> RegisteryItems_Blocks.NETHER_FIRE.get().m_49966_();
   case VOID -> RegisteryItems_Blocks.VOID_FIRE.get().m_49966_();
  };
 }
 
 @Override
 protected boolean m_5603_(Entity target) {
  // Any other PyromancyFireBall is rejected before super is consulted; every other entity is left
  // to super.
  if (target instanceof PyromancyFireBall) return false;
  return super.m_5603_(target);
 }
 
 /**
  * r is ceil(2.0) = 2, so the loop visits the 5×5×5 = 125 positions around origin. Positions more
  * than squared distance 4.0 from center are skipped. The remaining positions must then pass the
  * FIRE_CHANCE (0.4) comparison and both server.m_46859_ and the fire state's m_60710_. The state
  * is written at pos.m_7949_(), not at pos itself.
  */
 private void placeFire(ServerLevel server, Vec3 center) {
  BlockState fire = getFireState();
  BlockPos origin = BlockPos.m_274446_(center);
  int r = (int) Math.ceil(EFFECT_RADIUS);
  for (BlockPos pos : BlockPos.m_121940_(
      origin.m_7918_(-r, -r, -r),
      origin.m_7918_( r,  r,  r))) {
   if (pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_) > EFFECT_RADIUS * EFFECT_RADIUS) {
    continue;
   }
   if (f_19796_.m_188501_() > FIRE_CHANCE) continue;
   if (!server.m_46859_(pos) || !fire.m_60710_(server, pos)) continue;
   server.m_46597_(pos.m_7949_(), fire);
  }
 }
 
 @Override
 protected boolean m_5931_() {
  return false;
 }

 /**
  * Same mapping as m_5967_ except for SOUL, which uses a different particle constant for the
  * burst.
  */
 private ParticleOptions getBurstParticle() {
  return switch (this.getFireType()) {
   case NETHER -> (SimpleParticleType) Particle_Registery.NETHER_FIRE_FLAME.get();
   case VOID -> (SimpleParticleType) Particle_Registery.VOID_FIRE_FLAME.get();
   case SOUL -> ParticleTypes.f_123746_;
   default -> ParticleTypes.f_123744_;
  };
 }
 
private void spawnBurstParticles(ServerLevel server, Vec3 center) {
 ParticleOptions particle = getBurstParticle();
 RandomSource rand = server.f_46441_;

 // If the draws are uniform, the radius-2 sphere fills π/6 ≈ 52% of the sampling cube, so each of
 // the 60 particles takes about 1.9 rounds of three draws on average.
 double rSq = EFFECT_RADIUS * EFFECT_RADIUS;
 for (int i = 0; i < PARTICLE_COUNT; i++) {
  double x, y, z;
  // rejection sampling: retry until the offset lies inside the sphere
  do {
   x = (rand.m_188500_() * 2 - 1) * EFFECT_RADIUS;
   y = (rand.m_188500_() * 2 - 1) * EFFECT_RADIUS;
   z = (rand.m_188500_() * 2 - 1) * EFFECT_RADIUS;
  } while (x * x + y * y + z * z > rSq);
  
  // Each call sends one particle at the sampled point, with zero spread values and 0.01 as the
  // final argument.
  server.m_8767_(
      particle,
      center.f_82479_ + x,
      center.f_82480_ + y,
      center.f_82481_ + z,
      1,
      0.0, 0.0, 0.0,
      0.01);
 }
}
}
