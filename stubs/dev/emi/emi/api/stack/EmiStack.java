// Stand-in for EMI's EmiStack: only what syvedor calls; not the real library.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class EmiStack implements EmiIngredient {
    private final ItemStack stack;
    private EmiStack(ItemStack stack) { this.stack = stack; }
    /**
     * An empty stack is wrapped as is; EMI returns EmiStack.EMPTY.
     */
    public static EmiStack of(ItemStack stack) { return new EmiStack(stack.m_41777_()); }
    public static EmiStack of(ItemLike item) { return new EmiStack(new ItemStack(item)); }
    public ItemStack getItemStack() { return stack; }
    @Override public List<EmiStack> getEmiStacks() { return List.of(this); }
    @Override public String toString() { return "EmiStack[" + stack + "]"; }
}
