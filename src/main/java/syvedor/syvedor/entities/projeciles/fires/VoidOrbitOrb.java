/*
 * A VOID-variant orb that circles its owner at radius 2.2, advancing 6 degrees per tick from a
 * synced start angle, so one lap takes 60 ticks. The owner id and angle are synced so both sides
 * can compute the position every tick. The client only draws the trail. The server removes the orb
 * once the owner is missing or dead or its tick count passes 200, and otherwise periodically
 * applies the VOID effect to nearby living targets. Its per-tick update replaces the parent's
 * without calling it, so the parent's life countdown and homing never run.
 */
package syvedor.syvedor.entities.projeciles.fires;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import syvedor.syvedor.util.MultipartTargets;

/**
* A void fireball that orbits its owner.
*/
public class VoidOrbitOrb extends PyromancyFireBall {

   private static final EntityDataAccessor<Integer> DATA_OWNER =
           SynchedEntityData.m_135353_(VoidOrbitOrb.class, EntityDataSerializers.f_135028_);
   private static final EntityDataAccessor<Float> DATA_ANGLE =
           SynchedEntityData.m_135353_(VoidOrbitOrb.class, EntityDataSerializers.f_135029_);

   private static final int LIFETIME = 200; // 10 s at 20 tps
   private static final double DEG_PER_TICK = 6.0D;
   private static final double RADIUS = 2.2D;
   private static final int HIT_INTERVAL = 10;

   public VoidOrbitOrb(
           EntityType<? extends VoidOrbitOrb> type,
           Level level) {
       super(type, level);
   }

   public VoidOrbitOrb(
           EntityType<? extends VoidOrbitOrb> type,
           Level level,
           LivingEntity owner,
           float startAngleDeg,
           boolean enhanced) {
       // The direction is zero because the orbit sets the position directly.
       super(type, owner, 0, 0, 0, level, FireType.VOID, enhanced);

       // The owner is stored by entity id; the default of -1 means no owner will be resolved.
       this.f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
       this.f_19804_.m_135381_(DATA_ANGLE, startAngleDeg);
       this.updatePosition(owner);
   }

   @Override
   protected void m_8097_() {
       super.m_8097_();
       this.f_19804_.m_135372_(DATA_OWNER, -1);
       this.f_19804_.m_135372_(DATA_ANGLE, 0f);
   }

   /**
    * The angle is the start angle plus ticks times 6. For example, a start of 90 at tick 15 gives
    * 180 degrees, which places the orb 2.2 blocks toward negative x at the owner's mid-height.
    */
   private void updatePosition(Entity owner) {
       double rad = Math.toRadians(this.f_19804_.m_135370_(DATA_ANGLE) + this.f_19797_ * DEG_PER_TICK);

       this.m_6034_(
               owner.m_20185_() + Math.cos(rad) * RADIUS,
               owner.m_20186_() + owner.m_20206_() * 0.5D,
               owner.m_20189_() + Math.sin(rad) * RADIUS);
   }

   @Override
   public void m_8119_() {
       Entity owner = this.m_9236_().m_6815_(
               this.f_19804_.m_135370_(DATA_OWNER));

       if (owner != null) this.updatePosition(owner);
       // Velocity is zeroed each tick so that only the orbit moves the orb.
       this.m_20334_(0.0D, 0.0D, 0.0D);

       if (this.m_9236_().f_46443_) {
           this.m_9236_().m_7106_(
                   this.m_5967_(),
                   this.m_20185_(),
                   this.m_20186_(),
                   this.m_20189_(),
                   0.0D,
                   0.0D,
                   0.0D);

           return;
       }

       // The > test keeps the orb through tick 200 and removes it at tick 201.
       if (owner == null || !owner.m_6084_() || this.f_19797_ > LIFETIME) {
           this.m_146870_();
           return;
       }

// Every HIT_INTERVAL ticks, hit non-allied entities within 0.5 block of the orb.
       if (this.f_19797_ % HIT_INTERVAL == 0 && this.m_9236_() instanceof ServerLevel server) {

           // The owner cannot be null here because of the check above. Each target matched here
           // takes 5 damage per pulse.
           for (LivingEntity target : MultipartTargets.livingIn(server,
                   this.m_20191_().m_82400_(0.5D), t -> t.m_6084_() && t != owner && !owner.m_7307_(t))) {

               this.applyTypeEffect(
                       server,
                       target);
           }
       }
   }

// Not pickable, so it can't be targeted or hit directly.
   @Override
   public boolean m_6087_() {
       return false;
   }
}
