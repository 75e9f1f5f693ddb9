// Stand-in for Minecraft's EnchantmentHelper: only what syvedor calls; not the real game.
package net.minecraft.world.item.enchantment;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
// Levels are read from the stack's "Enchantments" list of {id, lvl}.
public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_() || stack.m_41783_() == null) return 0;
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment);
        if (id == null) return 0;
        ListTag list = stack.m_41783_().m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
        }
        return 0;
    }
    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) { return m_44843_(enchantment, stack); }
}
