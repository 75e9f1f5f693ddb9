// Stand-in for Minecraft's SetItemCountFunction: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction implements LootItemFunction {
    private final NumberProvider value;
    public SetItemCountFunction(NumberProvider value) { this.value = value; }
    public static LootItemFunction.Builder m_165412_(NumberProvider value) { return () -> new SetItemCountFunction(value); }
    @Override
    public ItemStack apply(ItemStack stack, LootContext ctx) {
        // There is no clamp here, while Minecraft's keeps the count between zero and the stack's
        // max size.
        stack.m_41764_(value.getInt(ctx));
        return stack;
    }
}
