/*
 * An enchantment limited by a custom category to items that implement SlotScalable, with four
 * levels whose cost range climbs by 20 per level.
 */
package syvedor.syvedor.other.enchant;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SlotCapacityEnchantment extends Enchantment {
    public SlotCapacityEnchantment() {
        super(
                Enchantment.Rarity.VERY_RARE,
                EnchantmentCategory.create("SLOT_SCALABLE", item -> item instanceof SlotScalable),
                new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}
        );
    }

    @Override
    public int m_6586_() {
        return 4;
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 gives 30, and level 4 gives 30 + 3 * 20 = 90.
        return 30 + (level - 1) * 20;
    }

    @Override
    public int m_6175_(int level) {
        // The upper bound is always 50 above the lower one: 80 at level 1 and 140 at level 4.
        return this.m_6183_(level) + 50;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }
}
