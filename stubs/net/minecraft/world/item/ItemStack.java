// Stand-in for Minecraft's ItemStack: only what syvedor calls; not the real game.
package net.minecraft.world.item;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }
    public static ItemStack m_41712_(CompoundTag nbt) {
        Item item = BuiltInRegistries.ITEM.m_7745_(ResourceLocation.m_135820_(nbt.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.m_128441_("tag")) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }
    /**
     * Count is written as an int here, while the real stack writes it as a byte, so counts above
     * 127 do not wrap in this stub.
     */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = item == null ? null : BuiltInRegistries.ITEM.m_7981_(item);
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128405_("Count", count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }
    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }
    public boolean m_204117_(TagKey<Item> key) { return !m_41619_() && key.contains(BuiltInRegistries.ITEM.m_7981_(item)); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { this.count += amount; }
    public void m_41774_(int amount) { this.count -= amount; }
    public int m_41741_() { return m_41619_() ? 64 : item.maxStackSize(); }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    public ItemStack m_255036_(int count) {
        ItemStack copy = m_41777_();
        if (!copy.m_41619_()) copy.count = count;
        return copy;
    }
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(n);
        m_41774_(n);
        return part;
    }
    /**
     * Two empty stacks whose tags differ give false here, while the real method treats any two
     * empty stacks as matching.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        return java.util.Objects.equals(a.tag, b.tag);
    }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public boolean m_41763_() { return !m_41619_() && item.maxDamage() > 0; }
    public int m_41776_() { return m_41619_() ? 0 : item.maxDamage(); }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    // Adds damage; when it reaches the maximum the stack breaks (shrinks by one) and onBroken runs.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Damage is added as given, with no Unbreaking roll and no exemption for creative-mode
        // players, both of which the real method applies.
        if (!m_41763_() || amount <= 0) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        ListTag list = root.m_128437_("Enchantments", 10);
        CompoundTag entry = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment);
        entry.m_128359_("id", String.valueOf(id));
        entry.m_128405_("lvl", level);
        list.add(entry);
        root.m_128365_("Enchantments", list);
    }
    public boolean isPiglinCurrency() { return m_150930_(Items.GOLD_INGOT); }
    public String toString() { return m_41613_() + " " + (m_41619_() ? "air" : item); }
}
