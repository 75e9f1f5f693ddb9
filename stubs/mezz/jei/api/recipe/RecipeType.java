// Stand-in for JEI's RecipeType: only what syvedor calls; not the real library.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;
    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(namespace, path), recipeClass);
    }
    public ResourceLocation getUid() { return uid; }
    public Class<? extends T> getRecipeClass() { return recipeClass; }
    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> t && t.uid.equals(uid); }
    @Override public int hashCode() { return uid.hashCode(); }
    @Override public String toString() { return "RecipeType[" + uid + "]"; }
}
