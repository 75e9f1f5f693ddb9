// Stand-in for Minecraft's SimpleContainer: only what syvedor calls; not the real game.
package net.minecraft.world;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
public class SimpleContainer implements Container {
    private final List<ItemStack> items;
    public SimpleContainer(int size) { this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)); }
    public int m_6643_() { return items.size(); }
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack part = stack.m_41620_(amount);
        if (stack.m_41619_()) items.set(slot, ItemStack.f_41583_);
        m_6596_();
        return part;
    }
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }
    /**
     * The game also caps the stack at the container's maximum stack size; no cap is applied here.
     */
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }
    /**
     * The game's version notifies added listeners; nothing is notified here.
     */
    public void m_6596_() {}
    public boolean m_6542_(Player player) { return true; }
    public void m_6211_() {
        Collections.fill(items, ItemStack.f_41583_);
        m_6596_();
    }
    public String toString() { return items.toString(); }
}
