// Stand-in for Minecraft's Items: only what syvedor calls; not the real game.
package net.minecraft.world.item;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
// Each constant is registered into BuiltInRegistries.ITEM under its vanilla id when created.
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42396_ = register("netherite_axe", new Item(new Item.Properties().m_41487_(1).m_41486_()));
    public static final Item f_42430_ = register("golden_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42433_ = register("golden_axe", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42545_ = register("ender_eye", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    // The golden armour that PiglinAi.m_34808_ looks for on a player.
    public static final Item GOLDEN_HELMET = register("golden_helmet", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41487_(1)));
    // The bow skeletons spawn with, and the arrows a bow or crossbow takes.
    public static final Item BOW = register("bow", new Item(new Item.Properties().m_41503_(384)));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
