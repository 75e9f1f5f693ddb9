package syvedor.syvedor.blocks.soul_inuser;

import java.util.List;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

import syvedor.syvedor.registeries.ModRecipeTypes;

/**
 * Recipes of this type are matched against an EssenceInfusingContainer.
 */
public interface EssenceInfusingRecipe extends Recipe<EssenceInfusingContainer> {
    @Override
    default RecipeType<?> m_6671_() {
        return ModRecipeTypes.ESSENCE_INFUSING.get();
    }

    /**
     * The implementation clamps this to 1-4.
     */
    int getRequiredTowers();

    /** Recipe duration in ticks; default 200 (10 sec). */
    default int getCraftTime() {
        return 200;
    }

    /** XP cost to complete the infusion. Currently equal to required towers. */
    @Deprecated
    default int getXpCost() {
        return getRequiredTowers();
    }

    /**
     * Entry i is checked against container slot i.
     */
    List<InfusionSlotRequirement> getSlotRequirements();
}
