/*
 * Registers the essence_infusing recipe type under syvedor as an anonymous RecipeType whose only
 * override is toString. The serializer in ModRecipes uses the same path in a separate registry.
 */
package syvedor.syvedor.registeries;

import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipe;

public class ModRecipeTypes {
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "syvedor");

    public static final RegistryObject<RecipeType<EssenceInfusingRecipe>> ESSENCE_INFUSING =
            TYPES.register("essence_infusing", () -> new RecipeType<>() {
                @Override
                public String toString() {
                    // Returns the same text as the registered id, so printing the type shows
                    // syvedor:essence_infusing; change both together.
                    return "syvedor:essence_infusing";
                }
            });
}
