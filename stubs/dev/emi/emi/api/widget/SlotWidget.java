// Stand-in for EMI's SlotWidget: only what syvedor calls; not the real library.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;

public class SlotWidget extends Widget {
    public SlotWidget large(boolean large) { return this; }
    public SlotWidget recipeContext(EmiRecipe recipe) { return this; }
}
