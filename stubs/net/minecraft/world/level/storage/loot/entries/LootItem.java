// Stand-in for Minecraft's LootItem: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolEntryContainer {
    private final ItemLike item;
    private final List<LootItemFunction> functions;
    public LootItem(ItemLike item, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.item = item;
        this.functions = functions;
    }
    public static Builder m_79579_(ItemLike item) { return new Builder(item); }
    @Override
    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        ItemStack stack = new ItemStack(item);
        for (LootItemFunction f : functions) stack = f.apply(stack, ctx);
        // One stack passes even when it is over the item's max size, while Minecraft splits it
        // into several.
        if (!stack.m_41619_()) out.accept(stack);
    }
    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final ItemLike item;
        private final List<LootItemFunction> functions = new ArrayList<>();
        public Builder(ItemLike item) { this.item = item; }
        @Override protected Builder getThis() { return this; }
        public Builder m_79078_(LootItemFunction.Builder function) { functions.add(function.build()); return this; }
        @Override public LootPoolEntryContainer build() { return new LootItem(item, new ArrayList<>(conditions), new ArrayList<>(functions)); }
    }
}
