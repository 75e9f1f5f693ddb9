package syvedor.syvedor.other.soul_inuser;

import java.util.List;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

import syvedor.syvedor.registeries.ModRecipeTypes;

/**
 * Every implementation reports ESSENCE_INFUSING, the type the menu searches for.
 */
public interface EssenceInfusingRecipe extends Recipe<EssenceInfusingContainer> {

    default RecipeType<?> m_6671_() {
        return ModRecipeTypes.ESSENCE_INFUSING;
    }

    /** Number of XP levels consumed.
     */
    int getXpCost();

    /** Requirements for each input slot, in slot order.
     */
    List<InfusionSlotRequirement> getSlotRequirements();
}
