package syvedor.syvedor.miracles.castable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.void_hole.void_Hole;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Lord miracle of the VOID type: opens a void hole where the caster stands. The hole keeps its
 * owner inside and grows with the owner's level.
 */
public class Call_Of_the_VOID extends MiracleBase {

    @Override public int getCooldown() { return 1200; }
    @Override public MiracleTarget getTargetType() { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation() { return MiracleAnimation.BLOCK; }
    @Override public Texture getTextureForTalisman() { return Texture.NONE; }
    @Override public MiracleType getType() { return MiracleType.VOID; }
    @Override public boolean isLordMiracle() { return true; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman,
                     Talisman.Enhancer enhancer, int xpLevel) {
        if (level.m_5776_()) return;

        void_Hole hole = new void_Hole(Registery_Entities.VOID_HOLE.get(), level);
        hole.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
        hole.setOwner(caster);
        // The VOID enhancer doubles the level the hole works with; setXpLevel caps it at 100
        // times the scaling multiplier.
        hole.setXpLevel(enhancer == Talisman.Enhancer.VOID_ENHANCING ? xpLevel * 2 : xpLevel);
        level.m_7967_(hole);
    }
}
