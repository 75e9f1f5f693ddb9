/*
 * Defines a very rare enchantment for SlotScalable items held in either hand, with fixed return
 * values and a pair of costs that scale with level.
 */
package syvedor.syvedor.other.enchant;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SoulCapacityEnchantment extends Enchantment {
    public SoulCapacityEnchantment() {
        // The category's only test is an instanceof check on the item.
        super(Rarity.VERY_RARE, EnchantmentCategory.create("SLOT_SCALABLE", item -> item instanceof SlotScalable), new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});
    }

    @Override
    public int m_44702_() {
        return 1;
    }

    @Override
    public int m_6586_() {
        return 4;
    }

    @Override
    public boolean m_6591_() {
        return false;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public int m_6183_(int level) {
        // Level 3 gives 30 + 2 * 20 = 70.
        return 30 + (level - 1) * 20;
    }

    @Override
    public int m_6175_(int level) {
        // Always 50 above m_6183_, so level 3 gives 120.
        return m_6183_(level) + 50;
    }
}
