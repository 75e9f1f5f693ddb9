/*
 * Recipe for the essence infuser: container slots are checked in order against per-slot
 * requirements, and a match yields a copy of the stored result. Towers and craft time are clamped
 * once in the constructor, so the getters always return 1 to 4 towers and at least 1 tick.
 */
package syvedor.syvedor.blocks.soul_inuser;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import syvedor.syvedor.registeries.ModRecipes;

public class EssenceInfusingRecipeImpl implements EssenceInfusingRecipe {
    public static final int DEFAULT_CRAFT_TIME = 200;
    private final ResourceLocation id;
    private final ItemStack result;
    private final List<InfusionSlotRequirement> slotRequirements;
    private final int requiredTowers;
    private final int craftTime;

    public EssenceInfusingRecipeImpl(ResourceLocation id, ItemStack result,
                                     List<InfusionSlotRequirement> slotRequirements, int requiredTowers) {
        // 200 ticks, the same value as the interface default.
        this(id, result, slotRequirements, requiredTowers, DEFAULT_CRAFT_TIME);
    }

    public EssenceInfusingRecipeImpl(ResourceLocation id, ItemStack result,
                                     List<InfusionSlotRequirement> slotRequirements, int requiredTowers, int craftTime) {
        this.id = id;
        this.result = result;
        this.slotRequirements = slotRequirements;
        // Clamping example: 0 towers becomes 1, 7 becomes 4 and 3 stays 3; a craft time of 0 or
        // below becomes 1.
        this.requiredTowers = Mth.m_14045_(requiredTowers, 1, 4);
        this.craftTime = Math.max(1, craftTime);
    }

    @Override
    public boolean m_5818_(EssenceInfusingContainer container, Level level) {
        // Only the first slotRequirements.size() slots are compared, slot i against requirement i.
        // Later slots are ignored, and an empty list matches any container.
        for (int i = 0; i < slotRequirements.size(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!slotRequirements.get(i).matches(stack)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(EssenceInfusingContainer container, RegistryAccess registryAccess) {
        // Returns a copy, so changing the crafted stack leaves the stored result, which
        // getResultItem hands out directly, untouched.
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Grid size plays no part in matching.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return (RecipeSerializer) ModRecipes.ESSENCE_INFUSING_SERIALIZER.get();
    }

    @Override
    public int getRequiredTowers() {
        return requiredTowers;
    }

    @Override
    public int getCraftTime() {
        return craftTime;
    }

    @Override
    public List<InfusionSlotRequirement> getSlotRequirements() {
        return slotRequirements;
    }
}
