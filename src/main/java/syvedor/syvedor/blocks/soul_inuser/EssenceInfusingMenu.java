/*
 * Menu for the essence infuser, with three input slots, a take-only result slot, the player
 * inventory and four synced integers: progress, total time, towers and required towers. The short
 * constructor makes empty containers, fresh data and no level access; the full one takes them from
 * its caller. Slot order is 0 to 2 inputs, 3 result, 4 to 30 inventory and 31 to 39 hotbar, and
 * shift-clicking depends on these indices.
 */
package syvedor.syvedor.blocks.soul_inuser;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import syvedor.syvedor.registeries.ModTags;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;

public class EssenceInfusingMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOTS = 3;
    private static final int OUTPUT_INDEX = 3;
    private static final int INV_START = 4;

    private final ContainerLevelAccess access;
    private final ContainerData data;

    public EssenceInfusingMenu(int id, Inventory inv) {
        this(id, inv, new SimpleContainer(INPUT_SLOTS), new SimpleContainer(1), new SimpleContainerData(4), ContainerLevelAccess.f_39287_);
    }

    public EssenceInfusingMenu(int id, Inventory inv, Container inputContainer, Container resultContainer,
                               ContainerData data, ContainerLevelAccess access) {
        super(RegisteryMenus.ESSENCE_INFUSING_MENU.get(), id);
        // These checks throw if a container or the data set is smaller than the slots and indices
        // used below.
        m_38869_(inputContainer, INPUT_SLOTS);
        m_38869_(resultContainer, 1);
        m_38886_(data, 4);
        this.access = access;
        this.data = data;
        // Registers the four values for syncing to the client menu; the getters read them by index
        // 0 to 3.
        this.m_38884_(this.data);

        // slot 0 -> item for infusing
        m_38897_(new TaggedInputSlot(inputContainer, 0, 44, 35, ModTags.Items.INFUSER_ITEM));
        // slot 1 -> essence
        m_38897_(new TaggedInputSlot(inputContainer, 1, 62, 35, ModTags.Items.ESSENCES));
        // slot 2 -> untagged input
        m_38897_(new Slot(inputContainer, 2, 80, 35));
        // slot 3 -> the result
        m_38897_(new InfusionResultSlot(resultContainer, 0, 134, 35));

        // player inventory
        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 9; ++j) {
                m_38897_(new Slot(inv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        for(int i = 0; i < 9; ++i) {
            m_38897_(new Slot(inv, i, 8 + i * 18, 142));
        }
    }



    public int getProgress() { return data.m_6413_(0); }
    public int getTotalTime() { return data.m_6413_(1); }
    public int getTowers() { return data.m_6413_(2); }
    public int getRequiredTowers() { return data.m_6413_(3); }
    public boolean isWorking() { return getProgress() > 0; }

    public int getProgressScaled(int pixels) {
        // Example: progress 100 of total 200 with 26 pixels gives 100*26/200 = 13. A zero total
        // returns 0 instead of dividing, and progress past the total is capped at the pixel width.
        int max = getTotalTime();
        return max > 0 ? Math.min(pixels, getProgress() * pixels / max) : 0;
    }

    @Override
    public boolean m_6875_(Player player) {
        // With the empty access from the short constructor there is no position to test, so this
        // check passes.
        return m_38889_(access, player, RegisteryItems_Blocks.ESSENCE_INFUSER.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Moves the clicked slot's stack between sections and returns a copy of the original.
        // EMPTY means nothing moved, which stops the caller repeating the move.
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index == OUTPUT_INDEX) {
            // Result slot -> player inventory
            if (!m_38903_(stack, INV_START, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (index < INPUT_SLOTS) {
            // Input slot -> player inventory
            if (!m_38903_(stack, INV_START, f_38839_.size(), false)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Player inventory -> input slots
            if (!m_38903_(stack, 0, INPUT_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // An unchanged count means there was no room anywhere.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, stack);
        return copy;
    }

}
