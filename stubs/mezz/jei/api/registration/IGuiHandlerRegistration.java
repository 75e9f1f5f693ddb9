// Stand-in for JEI's IGuiHandlerRegistration: only what syvedor calls; not the real library.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

public interface IGuiHandlerRegistration {
    void addRecipeClickArea(Class<?> screenClass, int x, int y, int width, int height, RecipeType<?>... recipeTypes);
}
