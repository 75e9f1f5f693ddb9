/*
 * A fire projectile that comes in four variants (NORMAL, SOUL, NETHER, VOID), each with its own
 * trail, burst particle, on-hit effect and placed fire block. The variant and an enhanced flag are
 * kept in synced entity data and written to and read from the save tag along with the life
 * counter. Every variant switch in the class reads them from there. On impact the server applies
 * the variant effect to the direct hit, or, when enhanced, to living targets around the impact,
 * then adds an explosion and possibly fire; in both cases it spawns a particle burst and removes
 * itself. Optional homing can turn the ball toward a given or automatically found target.
 */
package syvedor.syvedor.entities.projeciles.fires;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.util.MultipartTargets;

public class PyromancyFireBall extends Fireball {

    // --- Homing state ---
    @Nullable private LivingEntity homingTarget;
    /**
     * A value of 0.0 turns steering off; setHoming is the only writer of this field and of
     * homingTarget.
     */
    private double homingStrength = 0.0;	// blend factor toward the target direction per tick
    
    public enum FireType {
		NORMAL, SOUL, NETHER, VOID;

		/**
		 * Out-of-range ids are clamped into 0..3 instead of failing, so -3 maps to NORMAL and 9
		 * maps to VOID; both the synced data and the saved tag go through this.
		 */
		public static FireType byId(int id) {
			var values = values();

			return values[Mth.m_14045_(id, 0, values.length - 1)];
		}
	}

    private static final EntityDataAccessor<Integer> DATA_TYPE = SynchedEntityData.m_135353_(PyromancyFireBall.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> DATA_ENHANCED = SynchedEntityData.m_135353_(PyromancyFireBall.class,
			EntityDataSerializers.f_135035_);

	private static final double EFFECT_RADIUS = 2.0D;
	private static final float EXPLOSION_POWER = 1.0F;
	private static final float FIRE_CHANCE = 0.4F;
	private static final int PARTICLE_COUNT = 60;
	private static final int MAX_LIFE = 100;

	private int life = 0;

	public PyromancyFireBall(EntityType<? extends PyromancyFireBall> entityType, Level level) {
		super(entityType, level);
	}

	public PyromancyFireBall(EntityType<? extends PyromancyFireBall> entityType, LivingEntity shooter, double dx,
			double dy, double dz, Level level, FireType fireType, boolean enhanced) {
		// The type and flag are set after the super call because the synced keys only receive
		// their defaults while the parent constructor runs.
		super(entityType, shooter, dx, dy, dz, level);

		this.setFireType(fireType);
		this.setEnhanced(enhanced);
	}

	/**
	 * The shooter's look vector is used both as the launch direction and as the spawn offset. The
	 * ball starts one look-length ahead of the shooter, 0.2 below its m_20188_ height, and is
	 * added to the shooter's level. It is then returned so callers can, for example, call
	 * setHoming on it.
	 */
	public static PyromancyFireBall shoot(EntityType<? extends PyromancyFireBall> entityType, LivingEntity shooter, FireType fireType, boolean enhanced) {
		Vec3 look = shooter.m_20154_();
		PyromancyFireBall ball = new PyromancyFireBall(entityType, shooter, look.f_82479_, look.f_82480_, look.f_82481_, shooter.m_9236_(), fireType, enhanced);
		ball.m_6034_(shooter.m_20185_() + look.f_82479_, shooter.m_20188_() - 0.2D + look.f_82480_,
				shooter.m_20189_() + look.f_82481_);
		
		shooter.m_9236_().m_7967_(ball);

		return ball;
	}

    @Override
	protected void m_8097_() {
		// The defaults are NORMAL and not enhanced; subclasses define their own keys after this
		// super call.
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_TYPE, FireType.NORMAL.ordinal());
		this.f_19804_.m_135372_(DATA_ENHANCED, false);
	}

	public FireType getFireType() {
		return FireType.byId(this.f_19804_.m_135370_(DATA_TYPE));
	}

	public void setFireType(FireType type) {
		this.f_19804_.m_135381_(DATA_TYPE, type.ordinal());
	}

	public boolean isEnhanced() {
		return this.f_19804_.m_135370_(DATA_ENHANCED);
	}

	public void setEnhanced(boolean enhanced) {
		this.f_19804_.m_135381_(DATA_ENHANCED, enhanced);
	}

    @Override
	public void m_8119_() {
		super.m_8119_();

		// Returning here means a ball the parent update already removed neither steers nor bursts
		// again.
		if (this.m_213877_()) return;

		if (homingStrength > 0.0D && !this.m_9236_().f_46443_) {
			steer();
		}

		// Because life counts calls from zero, the ball expires on the 100th call; the burst
		// particles are only spawned on a ServerLevel.
		if (++life >= MAX_LIFE) {
			if (this.m_9236_() instanceof ServerLevel server) {
				spawnBurstParticles(server, this.m_20182_());
			}
			
			this.m_146870_();
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("FireType", this.getFireType().ordinal());
		tag.m_128379_("Enhanced", this.isEnhanced());
		// Saving life lets a reloaded ball keep its countdown: a ball saved at 60 lasts 40 more
		// ticks.
		tag.m_128405_("Life", this.life);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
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
		// For SOUL, the trail uses f_123745_ while the burst uses a different particle.
		return switch (this.getFireType()) {
		case SOUL -> ParticleTypes.f_123745_;
		case NETHER -> Particle_Registery.NETHER_FIRE_FLAME.get();
		case VOID -> Particle_Registery.VOID_FIRE_FLAME.get();
		default -> ParticleTypes.f_123744_;
		};
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);

		// All impact effects and the removal at the end run only on a ServerLevel.
		if (!(this.m_9236_() instanceof ServerLevel server)) return;

		Entity directHit = null;
		Vec3 center;
		// For an entity hit, the centre is at the entity's mid-height (0.9 above the feet for
		// height 1.8). For a block hit, it is the centre of the block next to the hit face.
		// Otherwise it is the raw hit location.
		if (result instanceof EntityHitResult entityHit) {
			directHit = entityHit.m_82443_();
			center = directHit.m_20182_().m_82520_(0.0D, directHit.m_20206_() * 0.5D, 0.0D);
		} else if (result instanceof BlockHitResult blockHit) {
			center = Vec3.m_82512_(blockHit.m_82425_().m_121945_(blockHit.m_82434_()));
		} else {
			center = result.m_82450_();
		}

		if (this.isEnhanced()) {
			// The mob-griefing result decides both whether the explosion may affect blocks and
			// whether fire is placed afterwards.
			boolean griefing = ForgeEventFactory.getMobGriefingEvent(server, this.m_19749_());
			Level.ExplosionInteraction interaction = griefing ? Level.ExplosionInteraction.MOB
					: Level.ExplosionInteraction.NONE;

			for (LivingEntity target : getTargetsInRadius(server, center)) {
				applyTypeEffect(server, target);
			}

			// The area search only returns living entities, so a direct hit whose resolved parent
			// is not living is handled separately here; living direct hits are covered by the area
			// loop.
			Entity directReal =
				directHit instanceof PartEntity<?> part ? part.getParent() : directHit;

			if (directHit != null && !(directReal instanceof LivingEntity)) {
				applyTypeEffect(server, directHit);
			}

			// VOID explodes with a damage source taken from the level's damage sources; the other
			// variants use the plain call with the same power and settings.
			if (this.getFireType() == FireType.VOID) {
				DamageSource voidSource = server.m_269111_().m_287172_();
				server.m_254877_(this, voidSource, null, center.f_82479_, center.f_82480_, center.f_82481_, EXPLOSION_POWER,
						false, interaction);
			} else {
				server.m_255391_(this, center.f_82479_, center.f_82480_, center.f_82481_, EXPLOSION_POWER, false,
						interaction);
			}

			if (griefing) placeFire(server, center);
		} else if (directHit != null) {
			applyTypeEffect(server, directHit);
		}

		spawnBurstParticles(server, center);
		this.m_146870_();
	}
	
	/**
	 * A part is resolved to its parent for fire and the soul effect, but NETHER and VOID damage go
	 * to the entity passed in, which may be the part itself. NORMAL calls m_20254_(5) on the
	 * parent. SOUL gives a living parent SOUL_BURN for 100 ticks at amplifier 0, credited to the
	 * owner. NETHER does the same as NORMAL plus 3 damage sourced from this ball and its owner,
	 * and VOID deals 5.
	 */
	public void applyTypeEffect(ServerLevel server, Entity target) {
		Entity owner = this.m_19749_();
		Entity real =
			target instanceof PartEntity<?> part ? part.getParent() : target;

		switch (this.getFireType()) {
			case NORMAL -> real.m_20254_(5);
			case SOUL -> {
				if (real instanceof LivingEntity living) {
					living.m_147207_(new MobEffectInstance(Effect_Registery.SOUL_BURN.get(), 100, 0), owner);
				}
			}
			case NETHER -> {
				real.m_20254_(5);
				target.m_6469_(server.m_269111_().m_269453_(this, owner), 3.0F);
			}
			case VOID -> {
				target.m_6469_(server.m_269111_().m_287172_(), 5.0F);
			}
		}
	}

	/**
	 * The search box reaches EFFECT_RADIUS (2.0) from the centre along each axis, and the filter
	 * keeps live entities other than the owner within squared distance 4.0.
	 */
	private List<LivingEntity> getTargetsInRadius(ServerLevel server, Vec3 center) {
		AABB box = new AABB(center, center).m_82400_(EFFECT_RADIUS);
		Entity owner = this.m_19749_();

		return MultipartTargets.livingIn(server, box,
			e -> e.m_6084_() 
				&& e != owner
				// Multipart entities skip the distance check, since their
				// parts can lie far from the entity's own position.
				&& (e.isMultipartEntity() || e.m_20238_(center) <= EFFECT_RADIUS * EFFECT_RADIUS)
		);
	}

	/**
	 * Returns the block state that placeFire sets: NORMAL uses a vanilla block, and the other
	 * variants use registered fire blocks.
	 */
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
		// Other PyromancyFireBalls, the owner and any part of the owner are excluded before the
		// parent's checks run.
		if (target instanceof PyromancyFireBall || target == this.m_19749_()) return false;
		if (target instanceof PartEntity<?> part && part.getParent() == this.m_19749_()) return false;

		return super.m_5603_(target);
	}

    /**
     * With r = ceil(2.0) = 2, the scan covers a 5x5x5 cube of 125 positions. Only positions within
     * squared distance 4.0 of the centre are considered, and each passes a 40% roll. Fire is set
     * there only if m_46859_ holds and the fire state's placement check passes.
     */
    private void placeFire(ServerLevel server, Vec3 center) {
		BlockState fire = getFireState();
		BlockPos origin = BlockPos.m_274446_(center);
		int r = (int) Math.ceil(EFFECT_RADIUS);
		for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-r, -r, -r), origin.m_7918_(r, r, r))) {
			if (pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_) > EFFECT_RADIUS * EFFECT_RADIUS) continue;
			if (this.f_19796_.m_188501_() > FIRE_CHANCE) continue;
			if (server.m_46859_(pos) && fire.m_60710_(server, pos)) {
				server.m_46597_(pos.m_7949_(), fire);
			}
		}
	}

    private ParticleOptions getBurstParticle() {
		return switch (this.getFireType()) {
		case SOUL -> ParticleTypes.f_123746_;
		case NETHER -> Particle_Registery.NETHER_FIRE_FLAME.get();
		case VOID -> Particle_Registery.VOID_FIRE_FLAME.get();
		default -> ParticleTypes.f_123744_;
		};
	}

    @Override
	protected boolean m_5931_() {
		return false;
	}

    /**
     * Points are spread uniformly inside a sphere of radius 2 by rejection sampling. Each draw
     * falls in a 4x4x4 cube and is retried when it lands outside the sphere; about 52% of draws
     * are kept, so each of the 60 particles takes roughly 1.9 draws.
     */
    private void spawnBurstParticles(ServerLevel server, Vec3 center) {
		ParticleOptions particle = this.getBurstParticle();
		RandomSource rand = server.f_46441_;
		double maxDistSq = EFFECT_RADIUS * EFFECT_RADIUS;

		for (int i = 0; i < PARTICLE_COUNT; i++) {
			double x, y, z;

			do {
				x = (rand.m_188500_()*2 - 1) * EFFECT_RADIUS;
				y = (rand.m_188500_()*2 - 1) * EFFECT_RADIUS;
				z = (rand.m_188500_()*2 - 1) * EFFECT_RADIUS;
			} while (x * x + y * y + z * z > maxDistSq);

			server.m_8767_(particle, center.f_82479_ + x, center.f_82480_ + y, center.f_82481_ + z, 1, 0.0D, 0.0D, 0.0D,
					0.01D);
		}
	}
	
	/**
	 * A null target with positive strength still homes, because steer then searches for one
	 * itself; a strength of 0 disables steering.
	 */
	public void setHoming(@Nullable LivingEntity target, double strength) {
		this.homingTarget = target;
		this.homingStrength = strength;
	}
	
	/**
	 * This is only called on the server when homingStrength is above zero. A rescan picks the
	 * nearest live Enemy within 12 blocks of the ball's box that is neither the owner nor, when
	 * there is an owner, its ally. If there is no candidate, no steering happens that tick.
	 */
	private void steer() {
		Entity owner = this.m_19749_();
		
		// Auto-seek if we have no target or it died
		if (homingTarget == null || !homingTarget.m_6084_()) {
			// Only rescan every 5 ticks
			if ((this.f_19797_ % 5) != 0) return;
			
			List<LivingEntity> candidates = this.m_9236_().m_6443_(
				LivingEntity.class,
				this.m_20191_().m_82400_(12.0D),
				e -> e.m_6084_() && e instanceof Enemy && e != owner
					&& (owner == null || !owner.m_7307_(e)));
			
			this.homingTarget = candidates.stream()
				.min(Comparator.comparingDouble(e -> e.m_20280_(this)))
				.orElse(null);
			if (homingTarget == null) return;
		}
		
		// Aim at target's vertical center instead of its feet
		Vec3 want = homingTarget.m_20182_()
			.m_82520_(0, homingTarget.m_20206_() * 0.5D, 0)
			.m_82546_(this.m_20182_())
			.m_82541_();   // unit vector toward target
		
		// Keep the current speed, clamped to a fixed range
		Vec3 cur = this.m_20184_();
		// A speed below 0.30 is raised and one above 0.80 is capped, so a ball moving at 1.0 slows
		// to 0.8.
		double speed = Mth.m_14008_(cur.m_82553_(), 0.30D, 0.80D);
		
		// The unit current heading is blended toward the target by homingStrength and then
		// renormalised. A strength of 0 keeps the heading, 1 points straight at the target, and
		// 0.5 turns about halfway.
		Vec3 dir = cur.m_82541_().m_165921_(want, homingStrength).m_82541_();
		this.m_20256_(dir.m_82490_(speed));
		
		// The three f_3681x_ fields are set to the new heading at 0.04 per axis, so they follow
		// the turned velocity rather than the launch direction.
		this.f_36813_ = dir.f_82479_ * 0.04D;
		this.f_36814_ = dir.f_82480_ * 0.04D;
		this.f_36815_ = dir.f_82481_ * 0.04D;
	}
}
