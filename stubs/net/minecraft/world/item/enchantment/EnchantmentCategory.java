// Stand-in for Minecraft's EnchantmentCategory: only what syvedor calls; not the real game.
package net.minecraft.world.item.enchantment;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
// A class rather than an enum, so Forge's create(name, predicate) can add categories.
public class EnchantmentCategory {
    public static final EnchantmentCategory BREAKABLE = new EnchantmentCategory(item -> item.maxDamage() > 0);
    private final Predicate<Item> predicate;
    private EnchantmentCategory(Predicate<Item> predicate) {
        this.predicate = predicate;
    }
    public static EnchantmentCategory create(String name, Predicate<Item> predicate) { return new EnchantmentCategory(predicate); }
    public boolean m_7454_(Item item) { return item != null && predicate.test(item); }
}
