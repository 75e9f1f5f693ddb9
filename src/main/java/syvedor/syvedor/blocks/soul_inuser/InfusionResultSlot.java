/*
 * Result slot that refuses every placement, so items can only be taken out of it, never put in,
 * including by shift-click.
 */
package syvedor.syvedor.blocks.soul_inuser;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class InfusionResultSlot extends Slot {
    public InfusionResultSlot(Container resultContainer, int slot, int x, int y) {
        super(resultContainer, slot, x, y);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }
}
