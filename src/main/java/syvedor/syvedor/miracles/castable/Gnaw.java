package syvedor.syvedor.miracles.castable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.gnawentity;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * "Gnaw" shoots a gnawentity projectile straight along the caster's look direction.
 */
public class Gnaw extends MiracleBase {

    /**
     * The look vector has unit length, so the projectile leaves at 0.4 blocks per tick.
     */
    private static final float SPEED = 0.40f;

    @Override
    public int getCooldown() {
        return 120;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.VOID;
    }

    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        // Server only. Damage is castLevel / 5, capped at 15 × multiplier. castLevel 50 gives 10;
        // castLevel 100 with multiplier 1 is capped at 15.
        if (level.m_5776_()) return;

        // Damage grows with the cast level, capped by the scaling multiplier
        float baseDamage = Math.min(castLevel / 5.0f, (float) (15 * getScalingMultiplier()));

        // Spawn a gnawentity
        gnawentity orb = new gnawentity(Registery_Entities.GNAW.get(), level, baseDamage);

        // Position the projectile in front of the caster
        Vec3 look = caster.m_20154_();
        // Spawns one block ahead horizontally and just below the eyes. The vertical part of the
        // look is left out of the position but kept in the velocity.
        orb.m_6034_(caster.m_20185_() + look.f_82479_, caster.m_20188_() - 0.1, caster.m_20189_() + look.f_82481_);
        orb.m_5602_(caster);

        // Give it a straight-line velocity
        orb.m_20334_(look.f_82479_ * SPEED, look.f_82480_ * SPEED, look.f_82481_ * SPEED);

        level.m_7967_(orb);
    }
}
