/*
 * Fires an instant beam along the caster's look, only in a ServerLevel. cast traces blocks up to
 * the profile range and then looks for a living entity before that block point. An entity hit goes
 * to hitEntity, and otherwise a block hit goes to boreHole. drawBeam then draws a dust helix to
 * the end point. applyBacklash is rolled only for a backlash profile and only when something was
 * hit. All tuning comes from one of two Profile records, picked once per cast.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import syvedor.syvedor.pyromancies.PyromancyBase;

public class PlasmaBeam extends PyromancyBase
{
	//tuning

	private record Profile(
			double range,
		    float damageFrac, float splashFrac, float knockback,
		    int holeDepth, double holeRadius,
		    boolean backlash) {}

	/**
	 * Enhanced casts reach 64, deal 80% of the target's max health to it and 20% of that same max
	 * health to each splash victim, knock back at 3.25 and bore a radius 2.5 tunnel 50 deep, with
	 * backlash on.
	 */
	private static final Profile ENHANCED = new Profile(64, 0.80f, 0.20f, 3.25f, 50, 2.5, true);
	/**
	 * Normal casts reach 40 with 25% and 5% fractions, knockback 1.0 and a radius 1.0 tunnel 8
	 * deep, and never backlash; a 20 max health target takes 5, and each bystander takes 1.
	 */
	private static final Profile NORMAL = new Profile(40, 0.25f, 0.05f, 1.0f, 8, 1.0, false);

	/**
	 * Splash is a true sphere: the box query is filtered by squared distance 4, so the corners of
	 * the 4 by 4 by 4 box are excluded.
	 */
	private static final double SPLASH_RADIUS = 2.0;

	private static final float BACKLASH_HEALTH_FRAC = 0.4f;
	private static final boolean DESTROY_CASTING_ITEM = true;

	private static final DustParticleOptions BEAM_DUST = new DustParticleOptions(new Vector3f(6f / 255f, 0.0f, 6f / 255f),1.4f);

	public PlasmaBeam()
	{

	}
	
	@Override
	public int getCooldown() 
	{
		return 1800;
	}

	@Override
	public PyrmancyTexture getTextureForPyromancy() 
	{
		return PyrmancyTexture.NONE;
	}

	@Override
	public boolean isLordPyromancy() 
	{
		return true;
	}

	@Override
	public PyromancyType getPyromancyType()
	{
		return PyromancyType.VOID;
	}

	@Override
	public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced)
	{
		if (!(level instanceof ServerLevel server))
			return;

		Profile p = isEnhanced ? ENHANCED : NORMAL;

		Vec3 eye = entity.m_146892_();
		// beam origin sits a touch below the eye
		Vec3 start = eye.m_82520_(0, -0.2, 0);
		Vec3 dir = entity.m_20154_().m_82541_();
		Vec3 maxEnd = eye.m_82549_(dir.m_82490_(p.range));

		BlockHitResult blockHit = server.m_45547_(new ClipContext(eye, maxEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
		Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? maxEnd : blockHit.m_82450_();

		boolean hitSomething = false;

		// Entities are searched only up to end, so nothing behind the first block can be struck;
		// the swept box is grown by 1 to catch bodies beside the line, and the caster is excluded.
		EntityHitResult entityHit = ProjectileUtil.m_37304_(server, entity, eye, end,new AABB(eye, end).m_82400_(1.0), e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_() && e != entity);
		// An entity hit wins over the block, so the beam is shortened to the entity and no hole is
		// bored.
		if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target)
		{
			end = entityHit.m_82450_();
			hitEntity(server, entity, target, dir, p);
			hitSomething = true;
		}
		else if (blockHit.m_6662_() == HitResult.Type.BLOCK)
		{
			boreHole(server, entity, blockHit, dir, p);
			hitSomething = true;
		}

		drawBeam(server, start, end);

		server.m_5594_(null, entity.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 3.0f, 0.5f);

		if (p.backlash && hitSomething)
			applyBacklash(server, entity, pyro);
	}

	/*Main effect, massive damage*/
	private void hitEntity(ServerLevel level, LivingEntity caster, LivingEntity target, Vec3 dir, Profile p)
	{
		float mainMaxHp = target.m_21233_();

		target.f_19802_ = 0;
		target.m_6469_(level.m_269111_().m_287172_(), mainMaxHp * p.damageFrac);

		// knock backward along the beam and send them skyward
		target.m_147240_(p.knockback, -dir.f_82479_, -dir.f_82481_);
		target.m_20256_(target.m_20184_().m_82520_(0, 0.5, 0));
		target.f_19864_ = true;

		//explode violently outward from the main hit
		Vec3 center = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
		// Splash damage is based on the main target's max health, not each bystander's. Caster and
		// main target are filtered out so neither is hit twice.
		List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(SPLASH_RADIUS),
				e -> e.m_6084_() && e != caster && e != target && e.m_20238_(center) <= SPLASH_RADIUS * SPLASH_RADIUS);

		for (LivingEntity e : nearby)
		{
			e.f_19802_ = 0;
			e.m_6469_(level.m_269111_().m_287172_(), mainMaxHp * p.splashFrac);
		}

		level.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_, center.f_82481_, 30, 0.5, 0.5, 0.5, 0.1);
		level.m_8767_(BEAM_DUST, center.f_82479_, center.f_82480_, center.f_82481_, 60, 1.0, 1.0, 1.0, 0.2);

		level.m_5594_(null, target.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 0.6f);
	}

	/*Main effect, drill down hole*/
	private void boreHole(ServerLevel level, LivingEntity caster, BlockHitResult hit, Vec3 dir, Profile p)
	{
		// Nudging 0.01 past the hit point puts the first sample inside the struck block rather
		// than on its face, so flooring to a BlockPos picks that block.
		Vec3 origin = hit.m_82450_().m_82549_(dir.m_82490_(0.01));
		// The cube scanned around each sample must cover the sphere: enhanced 2.5 rounds up to 3
		// (7 by 7 by 7), and normal 1.0 stays 1 (3 by 3 by 3).
		int r = (int) Math.ceil(p.holeRadius);
		double rSqr = p.holeRadius * p.holeRadius;

		// Samples 0.25 apart overlap heavily, so each position is handled once; enhanced walks 201
		// samples and normal walks 33.
		Set<BlockPos> done = new HashSet<>();

		for (double d = 0; d <= p.holeDepth; d += 0.25)
		{
			Vec3 c = origin.m_82549_(dir.m_82490_(d));
			BlockPos cp = BlockPos.m_274446_(c);

			for (int dx = -r; dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
			for (int dz = -r; dz <= r; dz++)
			{
				BlockPos pos = cp.m_7918_(dx, dy, dz);

				double cx = pos.m_123341_() + 0.5 - c.f_82479_;
				double cy = pos.m_123342_() + 0.5 - c.f_82480_;
				double cz = pos.m_123343_() + 0.5 - c.f_82481_;
				if (cx * cx + cy * cy + cz * cz > rSqr)
					continue;

				if (!done.add(pos))
					continue;

				if (level.m_151570_(pos) || !level.m_46805_(pos))
					continue;

				BlockState state = level.m_8055_(pos);

				if (state.m_60795_()) continue;
				if (state.m_60800_(level, pos) < 0)
					continue;

				level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
			}
		}

		Vec3 impact = hit.m_82450_();
		level.m_8767_(ParticleTypes.f_123812_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 1, 0, 0, 0, 0);
		level.m_8767_(BEAM_DUST, impact.f_82479_, impact.f_82480_, impact.f_82481_, 80, 1.5, 1.5, 1.5, 0.2);

		level.m_5594_(null, BlockPos.m_274446_(impact), SoundEvents.f_11913_, SoundSource.PLAYERS, 4.0f, 0.5f);
	}

	//Visuals

	/*Main effect, double helix visual*/
	private void drawBeam(ServerLevel level, Vec3 start, Vec3 end)
	{
		Vec3 line = end.m_82546_(start);
		double length = line.m_82553_();
		if (length < 0.1)
			return;

		Vec3 dir = line.m_82490_(1.0 / length);

		//dir, u and v form an orthonormal frame
		Vec3 ref = Math.abs(dir.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 u = dir.m_82537_(ref).m_82541_();
		Vec3 v = dir.m_82537_(u).m_82541_();

		double seed = level.f_46441_.m_188500_() * Math.PI * 2;

		for (double d = 0; d <= length; d += 0.35)
		{
			// tighten helix near the endpoints
			double envelope = Math.min(1.0, Math.min(d, length - d) / 3.0);
			double amp = 0.7 * envelope;

			Vec3 axis = start.m_82549_(dir.m_82490_(d));

			for (int strand = 0; strand < 2; strand++)
			{
				// The strands are half a turn apart, so they sit on opposite sides of the axis,
				// and the twist advances 1.1 radians per unit of length.
				double phase = seed + d * 1.1 + strand * Math.PI;
				//small wobble along the beam
				double wobble = Math.sin(d * 0.35 + seed) * 0.3 * envelope;
				Vec3 p = axis.m_82549_(u.m_82490_(Math.cos(phase) * amp + wobble)).m_82549_(v.m_82490_(Math.sin(phase) * amp));
				level.m_8767_(BEAM_DUST, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
			}

			// core
			level.m_8767_(BEAM_DUST, axis.f_82479_, axis.f_82480_, axis.f_82481_, 1, 0.05, 0.05, 0.05, 0);
		}
	}

	// --- backlash (1/3 self-harm, 1/3 nothing, 1/3 destroy item) ---

	private void applyBacklash(ServerLevel level, LivingEntity caster, ItemStack pyro)
	{
		int roll = level.f_46441_.m_188503_(3);

		switch (roll)
		{
			case 0:
				caster.f_19802_ = 0;
				// Self-damage is 40% of the caster's own max health, which is 8 for a caster with
				// 20.
				caster.m_6469_(level.m_269111_().m_287172_(), caster.m_21233_() * BACKLASH_HEALTH_FRAC);
				break;

			case 1: break;

			default:
				if (DESTROY_CASTING_ITEM)
				{
					ItemStack casting = pyro;
					if (!casting.m_41619_())
					{
						casting.m_41774_(casting.m_41613_());
						level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 0.8f);
					}
				}
					break;
		}
	}

}
