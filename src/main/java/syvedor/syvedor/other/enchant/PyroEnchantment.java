/*
 * An enchantment tied to a PyromancyType, whose item eligibility comes entirely from a predicate
 * given at construction. Both m_6081_ and the enchanting-table check run that predicate, so the
 * BREAKABLE category passed to super does not decide eligibility here. Both cost methods return 1
 * for every level.
 */
package syvedor.syvedor.other.enchant;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import syvedor.syvedor.pyromancies.PyromancyBase;

public class PyroEnchantment extends Enchantment {
    /**
     * Read back through getPyromancyType by callers that need the pyromancy this instance was
     * built with.
     */
    private final PyromancyBase.PyromancyType type;
    private final Predicate<ItemStack> allowed;

    public PyroEnchantment(PyromancyBase.PyromancyType type, Predicate<ItemStack> allowed) {
        super(Rarity.RARE, EnchantmentCategory.BREAKABLE,
                new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});
        this.type = type;
        this.allowed = allowed;
    }

    public PyromancyBase.PyromancyType getPyromancyType() {
        return type;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return allowed.test(stack);
    }

    
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Delegating keeps the table check identical to m_6081_, so both follow any change to the
        // predicate.
        return m_6081_(stack);
    }

    @Override
    public int m_6183_(int level) { return 1; }

    @Override
    public int m_6175_(int level) { return 1; }

    @Override
    public boolean m_6591_() { return true; }

    @Override
    public boolean m_6594_() { return false; }
}
