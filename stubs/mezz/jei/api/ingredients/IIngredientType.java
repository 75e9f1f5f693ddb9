// Stand-in for JEI's IIngredientType: only what syvedor calls; not the real library.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
