/*
 * Drives the magic infuser's loadout grid and the cycle key through the shared host, and reads the
 * results from the held item's tag. That tag holds a "MiracleLoadout" or "PyromancyLoadout"
 * compound with string keys slot_0 to slot_6, plus an int "ActiveSlot". Each test first opens the
 * infuser at x = 30000 with a new talisman or incendiar in hand and every spell unlocked. Clicking
 * a spell's grid slot equips it, and clicking it again unequips it. The assertions show that
 * slot_0 takes the single lord spell whatever the click order, that other spells fill slot_1
 * upward, and that printed slot numbers are one-based, so ActiveSlot 1 prints as "2".
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadoutJobsTest {

    /** Stands at x = 30000 with the item in hand (enchanted if asked) and opens the infuser with it. */
    private static String openInfuser(String item, String... enchant) {
        // The actions run in list order. The off hand is emptied, and the optional enchant is
        // added after the give so it lands on the new item before the infuser is clicked.
        List<String> actions = new ArrayList<>(List.of("sneak off", "tp 30000 64 0",
                "place minecraft:stone 30000 63 0", "place syvedor:magic_infuser 30001 64 0",
                "/soulslikemagic miracle @p all true", "/soulslikemagic pyromancy @p all true",
                "give-off minecraft:air", "give " + item));
        if (enchant.length > 0) actions.add("enchant " + enchant[0] + " " + enchant[1]);
        actions.add("click 30001 64 0");
        return Game.run(actions.toArray(String[]::new));
    }

    /** The grid slot (7..42) of the open infuser menu showing this item. */
    static String gridSlot(String id) {
        AbstractContainerMenu menu = Game.host().player.f_36096_;
        // Menu slots 7 through 42 are the 36 grid cells. Callers pass bare names such as "heal"
        // without a namespace.
        for (int i = 7; i < 43; i++) {
            ItemStack s = menu.f_38839_.get(i).m_7993_();
            if (!s.m_41619_() && ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_().equals(id)) return "slot " + i;
        }
        throw new AssertionError(id + " is not in the infuser grid");
    }

    private static CompoundTag held() {
        // The tag of the item in hand, which both loadout getters read their compounds from.
        return Game.host().player.m_21205_().m_41784_();
    }

    private static CompoundTag miracles() {
        return held().m_128469_("MiracleLoadout");
    }

    private static CompoundTag pyromancies() {
        return held().m_128469_("PyromancyLoadout");
    }

    @Test
    void infuserEquipsMiraclesOnTalisman() {
        String out = openInfuser("syvedor:home_made_talisman");
        assertTrue(out.contains("CONSUME"), out);
        // Light_barrage is clicked second yet lands in slot_0 as the lord miracle, while
        // replenishment and heal take slot_1 and slot_2 in click order.
        Game.run(gridSlot("replenishment"), gridSlot("light_barrage"), gridSlot("heal"));
        assertEquals("light_barrage", miracles().m_128461_("slot_0"));
        assertEquals("replenishment", miracles().m_128461_("slot_1"));
        assertEquals("heal", miracles().m_128461_("slot_2"));
    }

    @Test
    void infuserEquipsPyromanciesOnIncendiar() {
        openInfuser("syvedor:incendiar");
        Game.run(gridSlot("fireball"), gridSlot("vulcan"), gridSlot("self_burn"));
        assertEquals("vulcan", pyromancies().m_128461_("slot_0"));
        assertEquals("fireball", pyromancies().m_128461_("slot_1"));
        assertEquals("self_burn", pyromancies().m_128461_("slot_2"));

        // Supernova would be a second lord pyromancy, so it is refused with a message and vulcan
        // keeps slot_0.
        String out = Game.run(gridSlot("supernova"));
        assertTrue(out.contains("Lord pyromancy slot is already occupied."), out);
        assertEquals("vulcan", pyromancies().m_128461_("slot_0"));
        // Clicking an equipped spell again clears its slot to "". Fireball stays in slot_1 and
        // does not shift into the gap.
        Game.run(gridSlot("vulcan"), gridSlot("self_burn"));
        assertEquals("", pyromancies().m_128461_("slot_0"));
        assertEquals("fireball", pyromancies().m_128461_("slot_1"));
        assertEquals("", pyromancies().m_128461_("slot_2"));
    }

    @Test
    void cycleKeyMovesTalismanSlotAndWrapsOverAllSlots() {
        openInfuser("syvedor:home_made_talisman");
        Game.run(gridSlot("heal"));
        // From ActiveSlot 0, one press moves to 1, printed as "2 [heal]". Two more presses pass
        // the empty slot 2, printed as "3 [Empty]", and wrap to 0, so talisman cycling does not
        // skip empty slots.
        String out = Game.run("key cycle");
        assertTrue(out.contains("Casting slot: 2 [heal]"), out);
        assertEquals(1, held().m_128451_("ActiveSlot"));
        out = Game.run("key cycle", "key cycle");
        assertTrue(out.contains("Casting slot: 3 [Empty]") && out.contains("Casting slot: 1 [Empty]"), out);
        assertEquals(0, held().m_128451_("ActiveSlot"));
    }

    @Test
    void cycleKeyReachesEveryFilledIncendiarSlotIncludingSix() {
        openInfuser("syvedor:incendiar");
        // Seven pyromancies fill slot_0 to slot_6, with vulcan as the lord in slot_0. Seven
        // presses starting from 0 visit 1 to 6 and then wrap back to 0.
        Game.run(gridSlot("vulcan"), gridSlot("fireball"), gridSlot("soul_fireball"), gridSlot("nether_fireball"),
                gridSlot("self_burn"), gridSlot("sparks"), gridSlot("equipment_incineration"));
        assertEquals("equipment_incineration", pyromancies().m_128461_("slot_6"));
        List<Integer> visited = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Game.run("key cycle");
            visited.add(held().m_128451_("ActiveSlot"));
        }
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 0), visited);
        Game.run(gridSlot("equipment_incineration"));
        assertEquals("", pyromancies().m_128461_("slot_6"), "clicking it in the grid unequips slot 6");
    }

    @Test
    void incendiarCycleSkipsEmptySlots() {
        openInfuser("syvedor:incendiar");
        // Clicking menu slots 2, 3 and 5 unequips those loadout slots, which leaves 0, 1, 4 and 6
        // filled. Four presses from 0 then go to 1, 4, 6 and 0, printed as 2, 5, 7 and 1, and no
        // empty slot is printed.
        Game.run(gridSlot("vulcan"), gridSlot("fireball"), gridSlot("soul_fireball"), gridSlot("nether_fireball"),
                gridSlot("self_burn"), gridSlot("sparks"), gridSlot("equipment_incineration"),
                "slot 2", "slot 3", "slot 5");
        assertEquals("", pyromancies().m_128461_("slot_2"));
        String out = Game.run("key cycle", "key cycle", "key cycle", "key cycle");
        assertTrue(out.contains("Pyromancy slot: 2 [fireball]") && out.contains("Pyromancy slot: 5 [self_burn]")
                && out.contains("Pyromancy slot: 7 [equipment_incineration]")
                && out.contains("Pyromancy slot: 1 [vulcan]"), out);
        assertTrue(!out.contains("Empty"), out);
        assertEquals(0, held().m_128451_("ActiveSlot"));

        // With only slots 0 and 6 filled, the slot six steps ahead is still reached.
        Game.run("slot 1", "slot 4", "key cycle");
        assertEquals(6, held().m_128451_("ActiveSlot"));
    }

    @Test
    void testTalismanSneakUseCyclesSlotAndOffHandCyclesEnhancer() {
        Game.run("tp 30000 64 0", "give syvedor:test_talisman", "give-off syvedor:test_talisman", "sneak on");
        Game.host().player.m_36335_().m_41524_(Game.host().player.m_21205_().m_41720_(), 0);
        // Sneak-use in the main hand moves the casting slot from 0 to 1. Two off-hand uses move
        // EnhancerOverride to 2, which prints LIVING_ENHANCING.
        String out = Game.run("use", "use off", "use off", "sneak off");
        assertTrue(out.contains("Casting slot: 2 [Empty]") && out.contains("Enhancer: LIVING_ENHANCING"), out);
        assertEquals(1, held().m_128451_("ActiveSlot"));
        assertEquals(2, Game.host().player.m_21206_().m_41783_().m_128451_("EnhancerOverride"));

        // Three slots (two and the lord slot) and five enhancers, then both wrap to the start.
        out = Game.run("sneak on", "use", "use", "use off", "use off", "use off", "sneak off");
        assertTrue(out.contains("Casting slot: 3 [Empty]") && out.contains("Enhancer: VOID_ENHANCING"), out);
        assertEquals(0, held().m_128451_("ActiveSlot"));
        assertEquals(0, Game.host().player.m_21206_().m_41783_().m_128451_("EnhancerOverride"));
    }

    @Test
    void talismanLoadoutRules() {
        openInfuser("syvedor:home_made_talisman");
        // Life_and_death would be a second lord miracle, so it is refused.
        String out = Game.run(gridSlot("light_barrage"), gridSlot("life_and_death"));
        assertTrue(out.contains("Lord miracle slot is already occupied."), out);
        assertEquals("light_barrage", miracles().m_128461_("slot_0"));

        // Replenishment takes slot_1 and heal takes slot_2. Greater_heal finds no free slot, and
        // slot_3 stays empty because the plain talisman has only slots 0 to 2.
        out = Game.run(gridSlot("replenishment"), gridSlot("heal"), gridSlot("greater_heal"));
        assertTrue(out.contains("No empty miracle slots."), out);
        assertEquals("", miracles().m_128461_("slot_3"));

        // Clicking replenishment frees slot_1, greater_heal fills it, and clicking light_barrage
        // clears slot_0. Heal is untouched in slot_2.
        Game.run(gridSlot("replenishment"), gridSlot("greater_heal"), gridSlot("light_barrage"));
        assertEquals("greater_heal", miracles().m_128461_("slot_1"));
        assertEquals("heal", miracles().m_128461_("slot_2"));
        assertEquals("", miracles().m_128461_("slot_0"));
    }

    @Test
    void slotCapacityOpensSixSlotsAndSlotSixUnequips() {
        // With slot_capacity 4, six normal miracles fill slot_1 to slot_6 and the seventh, unseen,
        // is refused.
        openInfuser("syvedor:home_made_talisman", "syvedor:slot_capacity", "4");
        String out = Game.run(gridSlot("replenishment"), gridSlot("heal"), gridSlot("greater_heal"), gridSlot("force"),
                gridSlot("lightning_strike"), gridSlot("barrier"), gridSlot("unseen"));
        assertEquals("barrier", miracles().m_128461_("slot_6"));
        assertTrue(out.contains("No empty miracle slots."), out);
        Game.run(gridSlot("barrier"));
        assertEquals("", miracles().m_128461_("slot_6"), "clicking the equipped miracle in the grid unequips slot 6");
        // Barrier is equipped again into slot_6, and then clicking menu slot 6 unequips it. Force
        // stays in slot_4.
        Game.run(gridSlot("barrier"), "slot 6");
        assertEquals("", miracles().m_128461_("slot_6"));
        assertEquals("force", miracles().m_128461_("slot_4"));
    }

    @Test
    void enchantedTalismanCastsFromExtraSlot() {
        openInfuser("syvedor:home_made_talisman", "syvedor:slot_capacity", "1");
        // Slot_capacity 1 opens slot_3, so heal, force and replenishment land in slots 1, 2 and 3.
        // Two presses here plus one more below move ActiveSlot from 0 to 3, printed as "4".
        Game.run(gridSlot("heal"), gridSlot("force"), gridSlot("replenishment"), "key cycle", "key cycle");
        assertEquals("replenishment", miracles().m_128461_("slot_3"));
        String out = Game.run("key cycle");
        assertTrue(out.contains("Casting slot: 4 [replenishment]"), out);
        // The effect is removed before the cast, so finding it afterwards shows that the cast from
        // the extra slot applied it.
        Game.host().player.m_21195_(MobEffects.f_19605_);
        Game.host().player.m_36335_().m_41524_(Game.host().player.m_21205_().m_41720_(), 0);
        Game.run("use 20");
        assertNotNull(Game.host().player.m_21124_(MobEffects.f_19605_));
        assertTrue(Game.host().player.m_36335_().m_41519_(Game.host().player.m_21205_().m_41720_()));
    }

    @Test
    void lordPowerLengthensSelfBurnOnEnchantedIncendiar() {
        // Self_burn lasts 600 ticks on a plain incendiar and twice that, 1200, with nether_pyro 1.
        assertEquals(600, selfBurnDuration());
        assertEquals(1200, selfBurnDuration("syvedor:nether_pyro", "1"));
    }

    private static int selfBurnDuration(String... enchant) {
        openInfuser("syvedor:incendiar", enchant);
        // Self_burn is not a lord pyromancy, so it lands in slot_1, and one press makes it active.
        Game.run(gridSlot("self_burn"), "key cycle");
        Game.host().player.m_21195_(MobEffects.f_19607_);
        Game.host().player.m_36335_().m_41524_(Game.host().player.m_21205_().m_41720_(), 0);
        Game.run("use 20");
        MobEffectInstance fire = Game.host().player.m_21124_(MobEffects.f_19607_);
        assertNotNull(fire);
        return fire.m_19557_();
    }
}
