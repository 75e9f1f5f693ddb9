// Stand-in for EMI's EmiRecipeCategory: only what syvedor calls; not the real library.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
    private final ResourceLocation id;
    public EmiRecipeCategory(ResourceLocation id, EmiIngredient icon) {
        this.id = id;
    }
    @Override public String toString() { return "EmiRecipeCategory[" + id + "]"; }
}
