// Stand-in for JEI's IGuiHelper: only what syvedor calls; not the real library.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.ingredients.IIngredientType;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);
    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
    IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle);
}
