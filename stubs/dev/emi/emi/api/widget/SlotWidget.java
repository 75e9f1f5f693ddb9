// Stand-in for EMI's SlotWidget: only what syvedor calls; not the real library.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget extends Widget {
    public boolean large;
    public EmiRecipe recipe;
    public SlotWidget(EmiIngredient stack, int x, int y) { super("slot", x, y, stack); }
    public SlotWidget large(boolean large) { this.large = large; return this; }
    public SlotWidget recipeContext(EmiRecipe recipe) { this.recipe = recipe; return this; }
}
