// Stand-in for Minecraft's Enchantments: only what syvedor calls; not the real game.
package net.minecraft.world.item.enchantment;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
// Each constant is registered into BuiltInRegistries.ENCHANTMENT under its vanilla id when created.
public class Enchantments {
    public static final Enchantment f_44979_ = register("bane_of_arthropods", 5, Enchantment.Rarity.UNCOMMON);
    public static final Enchantment f_44985_ = register("silk_touch", 1, Enchantment.Rarity.VERY_RARE);
    private static Enchantment register(String name, int maxLevel, Enchantment.Rarity rarity) {
        Enchantment e = new Enchantment(rarity, EnchantmentCategory.BREAKABLE, new EquipmentSlot[]{EquipmentSlot.MAINHAND}) {
            @Override public int m_6586_() { return maxLevel; }
        };
        BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation("minecraft", name), e);
        return e;
    }
}
