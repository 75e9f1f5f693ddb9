/*
 * Defines the JEI recipe category for essence infusing recipes on a 130×48 blank canvas, with the
 * infuser item as its icon. setRecipe lays out one input slot per slot requirement in a row, using
 * enchanted display stacks from InfusionDisplayHelper, and puts the output at x 108. draw adds an
 * animated arrow timed to the craft time, the craft time in seconds and the number of required
 * towers. Arrow drawables are cached per craft time.
 */
package syvedor.syvedor.other.jei_emi;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.List;
import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipe;
import syvedor.syvedor.blocks.soul_inuser.InfusionSlotRequirement;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class EssenceInfusingCategory implements IRecipeCategory<EssenceInfusingRecipe> {

    /**
     * Id syvedor:essence_infusing, the same id SoulslikeEmiPlugin uses for its category.
     */
    public static final RecipeType<EssenceInfusingRecipe> TYPE = RecipeType.create(
            "syvedor", "essence_infusing", EssenceInfusingRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;
    /**
     * Keyed by craft time in ticks, so recipes with equal times reuse one animated arrow. At most
     * 25 distinct times are held, and entries beyond that are evicted.
     */
    private final LoadingCache<Integer, IDrawableAnimated> cachedArrows;

    public EssenceInfusingCategory(IGuiHelper helper) {
        this.background = helper.createBlankDrawable(130, 48);
        this.icon = helper.createDrawableIngredient(
                VanillaTypes.ITEM_STACK, new ItemStack(RegisteryItems_Blocks.ESSENCE_INFUSER.get()));
        this.cachedArrows = CacheBuilder.newBuilder()
                .maximumSize(25)
                .build(new CacheLoader<>() {
                    @Override
                    public IDrawableAnimated load(Integer ticks) {
                        return helper.createAnimatedRecipeArrow(ticks);
                    }
                });
    }

    @Override
    public RecipeType<EssenceInfusingRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.syvedor.essence_infusing");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, EssenceInfusingRecipe recipe, IFocusGroup focuses) {
        // Inputs row: one slot per requirement, shown with its required enchantments
        List<InfusionSlotRequirement> slots = recipe.getSlotRequirements();
        for (int i = 0; i < slots.size(); i++) {
            List<ItemStack> stacks = InfusionDisplayHelper.getDisplayStacks(slots.get(i));
            // Slots sit 20 pixels apart from x = 1, so slot 3 sits at 61. A fifth slot would start
            // at 81, past the arrow at 74.
            builder.addSlot(RecipeIngredientRole.INPUT, 1 + i * 20, 8)
                   .addItemStacks(stacks);
        }

        // Output, shifted right to make room for the arrow
        ItemStack result = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 108, 8)
               .addItemStack(result);
    }

    @Override
    public void draw(EssenceInfusingRecipe recipe, IRecipeSlotsView view, GuiGraphics g, double mouseX, double mouseY) {
        // getUnchecked works here because the loader declares no checked exception. The arrow's
        // cycle takes the recipe's craft time in ticks.
        cachedArrows.getUnchecked(recipe.getCraftTime()).draw(g, 74, 8);
        Font font = Minecraft.m_91087_().f_91062_;
        // Ticks are divided by 20, so 100 ticks shows "5.0". Locale.ROOT keeps the decimal point a
        // dot in every locale.
        String seconds = String.format(Locale.ROOT, "%.1f", recipe.getCraftTime() / 20.0);
        g.m_280614_(font, Component.m_237110_("jei.syvedor.craft_time", seconds), 74, 28, 0x808080, false);
        // The tower count is drawn in light blue at the bottom left, under the input row.
        g.m_280614_(font, Component.m_237110_("jei.syvedor.towers", recipe.getRequiredTowers()), 1, 34, 0x55E5FF, false);
    }
}
