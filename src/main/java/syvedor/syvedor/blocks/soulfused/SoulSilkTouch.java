package syvedor.syvedor.blocks.soulfused;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * The only tool test in the family: any level of Silk Touch on the
 * breaking tool → intact block as the drop, no blast.
 *
 * <p>One method keeps every call site converging on the same answer.
 */
public final class SoulSilkTouch {

    private SoulSilkTouch() {}

    /** True when {@code tool} can break a soul-fused block without
     *  triggering its blast. */
    public static boolean has(ItemStack tool) {
        // Null and empty stacks count as no Silk Touch, so callers can pass an absent tool.
        if (tool == null || tool.m_41619_()) return false;
        // Any Silk Touch level of 1 or more qualifies.
        return EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0;
    }
}
