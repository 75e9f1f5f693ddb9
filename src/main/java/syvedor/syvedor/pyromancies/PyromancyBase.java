/*
 * Base type for every registered pyromancy. Subclasses supply the cooldown, type, texture, lord
 * flag and the cast itself, and the base maps the type to its required enchantment. Incendiar
 * reads getAnimation for its pose and animation name, and passes the result of isEnchantCorrect to
 * cast as isLord.
 */
package syvedor.syvedor.pyromancies;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import syvedor.syvedor.registeries.ModConfig;
import syvedor.syvedor.registeries.ModEnchantments;

public abstract class PyromancyBase {

    public enum PyromancyType {
        NORMAL,
        SOUL,
        NETHER,
        VOID
    }

    /**
     * Which animation the Incendiar plays while this pyromancy is cast.
     */
    public enum PyromancyAnimation {
        CAST,
        BOW
    }
    public enum PyrmancyTexture{
        NONE,
        ARROW
    }
    /**
     * Defaults to CAST, which Incendiar shows with the casting animation; only subclasses that
     * override this get BOW.
     */
    public PyromancyAnimation getAnimation() { return PyromancyAnimation.CAST; }


    public abstract int getCooldown();
    public abstract PyrmancyTexture getTextureForPyromancy();
    public abstract boolean isLordPyromancy();
    public abstract PyromancyType getPyromancyType();

    public abstract void cast(LivingEntity player, Level level, ItemStack pyromancyItem, boolean isLord);

    protected double getScalingMultiplier() {
        // Read from ModConfig on each call rather than cached.
        return ModConfig.SCALING_LIMIT_MULTIPLIER.get();
    }

    protected Enchantment getRequiredEnchantment() {
        return switch (getPyromancyType()) {
            case NORMAL -> ModEnchantments.NORMAL_PYRO.get();
            case SOUL   -> ModEnchantments.SOUL_PYRO.get();
            case NETHER -> ModEnchantments.NETHER_PYRO.get();
            case VOID   -> ModEnchantments.VOID_PYRO.get();
        };
    }

    public boolean isEnchantCorrect(ItemStack stack) {
        Enchantment required = getRequiredEnchantment();
        // A null required enchantment counts as not correct.
        if (required == null) return false;
        // Any level above zero on the stack passes.
        return EnchantmentHelper.getTagEnchantmentLevel(required, stack) > 0;
    }
}
