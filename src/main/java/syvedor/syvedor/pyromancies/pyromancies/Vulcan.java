/*
 * Lord pyromancy of NORMAL type that, when worldIn.m_5776_() is false, creates one VulcanicSpear
 * with the caster, passes the empowered flag to it, launches it through m_37251_ using the
 * caster's two rotations and the values 0.0, 1.5 and 1.0, then adds it to the level. Its cooldown
 * is 800, with ARROW texture and BOW animation.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.spear.vulcanic.VulcanicSpear;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class Vulcan extends PyromancyBase {
	@Override
	public int getCooldown() {
		return 800;
	}

	@Override
	public PyrmancyTexture getTextureForPyromancy() {
		return PyrmancyTexture.ARROW;
	}
	public PyromancyAnimation getAnimation() {
		return PyromancyAnimation.BOW;}
	@Override
	public boolean isLordPyromancy() {
		return true;
	}

	@Override
	public PyromancyType getPyromancyType() {
		return PyromancyType.NORMAL;
	}

	public void cast(LivingEntity player, Level worldIn, ItemStack pyromancy, boolean empowered) {
			if (!worldIn.m_5776_()) {

				VulcanicSpear spear = new VulcanicSpear(
						Registery_Entities.VULCANIC_SPEAR.get(),
						worldIn,
						player
				);

				// The empowered flag from cast goes straight to the spear and affects nothing else
				// in this method.
				spear.setVulcanic(empowered);

				spear.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
				worldIn.m_7967_(spear);

			}
		}
}
