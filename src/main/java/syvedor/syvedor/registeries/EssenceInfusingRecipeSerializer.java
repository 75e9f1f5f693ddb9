/*
 * Reads essence infusing recipes from JSON and moves them through a FriendlyByteBuf. The JSON
 * reader takes optional towers (default 1) and time (default 200), a result stack, and a slots
 * array of exactly SLOT_COUNT objects, each parsed by InfusionSlotRequirement.fromJson. The buffer
 * writer and reader must mirror each other: towers, time, slot count, each slot, then the result
 * stack, read back in that same order.
 */
package syvedor.syvedor.registeries;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipeImpl;
import syvedor.syvedor.blocks.soul_inuser.InfusionSlotRequirement;

public class EssenceInfusingRecipeSerializer implements RecipeSerializer<EssenceInfusingRecipeImpl> {

	private static final int SLOT_COUNT= 3;

	@Override
	public EssenceInfusingRecipeImpl m_6729_(ResourceLocation id, JsonObject json) {
		int requiredTowers = GsonHelper.m_13824_(json, "towers", 1);
		int craftTime = GsonHelper.m_13824_(json, "time", 200);

		JsonObject resultJson = GsonHelper.m_13930_(json, "result");
		ItemStack result = ShapedRecipe.m_151274_(resultJson);

		JsonArray slotsArray = GsonHelper.m_13933_(json, "slots");
		// A slots array with more or fewer than three entries fails the whole recipe with
		// IllegalArgumentException; a two-entry array, for example, is rejected.
		if (slotsArray.size() != SLOT_COUNT) {
			throw new IllegalArgumentException("Essence Infusing recipe must have exactly " + SLOT_COUNT + " slots");
		}

		List<InfusionSlotRequirement> slots = new ArrayList<>();
		for (int i = 0; i < slotsArray.size(); i++) {
			JsonElement slotElement = slotsArray.get(i);
			// Gson's getAsJsonObject throws if an entry is not a JSON object, such as a bare
			// string.
			JsonObject slotObj = slotElement.getAsJsonObject();
			slots.add(InfusionSlotRequirement.fromJson(slotObj));
		}

		return new EssenceInfusingRecipeImpl(id, result, slots, requiredTowers, craftTime);
	}

	@Override
	public EssenceInfusingRecipeImpl m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
		int requiredTowers = buf.m_130242_();
		int craftTime = buf.m_130242_();

		// The count comes from the buffer as the writer below sent it, so this side reads however
		// many slots were written.
		int slotCount = buf.m_130242_();
		List<InfusionSlotRequirement> slots = new ArrayList<>();
		for (int i = 0; i < slotCount; i++) {
			slots.add(InfusionSlotRequirement.fromNetwork(buf));
		}

		// The result is read last because the writer sends it after the slots; reordering one side
		// without the other misreads every later field.
		ItemStack result = buf.m_130267_();

		return new EssenceInfusingRecipeImpl(id, result, slots, requiredTowers, craftTime);
	}

	@Override
	public void m_6178_(FriendlyByteBuf buf, EssenceInfusingRecipeImpl recipe) {
		buf.m_130130_(recipe.getRequiredTowers());
		buf.m_130130_(recipe.getCraftTime());

		buf.m_130130_(recipe.getSlotRequirements().size());
		for (InfusionSlotRequirement slot : recipe.getSlotRequirements()) {
			slot.toNetwork(buf);
		}

		buf.m_130055_(recipe.m_8043_(RegistryAccess.f_243945_));
	}
}
