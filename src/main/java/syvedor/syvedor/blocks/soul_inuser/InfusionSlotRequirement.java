/*
 * Describes one input slot of an essence-infusing recipe: an ingredient the stack must match, plus
 * enchantments it must carry at or above a minimum level. A requirement is built from recipe JSON
 * by fromJson, or rebuilt from a network buffer by fromNetwork. toNetwork writes it back in the
 * same order that fromNetwork reads it. matches is the check run on a real stack, and setRecipe
 * lays out a whole recipe's slots for the JEI view.
 */
package syvedor.syvedor.blocks.soul_inuser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import syvedor.syvedor.other.jei_emi.InfusionDisplayHelper;

public class InfusionSlotRequirement {

    private final Ingredient ingredient;
    /**
     * Empty when the JSON named no enchantment, so the ingredient test alone decides a match.
     */
    private final List<EnchantRequirement> enchantments;

    public InfusionSlotRequirement(Ingredient ingredient, List<EnchantRequirement> enchantments) {
        this.ingredient = ingredient;
        this.enchantments = enchantments;
    }

    /**
     * Fails as soon as the ingredient test fails or any listed enchantment is too weak; for
     * example, a minimum of 3 rejects a stack at level 2 and accepts one at level 3 or 4.
     */
    public boolean matches(ItemStack stack) {
        if (!ingredient.test(stack)) return false;
        for (EnchantRequirement req : enchantments) {
            int level = EnchantmentHelper.m_44843_(req.enchantment, stack);
            if (level < req.minLevel) return false;
        }
        return true;
    }

    /**
     * Sets up JEI display for this essence infusing recipe.
     */
    public void setRecipe(IRecipeLayoutBuilder builder, EssenceInfusingRecipe recipe, IFocusGroup focuses) {

        // Add slots for each input/slot/requirement
        List<InfusionSlotRequirement> slots = recipe.getSlotRequirements();
        for (int i = 0; i < slots.size(); i++) {
            // Input slots run left to right 20 pixels apart, so slot 0 sits at x 1 and slot 2 at x
            // 41, all on row 8.
            builder.addSlot(RecipeIngredientRole.INPUT, 1 + 20 * i, 8)
                    .addItemStacks(InfusionDisplayHelper.getDisplayStacks(slots.get(i)));
        }

        // Output slot
        ItemStack result = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 108, 8).addItemStack(result);
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    /**
     * When both keys are present, the "enchantments" array wins and a single "enchantment" key is
     * ignored.
     */
    public static InfusionSlotRequirement fromJson(JsonObject json) {

        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));

        List<EnchantRequirement> enchantments = new ArrayList<>();

        // "enchantments" array
        if (json.has("enchantments")) {
        JsonArray arr = GsonHelper.m_13933_(json, "enchantments");

        for (int i = 0; i < arr.size(); i++) {

            JsonObject enchJson = arr.get(i).getAsJsonObject();

            ResourceLocation enchId =
                    new ResourceLocation(GsonHelper.m_13906_(enchJson, "enchantment"));

            // An unregistered id stops parsing with an IllegalArgumentException instead of being
            // skipped.
            Enchantment enchantment = BuiltInRegistries.f_256876_.m_6612_(enchId)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment: " + enchId));

            // "min_level" falls back to 1, meaning any level of the enchantment is enough.
            int minLevel = GsonHelper.m_13824_(enchJson, "min_level", 1);

            enchantments.add(new EnchantRequirement(enchantment, minLevel));
        }

        // Single "enchantment"
        } else if (json.has("enchantment")) {

            ResourceLocation enchId =
                    new ResourceLocation(GsonHelper.m_13906_(json, "enchantment"));

            Enchantment enchantment = BuiltInRegistries.f_256876_.m_6612_(enchId)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment: " + enchId));

            // Same default of 1 as in the array form.
            int minLevel = GsonHelper.m_13824_(json, "min_level", 1);

            enchantments.add(new EnchantRequirement(enchantment, minLevel));
        }

        return new InfusionSlotRequirement(ingredient, enchantments);
    }

    /**
     * Reads fields in exactly the order toNetwork writes them: ingredient, entry count, then an id
     * and a minimum level for each entry.
     */
    public static InfusionSlotRequirement fromNetwork(FriendlyByteBuf buf) {

        Ingredient ingredient = Ingredient.m_43940_(buf);

        int count = buf.m_130242_();
        List<EnchantRequirement> enchantments = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            ResourceLocation enchId = buf.m_130281_();
            Enchantment enchantment = BuiltInRegistries.f_256876_.m_7745_(enchId);
            int minLevel = buf.m_130242_();

            enchantments.add(new EnchantRequirement(enchantment, minLevel));
        }

        return new InfusionSlotRequirement(ingredient, enchantments);
    }

    public void toNetwork(FriendlyByteBuf buf) {
        ingredient.m_43923_(buf);
        // The count goes first so that fromNetwork knows how many id and level pairs follow.
        buf.m_130130_(enchantments.size());

        for (EnchantRequirement req : enchantments) {
            buf.m_130085_(BuiltInRegistries.f_256876_.m_7981_(req.enchantment));
            buf.m_130130_(req.minLevel);
        }
    }

    public List<EnchantRequirement> getEnchantments() {
        return enchantments;
    }

    public static class EnchantRequirement {
        public final Enchantment enchantment;
        public final int minLevel;

        EnchantRequirement(Enchantment enchantment, int minLevel) {
            this.enchantment = enchantment;
            this.minLevel = minLevel;
        }
    }
}
