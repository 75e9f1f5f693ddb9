// Stand-in for JEI's RecipeIngredientRole: only what syvedor calls; not the real library.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT }
