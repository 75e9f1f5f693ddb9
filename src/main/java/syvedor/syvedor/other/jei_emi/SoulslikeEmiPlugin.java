/*
 * EMI entrypoint that registers the infusing category and marks the infuser item as its
 * workstation. It then wraps every ESSENCE_INFUSING recipe from EMI's recipe manager in an
 * InfusingEmiRecipe. Each wrapper returns INFUSING_CATEGORY from getCategory, which is how its
 * recipe ends up in this category.
 */
package syvedor.syvedor.other.jei_emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipe;
import syvedor.syvedor.registeries.ModRecipeTypes;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

@EmiEntrypoint
public class SoulslikeEmiPlugin implements EmiPlugin {

    /**
     * Shares the id syvedor:essence_infusing with the JEI type. It is static so
     * InfusingEmiRecipe can return it.
     */
    public static final EmiRecipeCategory INFUSING_CATEGORY = new EmiRecipeCategory(
            new ResourceLocation("syvedor", "essence_infusing"),
            EmiStack.of(RegisteryItems_Blocks.ESSENCE_INFUSER.get()));

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(INFUSING_CATEGORY);
        // The workstation stack is the same infuser item as the category icon.
        registry.addWorkstation(INFUSING_CATEGORY, EmiStack.of(RegisteryItems_Blocks.ESSENCE_INFUSER.get()));

        // Recipes come from EMI's registry instead of the client level that the JEI plugin reads.
        for (EssenceInfusingRecipe recipe : registry.getRecipeManager()
                .m_44013_(ModRecipeTypes.ESSENCE_INFUSING.get())) {
            registry.addRecipe(new InfusingEmiRecipe(recipe));
        }
    }
}
