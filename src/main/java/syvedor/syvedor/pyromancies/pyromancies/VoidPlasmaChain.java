/*
 * Void-type pyromancy that tests along the caster's look line for the first valid living target,
 * then chains damage from target to target. strike damages the current target, shows particles and
 * plays a sound, then picks the nearest unhit valid entity within jumpRadius and schedules itself
 * on that entity through DelayedTasks. One HashSet of UUIDs is shared by every step of a chain, so
 * no entity is struck twice. A full charge raises range, jump count and jump radius.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Particle_Registery;

public class VoidPlasmaChain extends PyromancyBase {
	private static final float MIN_DAMAGE = 2.0f;
	private static final float PERCENT = 0.004f;
	// ticks between bounces
	private static final int JUMP_DELAY = 3;

	@Override
	public int getCooldown() {
		return 120;
	}

	@Override
	public PyrmancyTexture getTextureForPyromancy() {
		return PyrmancyTexture.NONE;
	}

	@Override
	public boolean isLordPyromancy() {
		return false;
	}

	@Override
	public PyromancyType getPyromancyType() {
		return PyromancyType.VOID;
	}

	@Override
	public void cast(LivingEntity player, Level level, ItemStack itemStack, boolean isFullyCharged) {
		if (level.f_46443_) return;
		if (!(level instanceof ServerLevel server)) return;

		// Full charge gives range 28, 7 further jumps and radius 8; otherwise 20, 4 and 6.
		double range = isFullyCharged ? 28 : 20;
		int maxJumps = isFullyCharged ? 7 : 4;
		double jumpRadius = isFullyCharged ? 8 : 6;

		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20154_();
		Vec3 end = eye.m_82549_(look.m_82490_(range));
		AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
		// Only entities that pass isValid are returned, so the cast of hit.m_82443_ to
		// LivingEntity below always holds.
		EntityHitResult hit = ProjectileUtil.m_37304_(
				level, player, eye, end, box, e -> isValid(e, player));

		// With no target there is no beam, sound or damage, and nothing is scheduled.
		if (hit == null) return;

		LivingEntity first = (LivingEntity) hit.m_82443_();

		beam(server, eye.m_82520_(0, -0.3, 0), center(first));
		server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8f, 1.4f);

		// A new set for each cast, so separate chains never block each other's targets.
		strike(server, player, first, maxJumps, jumpRadius, new HashSet<>());
	}

	private void strike(ServerLevel server, LivingEntity caster, LivingEntity current,
						int remaining, double jumpRadius, Set<UUID> hit) {
		// A target that fails m_6084_ by the time a delayed step runs ends the chain there, and it
		// is not recorded.
		if (!current.m_6084_()) return;
		// Recorded before the next search, so current can never pick itself as the next target.
		hit.add(current.m_20148_());

		// Damage is the larger of MIN_DAMAGE and m_21233_ times PERCENT. For example, 100 gives
		// 0.4, so 2.0 is used, while 1000 gives 4.0.
		float damage = Math.max(MIN_DAMAGE, current.m_21233_() * PERCENT);
		current.m_6469_(server.m_269111_().m_287172_(), damage);

		Vec3 c = center(current);
		server.m_8767_(Particle_Registery.VOID_FIRE_FLAME.get(),
				c.f_82479_, c.f_82480_, c.f_82481_, 12, 0.3, 0.3, 0.3, 0.04);
		server.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_,
				SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8f, 0.5f + hit.size() * 0.1f);

		// This check comes after the damage, so the target reached at remaining 0 is still struck;
		// with maxJumps 4 a chain hits up to 5 entities.
		if (remaining <= 0) return;

		// Candidates are in current's box grown by jumpRadius, pass isValid, are not yet hit and
		// pass current.m_142582_; the one with the smallest m_20280_ to current wins.
		LivingEntity next = server.m_6443_(
						LivingEntity.class,
						current.m_20191_().m_82400_(jumpRadius),
						e -> isValid(e, caster)
								&& !hit.contains(e.m_20148_())
								&& current.m_142582_(e))
				.stream()
				.min((a, b) -> Double.compare(
						a.m_20280_(current), b.m_20280_(current)))
				.orElse(null);
		if (next == null) return;

		beam(server, c, center(next));

		// Scheduled instead of called directly, so each bounce lands JUMP_DELAY later; the same
		// hit set and jumpRadius carry over while remaining drops by one.
		DelayedTasks.run(JUMP_DELAY, () ->
				strike(server, caster, next, remaining - 1, jumpRadius, hit));
	}

	/**
	 * Shared by the first line test and every bounce, so both apply the same exclusions.
	 */
	private boolean isValid(Entity e, LivingEntity caster) {
		if (!(e instanceof LivingEntity living)) return false;
		if (e == caster || !living.m_6084_() || e.m_5833_()) return false;
		if (e instanceof Player p && p.m_7500_()) return false;
		return !caster.m_7307_(e);
	}

	/**
	 * The point half of m_20206_ above m_20182_ serves as both beam end and particle origin.
	 */
	private Vec3 center(LivingEntity e) {
		return e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0);
	}

	private void beam(ServerLevel server, Vec3 from, Vec3 to) {
		// About three particles per unit of distance, with both ends included. A distance of 2.5
		// gives 7 steps and 8 points. A distance of 0 still gives 1 step, which keeps i / steps
		// defined.
		int steps = Math.max(1, (int) (from.m_82554_(to) * 3));
		for (int i = 0; i <= steps; i++) {
			Vec3 p = from.m_165921_(to, (double) i / steps);
			server.m_8767_(Particle_Registery.VOID_FIRE_FLAME.get(),
					p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03, 0.03, 0.03, 0.0);
		}
	}
}
