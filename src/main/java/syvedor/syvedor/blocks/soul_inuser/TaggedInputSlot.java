/*
 * Adds a menu slot that only accepts item stacks carrying one given item tag.
 */
package syvedor.syvedor.blocks.soul_inuser;

import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TaggedInputSlot extends Slot {

    private final TagKey<Item> allowedTag;

    public TaggedInputSlot(Container container, int slot, int x, int y, TagKey<Item> allowedTag) {
        super(container, slot, x, y);
        this.allowedTag = allowedTag;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // Only this slot's placement check looks at the tag; the container itself accepts any
        // item.
        return stack.m_204117_(allowedTag);
    }
}
