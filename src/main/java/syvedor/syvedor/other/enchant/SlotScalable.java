/*
 * An interface for items whose miracle slot count is a base value raised by the SLOT_CAPACITY
 * enchantment level on the stack.
 */
package syvedor.syvedor.other.enchant;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import syvedor.syvedor.registeries.ModEnchantments;

public interface SlotScalable {
    int getBaseMiracleSlot();

    default int getMiracleSlot(ItemStack stack) {
        int enchantLevel = EnchantmentHelper.m_44843_(ModEnchantments.SLOT_CAPACITY.get(), stack);
        // With a base of 2 and level 3, this returns 5.
        return getBaseMiracleSlot() + enchantLevel; // 1 slot per level
    }
}
