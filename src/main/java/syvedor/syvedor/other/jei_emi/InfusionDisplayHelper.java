/*
 * For each item the ingredient matches, returns a one-count copy that carries every required
 * enchantment at its minimum level, so the shown stack meets the requirement.
 */
package syvedor.syvedor.other.jei_emi;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import syvedor.syvedor.blocks.soul_inuser.InfusionSlotRequirement;

/** Builds representative item stacks for a slot requirement (shared by JEI and EMI). */
public class InfusionDisplayHelper {

    public static List<ItemStack> getDisplayStacks(InfusionSlotRequirement req) {
        return Arrays.stream(req.getIngredient().m_43908_()).map(s -> {
            // Working on a copy leaves the ingredient's own stacks unchanged.
            ItemStack copy = s.m_41777_();
            copy.m_41764_(1);
            for (InfusionSlotRequirement.EnchantRequirement e : req.getEnchantments()) {
                // When the requirement has no enchantments, the loop does nothing and the copy
                // stays plain.
                copy.m_41663_(e.enchantment, e.minLevel);
            }
            return copy;
        }).toList();
    }
}
