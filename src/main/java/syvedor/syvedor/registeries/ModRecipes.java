package syvedor.syvedor.registeries;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "syvedor");

    /**
     * A recipe file whose type is syvedor:essence_infusing is read with this serializer.
     * Renaming the id breaks every such file.
     */
    public static final RegistryObject<EssenceInfusingRecipeSerializer> ESSENCE_INFUSING_SERIALIZER =
            SERIALIZERS.register("essence_infusing", EssenceInfusingRecipeSerializer::new);
}
