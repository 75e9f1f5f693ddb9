/*
 * JEI plugin registered under syvedor:jei_plugin. It adds the essence infusing category and feeds
 * it every recipe of the ESSENCE_INFUSING type from the client level's recipe manager. It marks
 * the infuser item as that category's catalyst and puts a recipe click area on
 * EssenceInfusingScreen. The recipes and the catalyst all use EssenceInfusingCategory.TYPE, which
 * links them to the category.
 */
package syvedor.syvedor.other.jei_emi;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipe;
import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingScreen;
import syvedor.syvedor.registeries.ModRecipeTypes;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

@JeiPlugin
public class ModJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("syvedor", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration reg) {
        reg.addRecipeCategories(new EssenceInfusingCategory(reg.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration reg) {
        // Reads from the client level, so a world has to be loaded when JEI calls this method.
        List<EssenceInfusingRecipe> recipes = Minecraft.m_91087_().f_91073_.m_7465_()
                .m_44013_(ModRecipeTypes.ESSENCE_INFUSING.get());
        reg.addRecipes(EssenceInfusingCategory.TYPE, recipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration reg) {
        reg.addRecipeCatalyst(new ItemStack(RegisteryItems_Blocks.ESSENCE_INFUSER.get()), EssenceInfusingCategory.TYPE);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration reg) {
        // Clicking this area of the screen shows the essence infusing recipes
        reg.addRecipeClickArea(EssenceInfusingScreen.class, 100, 34, 30, 14, EssenceInfusingCategory.TYPE);
    }
}
