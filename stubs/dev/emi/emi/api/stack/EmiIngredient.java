// Stand-in for EMI's EmiIngredient: only what syvedor calls; not the real library.
package dev.emi.emi.api.stack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.crafting.Ingredient;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();
    /**
     * An empty ingredient gives an empty list here; EMI returns EmiStack.EMPTY.
     */
    static EmiIngredient of(Ingredient ingredient) {
        List<EmiStack> stacks = Arrays.stream(ingredient.m_43908_()).map(EmiStack::of).toList();
        return () -> stacks;
    }
    static EmiIngredient of(List<? extends EmiIngredient> list) {
        List<EmiStack> stacks = new ArrayList<>();
        for (EmiIngredient i : list) stacks.addAll(i.getEmiStacks());
        return () -> stacks;
    }
}
