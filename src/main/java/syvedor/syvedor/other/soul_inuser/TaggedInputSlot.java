/*
 * Input slot that rejects any stack outside one item tag. The infusing menu uses it to hold
 * talismans in slot 0 and essences in slot 1, while slot 2 stays a plain slot.
 */
package syvedor.syvedor.other.soul_inuser;

import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TaggedInputSlot extends Slot {
    private final TagKey<Item> allowedTag;

    public TaggedInputSlot(Container container, int slot, int x, int y,
                          TagKey<Item> allowedTag) {
        super(container, slot, x, y);
        this.allowedTag = allowedTag;
    }

    /**
     * Only allow items that match the specified tag.
     */
    @Override
    public boolean m_5857_(ItemStack stack) {
        return stack.m_204117_(this.allowedTag);
    }
}
