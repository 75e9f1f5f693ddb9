/*
 * Describes what one input slot of an infusing recipe must hold: an ingredient plus any number of
 * minimum enchantment levels. fromJson builds it from recipe JSON, and toNetwork and fromNetwork
 * carry it between server and client. EssenceInfusingRecipeImpl calls matches once per slot.
 */
package syvedor.syvedor.other.soul_inuser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class InfusionSlotRequirement {
    private final Ingredient ingredient;
    private final List<EnchantRequirement> enchantments;

    public InfusionSlotRequirement(Ingredient ingredient, List<EnchantRequirement> enchantments) {
        this.ingredient = ingredient;
        this.enchantments = enchantments;
    }

    public boolean matches(ItemStack stack) {
        // The ingredient is checked first. The enchantment list is only consulted for stacks it
        // accepts, and an empty list leaves the ingredient alone to decide.
        if (!ingredient.test(stack)) return false;
        for (EnchantRequirement req : enchantments) {
            int level = EnchantmentHelper.m_44843_(req.enchantment, stack);
            // Every listed enchantment must be met; e.g. with min level 3, a stack whose level
            // reads 2 fails, while 3 or 4 passes.
            if (level < req.minLevel) return false;
        }
        return true;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    //Reads a requirement from recipe JSON.
    public static InfusionSlotRequirement fromJson(JsonObject json) {
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        List<EnchantRequirement> enchantments = new ArrayList<>();
        // The enchantments array wins: when both it and a single top-level enchantment key are
        // present, the single one is ignored.
        if (json.has("enchantments")) {
            JsonArray arr = GsonHelper.m_13933_(json, "enchantments");
            for (int i = 0; i < arr.size(); i++) {
                JsonObject enchJson = arr.get(i).getAsJsonObject();
                ResourceLocation enchId = new ResourceLocation(GsonHelper.m_13906_(enchJson, "enchantment"));
                Enchantment enchantment = BuiltInRegistries.f_256876_.m_6612_(enchId)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment: " + enchId));
                // min_level defaults to 1, so naming an enchantment alone requires it at level 1
                // or more.
                int minLevel = GsonHelper.m_13824_(enchJson, "min_level", 1);
                enchantments.add(new EnchantRequirement(enchantment, minLevel));
            }
        } else if (json.has("enchantment")) {
            ResourceLocation enchId = new ResourceLocation(GsonHelper.m_13906_(json, "enchantment"));
            Enchantment enchantment = BuiltInRegistries.f_256876_.m_6612_(enchId)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment: " + enchId));
            int minLevel = GsonHelper.m_13824_(json, "min_level", 1);
            enchantments.add(new EnchantRequirement(enchantment, minLevel));
        }
        return new InfusionSlotRequirement(ingredient, enchantments);
    }

    //Network serialization for syncing recipes to the client.
    public static InfusionSlotRequirement fromNetwork(FriendlyByteBuf buf) {
        Ingredient ingredient = Ingredient.m_43940_(buf);
        // Reads the layout toNetwork writes: ingredient, entry count, then an id and a min level
        // per entry. The two methods must keep the same order.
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
        // The count goes first so the reader knows how many id and level pairs follow.
        buf.m_130130_(enchantments.size());
        for (EnchantRequirement req : enchantments) {
            buf.m_130085_(BuiltInRegistries.f_256876_.m_7981_(req.enchantment));
            buf.m_130130_(req.minLevel);
        }
    }

    //Minimum enchantment level required on the slot's item.
    private static class EnchantRequirement {
        final Enchantment enchantment;
        final int minLevel;

        EnchantRequirement(Enchantment enchantment, int minLevel) {
            this.enchantment = enchantment;
            this.minLevel = minLevel;
        }
    }
}
