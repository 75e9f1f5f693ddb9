// Stand-in for Minecraft's Enchantment: only what syvedor calls; not the real game.
package net.minecraft.world.item.enchantment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
public abstract class Enchantment {
    public final EnchantmentCategory category;
    /**
     * Rarity and slots are discarded, while the real class keeps both for its rarity and slot
     * lookups.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.category = category;
    }
    public boolean m_6081_(ItemStack stack) { return !stack.m_41619_() && category.m_7454_(stack.m_41720_()); }
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return m_6081_(stack); }
    public int m_44702_() { return 1; }
    public int m_6586_() { return 1; }
    public int m_6183_(int level) { return 1 + level * 10; }
    public int m_6175_(int level) { return m_6183_(level) + 5; }
    public boolean m_6591_() { return false; }
    public boolean m_6592_() { return false; }
    public boolean m_6594_() { return true; }
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
