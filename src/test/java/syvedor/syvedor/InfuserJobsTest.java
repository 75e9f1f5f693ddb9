/*
 * Drives the essence infuser through the shared Game host by placing blocks, clicking, moving
 * items with "slot" actions and advancing ticks, then reads the open menu and the block state. One
 * test builds the Soul Tower by following the core's "Missing" replies and checks that a craft
 * finishes on exactly the 200th tick. The other tests check that JEI and EMI list the recipe with
 * the infuser as its workstation, that no progress is made without a formed tower, and that each
 * of the three input slots needs its own ingredient. All tests share one world, so each works at
 * its own coordinates near x = 70000 to keep their blocks apart.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dev.emi.emi.api.EmiRegistrations;
import dev.emi.emi.api.recipe.EmiRecipe;
import mezz.jei.api.JeiRegistrations;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.Host;
import org.junit.jupiter.api.Test;

import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingMenu;
import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingRecipe;
import syvedor.syvedor.blocks.soul_inuser.SoulInfuser;
import syvedor.syvedor.other.jei_emi.EssenceInfusingCategory;
import syvedor.syvedor.other.jei_emi.SoulslikeEmiPlugin;

class InfuserJobsTest {
    /**
     * The same id picks this recipe out of both the JEI recipe list and the EMI recipe list.
     */
    private static final ResourceLocation RECIPE = new ResourceLocation("syvedor", "light_talisman_from_solar_essence");
    /**
     * Group 1 is any run of non-spaces, so it takes the whole namespaced block id. The three
     * coordinate groups accept a leading minus sign.
     */
    private static final Pattern MISSING = Pattern.compile("Missing (\\S+) at (-?\\d+) (-?\\d+) (-?\\d+)");

    // Builds the Soul Tower around the core from what the core reports missing when clicked.
    private static void buildTower(int x, int y, int z) {
        // The core goes in first because every click below targets it.
        Game.run("place syvedor:concentrated_souls " + x + " " + y + " " + z);
        // Only the first "Missing" match in each reply is placed, so each round adds at most one
        // block. Two hundred rounds is the limit before the test gives up.
        for (int i = 0; i < 200; i++) {
            String out = Game.run("click " + x + " " + y + " " + z);
            if (out.contains("Structure is complete")) return;
            Matcher m = MISSING.matcher(out);
            // A reply that neither reports completion nor names a missing block fails the test,
            // with the reply as the message.
            assertTrue(m.find(), out);
            Game.run("place " + m.group(1) + " " + m.group(2) + " " + m.group(3) + " " + m.group(4));
        }
        throw new AssertionError("tower never completed");
    }

    private static EssenceInfusingMenu openInfuser(int x, int y, int z) {
        // Puts the player three blocks toward +z from the infuser, with stone under their feet,
        // then places the infuser and clicks it. The cast on the next line holds only if that
        // click opened an essence infusing menu.
        Game.run("tp " + x + " " + y + " " + (z + 3), "place minecraft:stone " + x + " " + (y - 1) + " " + (z + 3),
                "place syvedor:essence_infuser " + x + " " + y + " " + z, "click " + x + " " + y + " " + z);
        return (EssenceInfusingMenu) Game.host().player.f_36096_;
    }

    private static void put(String item, int slot) {
        // The given item is moved into the menu by clicking slot 31 and then the target slot.
        Game.run("give " + item, "slot 31", "slot " + slot);
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.m_7981_(stack.m_41720_()).toString();
    }

    @Test
    void towerLinkedInfuserCraftsLightTalisman() {
        // The core sits at (70000, 70, 0) and the infuser at (70003, 64, 6). The CHARGES assertion
        // below shows that the infuser links to this tower within 40 ticks.
        buildTower(70000, 70, 0);
        EssenceInfusingMenu menu = openInfuser(70003, 64, 6);
        Game.run("tick 40");
        assertEquals(1, Game.host().player.m_9236_().m_8055_(new BlockPos(70003, 64, 6)).m_61143_(SoulInfuser.CHARGES));
        put("syvedor:home_made_talisman", 0);
        put("syvedor:solar_essence", 1);
        put("minecraft:gold_ingot", 2);
        // After 199 ticks, output slot 3 is still empty. One more tick yields the light talisman,
        // so the craft takes 200 ticks from the last input, and all three inputs are used up.
        Game.run("tick 199");
        assertTrue(menu.f_38839_.get(3).m_7993_().m_41619_());
        Game.run("tick 1");
        assertEquals("syvedor:light_talisman", id(menu.f_38839_.get(3).m_7993_()));
        for (int i = 0; i < 3; i++) assertTrue(menu.f_38839_.get(i).m_7993_().m_41619_());
    }

    @Test
    void jeiAndEmiShowTheInfusingRecipeAtTheInfuser() {
        Host h = Game.host();
        JeiRegistrations jei = h.jei;
        // On the JEI side, the category is registered and the recipe is found among its recipes by
        // id. The layout's INPUT slots list the three items in slot order, and the only catalyst
        // is the infuser.
        assertTrue(jei.categories.containsKey(EssenceInfusingCategory.TYPE));
        EssenceInfusingRecipe recipe = jei.recipes.get(EssenceInfusingCategory.TYPE).stream()
                .map(r -> (EssenceInfusingRecipe) r).filter(r -> r.m_6423_().equals(RECIPE)).findFirst().orElseThrow();
        List<JeiRegistrations.Slot> slots = jei.layout(EssenceInfusingCategory.TYPE, recipe);
        assertEquals(List.of("syvedor:home_made_talisman", "syvedor:solar_essence", "minecraft:gold_ingot"), slots.stream()
                .filter(s -> s.role() == RecipeIngredientRole.INPUT).map(s -> id(s.stacks().get(0))).toList());
        assertEquals(List.of("syvedor:light_talisman"), slots.stream()
                .filter(s -> s.role() == RecipeIngredientRole.OUTPUT).map(s -> id(s.stacks().get(0))).toList());
        assertEquals(List.of("syvedor:essence_infuser"), jei.catalysts.get(EssenceInfusingCategory.TYPE).stream().map(InfuserJobsTest::id).toList());

        // On the EMI side, the same recipe appears with three inputs and the talisman as output,
        // and the infuser is the category's first workstation.
        EmiRegistrations emi = h.emi;
        assertTrue(emi.categories.contains(SoulslikeEmiPlugin.INFUSING_CATEGORY));
        assertEquals("syvedor:essence_infuser", id(emi.workstations.get(SoulslikeEmiPlugin.INFUSING_CATEGORY).get(0).getEmiStacks().get(0).getItemStack()));
        EmiRecipe emiRecipe = emi.recipes.stream().filter(r -> r.getId().equals(RECIPE)).findFirst().orElseThrow();
        assertEquals(3, emiRecipe.getInputs().size());
        assertEquals("syvedor:light_talisman", id(emiRecipe.getOutputs().get(0).getItemStack()));
    }

    @Test
    void withoutAFormedTowerTheRecipeIsFoundButNothingIsCrafted() {
        EssenceInfusingMenu menu = openInfuser(70000, 64, 200);
        // A lone core four blocks east and six up is not a formed tower. After 240 ticks, which is
        // more than the 200 a craft needs, the menu still reports 1 required tower, 0 towers and 0
        // progress, and the gold ingot stays in place.
        Game.run("place syvedor:concentrated_souls 70004 70 200");
        put("syvedor:home_made_talisman", 0);
        put("syvedor:solar_essence", 1);
        put("minecraft:gold_ingot", 2);
        Game.run("tick 240");
        assertEquals(1, menu.getRequiredTowers());
        assertEquals(0, menu.getTowers());
        assertEquals(0, menu.getProgress());
        assertTrue(menu.f_38839_.get(3).m_7993_().m_41619_());
        assertEquals("minecraft:gold_ingot", id(menu.f_38839_.get(2).m_7993_()));
    }

    @Test
    void eachSlotMustHoldItsOwnIngredient() {
        EssenceInfusingMenu menu = openInfuser(70000, 64, 300);
        put("syvedor:home_made_talisman", 0);
        put("syvedor:lord_essence", 1);
        put("minecraft:gold_ingot", 2);
        Game.run("tick 1");
        // getRequiredTowers serves as a recipe probe here: it reads 0 while the inputs match no
        // recipe and 1 once they match this one.
        assertEquals(0, menu.getRequiredTowers(), "another essence matched");
        // Clicking slot 1 and then slot 31 takes the wrong essence out and drops it back at slot
        // 31, which frees that slot for the next put.
        Game.run("slot 1", "slot 31");
        put("syvedor:solar_essence", 1);
        Game.run("tick 1");
        assertEquals(1, menu.getRequiredTowers());
        Game.run("slot 2", "slot 31");
        put("minecraft:ender_eye", 2);
        Game.run("tick 1");
        assertEquals(0, menu.getRequiredTowers(), "another third item matched");
    }
}
