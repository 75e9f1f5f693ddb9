// Stand-in for EMI's plugin loading: keeps what the plugins register; draws nothing; not the real library.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * EMI's registry feeds its recipe screens; this stub only keeps what the plugins register, in the
 * public lists.
 */
public class EmiRegistrations implements EmiRegistry {
    private final RecipeManager recipeManager;
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    public EmiRegistrations(RecipeManager recipeManager) { this.recipeManager = recipeManager; }
    public void run(EmiPlugin plugin) { plugin.register(this); }
    @Override public void addCategory(EmiRecipeCategory category) { if (!categories.contains(category)) categories.add(category); }
    @Override public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) { workstations.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation); }
    @Override public void addRecipe(EmiRecipe recipe) { recipes.add(recipe); }
    @Override public RecipeManager getRecipeManager() { return recipeManager; }
}
