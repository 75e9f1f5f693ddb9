/*
 * Wraps one EssenceInfusingRecipe for EMI. The constructor builds the inputs and output once. A
 * requirement without enchantments becomes a plain ingredient, while one with enchantments becomes
 * a list of enchanted display stacks. addWidgets repeats the JEI layout: the same 130×48 size, a
 * row of inputs, an arrow at 74, and the craft time and tower texts.
 */
package syvedor.syvedor.other.jei_emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipe;
import syvedor.syvedor.blocks.soul_inuser.InfusionSlotRequirement;

public class InfusingEmiRecipe implements EmiRecipe {

    private final EssenceInfusingRecipe recipe;
    private final List<EmiIngredient> inputs = new ArrayList<>();
    private final EmiStack output;

    public InfusingEmiRecipe(EssenceInfusingRecipe recipe) {
        this.recipe = recipe;
        for (InfusionSlotRequirement req : recipe.getSlotRequirements()) {
            // Enchanted requirements are shown as InfusionDisplayHelper stacks, so the required
            // enchantments are visible on the slot items.
            if (req.getEnchantments().isEmpty()) {
                inputs.add(EmiIngredient.of(req.getIngredient()));
            } else {
                inputs.add(EmiIngredient.of(
                        InfusionDisplayHelper.getDisplayStacks(req).stream().map(EmiStack::of).toList()));
            }
        }
        // Uses the RegistryAccess.f_243945_ constant instead of a level's registries, so building
        // the wrapper needs no loaded world.
        this.output = EmiStack.of(recipe.m_8043_(RegistryAccess.f_243945_));
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return SoulslikeEmiPlugin.INFUSING_CATEGORY;
    }

    @Override
    public ResourceLocation getId() {
        return recipe.m_6423_();
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return inputs;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of(output);
    }

    @Override
    public int getDisplayWidth() {
        return 130;
    }

    @Override
    public int getDisplayHeight() {
        return 48;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < inputs.size(); i++) {
            // Inputs sit 20 pixels apart from x = 0, one pixel left of JEI's 1 + i * 20.
            widgets.addSlot(inputs.get(i), i * 20, 7);
        }

        // The ticks are multiplied by 50 to get milliseconds at 20 ticks per second: 100 ticks
        // becomes a 5000 ms fill.
        widgets.addFillingArrow(74, 8, recipe.getCraftTime() * 50);
        // recipeContext(this) ties the large output slot to this recipe.
        widgets.addSlot(output, 104, 4).large(true).recipeContext(this);

        String seconds = String.format(Locale.ROOT, "%.1f", recipe.getCraftTime() / 20.0);
        widgets.addText(Component.m_237110_("jei.syvedor.craft_time", seconds), 74, 28, 0x808080, false);
        widgets.addText(Component.m_237110_("jei.syvedor.towers", recipe.getRequiredTowers()), 1, 34, 0x55E5FF, false);
    }
}
