/*
 * Void-type pyromancy that, when cast, creates a FIRE_WHIRL entity, places and orients it from
 * values read from the caster, passes the caster to it, gives it a motion vector built from the
 * caster's look vector and adds it to the server level. The other methods return fixed settings:
 * cooldown 1200, ARROW texture, BOW animation, and not a lord pyromancy.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class VoidFireWhirl extends PyromancyBase {

	@Override
	public int getCooldown() {
		return 1200;
	}
	public PyrmancyTexture getTextureForPyromancy() {
	return PyrmancyTexture.ARROW;}
	@Override
	public PyromancyAnimation getAnimation() {
		return PyromancyAnimation.BOW;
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
		ServerLevel serverLevel = (ServerLevel) level;

		Vec3 look = player.m_20154_();

		Projectile whirl = (Projectile) Registery_Entities.FIRE_WHIRL.get().m_20615_(serverLevel);
		// The entity factory may return null, and then nothing is spawned and the cast has no
		// effect.
		if (whirl != null) {
			whirl.m_7678_(player.m_20185_(), player.m_20188_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
			whirl.f_19859_ = player.m_146908_();
			whirl.f_19860_ = player.m_146909_();
			whirl.m_5602_(player);

			// Each component of look is doubled, so (0, 0.5, 1) becomes (0, 1, 2).
			whirl.m_20334_(look.f_82479_ * 2.0, look.f_82480_ * 2.0, look.f_82481_ * 2.0);

			serverLevel.m_7967_(whirl);

		}
	}
}
