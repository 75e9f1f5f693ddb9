// Stand-in for Minecraft's AbstractContainerMenu: only what syvedor calls; not the real game.
package net.minecraft.world.inventory;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }
    public MenuType<?> getType() { return menuType; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }
    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
    }
    protected static void m_38886_(ContainerData data, int count) {
        if (data.m_6499_() < count) throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + count);
    }
    // Valid while the block at the access position is still the given block and the player is within 8 blocks of its centre.
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }
    // Plain slot clicks: PICKUP takes, places, merges or swaps between the slot and the carried stack
    // (button 1 moves half / one); QUICK_MOVE runs quickMoveStack once.
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Out-of-range ids do nothing here, whereas in the game a PICKUP click at -999, outside
        // the window, drops the carried stack.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.m_8010_(player)) m_7648_(player, slotId);
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (carried.m_41619_() || !slot.m_5857_(carried)) return;
            int n = Math.min(button == 1 ? 1 : carried.m_41613_(), slot.maxStackSize(carried));
            slot.m_5852_(carried.m_41620_(n));
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
        } else if (carried.m_41619_()) {
            if (!slot.m_8010_(player)) return;
            int n = button == 1 ? (inSlot.m_41613_() + 1) / 2 : inSlot.m_41613_();
            ItemStack taken = slot.remove(n);
            carried = taken;
            if (slot.m_7993_().m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            slot.m_142406_(player, taken);
        } else if (slot.m_5857_(carried)) {
            if (ItemStack.m_150942_(inSlot, carried)) {
                int n = Math.min(button == 1 ? 1 : carried.m_41613_(), slot.maxStackSize(inSlot) - inSlot.m_41613_());
                if (n <= 0) return;
                carried.m_41774_(n);
                inSlot.m_41769_(n);
                if (carried.m_41619_()) carried = ItemStack.f_41583_;
                slot.m_6654_();
            } else if (slot.m_8010_(player) && carried.m_41613_() <= slot.maxStackSize(carried)) {
                ItemStack old = inSlot;
                slot.m_5852_(carried);
                carried = old;
                slot.m_142406_(player, old);
            }
        }
    }
    // Moves the stack into slots start..end-1 (backwards when reverse): first onto equal stacks, then into empty slots.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.m_7993_();
                if (pass == 0) {
                    if (there.m_41619_() || !ItemStack.m_150942_(there, stack)) continue;
                    int n = Math.min(stack.m_41613_(), Math.min(slot.maxStackSize(there), there.m_41741_()) - there.m_41613_());
                    if (n <= 0) continue;
                    there.m_41769_(n);
                    stack.m_41774_(n);
                    slot.m_6654_();
                    moved = true;
                } else if (there.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.maxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
