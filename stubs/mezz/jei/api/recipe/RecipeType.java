// Stand-in for JEI's RecipeType: only what syvedor calls; not the real library.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    public RecipeType(ResourceLocation uid) {
        this.uid = uid;
    }
    /**
     * Drops recipeClass; JEI's RecipeType keeps it for getRecipeClass.
     */
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(namespace, path));
    }
    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> t && t.uid.equals(uid); }
    @Override public int hashCode() { return uid.hashCode(); }
    @Override public String toString() { return "RecipeType[" + uid + "]"; }
}
