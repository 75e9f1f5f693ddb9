/*
 * Data-driven essence infusing recipe holding one InfusionSlotRequirement per input slot, a fixed
 * output stack and an XP cost. The menu matches it against the input container and charges
 * getXpCost; m_7707_ names the registered serializer.
 */
package syvedor.syvedor.other.soul_inuser;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import syvedor.syvedor.registeries.ModRecipes;

public class EssenceInfusingRecipeImpl implements EssenceInfusingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final List<InfusionSlotRequirement> slotRequirements;
    private final int xpCost;

    public EssenceInfusingRecipeImpl(ResourceLocation id, ItemStack result,
                                     List<InfusionSlotRequirement> slotRequirements, int xpCost) {
        this.id = id;
        this.result = result;
        this.slotRequirements = slotRequirements;
        this.xpCost = xpCost;
    }

    @Override
    public boolean m_5818_(EssenceInfusingContainer container, Level level) {
        // Requirement i checks input slot i only. With fewer than three requirements the remaining
        // slots go unchecked, and an empty list matches any inputs.
        for (int i = 0; i < slotRequirements.size(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!slotRequirements.get(i).matches(stack)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(EssenceInfusingContainer container, RegistryAccess access) {
        // Hands out m_41777_ of the stored result for the result slot, whereas m_8043_ returns the
        // stored stack itself.
        return result.m_41777_();
    }

    public boolean m_8004_(int width, int height) {
        return true;
    }

    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    public ResourceLocation m_6423_() {
        return id;
    }

    public RecipeSerializer<?> m_7707_() {
        return (RecipeSerializer)ModRecipes.ESSENCE_INFUSING_SERIALIZER.get();
    }

    @Override
    public int getXpCost() {
        return xpCost;
    }

    @Override
    public List<InfusionSlotRequirement> getSlotRequirements() {
        return slotRequirements;
    }
}
