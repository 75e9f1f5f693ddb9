/*
 * Adds extra item drops to a fixed set of vanilla chest and mob loot tables as each table loads.
 * Forge calls onLootTableLoad once per table. It compares the table's id against the constants
 * below and, on a match, calls injectItem once per item. injectItem appends a new single-entry
 * pool with its own roll chance and count range. Tables not listed pass through unchanged, and the
 * constants are the only shared state, read but never written.
 */
package syvedor.syvedor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

    @Mod.EventBusSubscriber(modid = "syvedor")
    public class LootTableHandler {

        /**
         * Ids of vanilla chest tables. Each must match the loading table's id exactly, namespace
         * included, for the equals checks in onLootTableLoad to pick a branch.
         */
        private static final ResourceLocation BURIED_TREASURE = new ResourceLocation("minecraft", "chests/buried_treasure");
        private static final ResourceLocation SIMPLE_DUNGEON = new ResourceLocation("minecraft", "chests/simple_dungeon");

        private static final ResourceLocation STRONGHOLD_CROSSING = new ResourceLocation("minecraft", "chests/stronghold_crossing");

        private static final ResourceLocation ABANDONED_MINESHAFT = new ResourceLocation("minecraft", "chests/abandoned_mineshaft");

        private static final ResourceLocation JUNGLE_TEMPLE = new ResourceLocation("minecraft", "chests/jungle_temple");
        private static final ResourceLocation DESERT_PYRAMID = new ResourceLocation("minecraft", "chests/desert_pyramid");
        private static final ResourceLocation  SHIPWRECK_TREASURE= new ResourceLocation("minecraft", "chests/shipwreck_treasure");
        private static final ResourceLocation  PILLAGER_OUTPOST= new ResourceLocation("minecraft", "chests/pillager_outpost");

        private static final ResourceLocation  WOODLAND_MANSION = new ResourceLocation("minecraft", "chests/woodland_mansion");

        /**
         * Village house tables sit under a nested chests/village/ path, so the full path is
         * required. All five of these tables get the same medallion drop.
         */
        private static final ResourceLocation  VILLAGE_PLAINS_HOUSE= new ResourceLocation("minecraft", "chests/village/village_plains_house");
        private static final ResourceLocation  VILLAGE_DESERT_HOUSE = new ResourceLocation("minecraft", "chests/village/village_desert_house");
        private static final ResourceLocation  VILLAGE_SAVANNA_HOUSE= new ResourceLocation("minecraft", "chests/village/village_savanna_house");
        private static final ResourceLocation  VILLAGE_SNOWY_HOUSE = new ResourceLocation("minecraft", "chests/village/village_snowy_house");
        private static final ResourceLocation  VILLAGE_TAIGA_HOUSE= new ResourceLocation("minecraft", "chests/village/village_taiga_house");
        private static final ResourceLocation  IGLOO_CHEST= new ResourceLocation("minecraft", "chests/igloo_chest");
        private static final ResourceLocation  UNDERWATER_RUIN_BIG = new ResourceLocation("minecraft", "chests/underwater_ruin_big");

        private static final ResourceLocation  RUINED_PORTAL= new ResourceLocation("minecraft", "chests/ruined_portal");
        private static final ResourceLocation  NETHER_BRIDGE= new ResourceLocation("minecraft", "chests/nether_bridge");
        private static final ResourceLocation  BASTION_TREASURE= new ResourceLocation("minecraft", "chests/bastion_treasure");
        private static final ResourceLocation  OTHER_BASTION= new ResourceLocation("minecraft", "chests/bastion_other");
        private static final ResourceLocation  BASTION_BRIDGE= new ResourceLocation("minecraft", "chests/bastion_bridge");
        private static final ResourceLocation  BASTION_STABLE= new ResourceLocation("minecraft", "chests/bastion_hoglin_stable");


        /**
         * Entity tables decide what a mob drops rather than what a chest holds. An entry added
         * here is rolled each time the mob's table is used.
         */
        private static final ResourceLocation BLAZE_TABLE = new ResourceLocation("minecraft", "entities/blaze");
        private static final ResourceLocation ZOMBIFIED_PIGLIN_TABLE = new ResourceLocation("minecraft", "entities/zombified_piglin");

        @SubscribeEvent
        public static void onLootTableLoad(LootTableLoadEvent event) {
            // The id is read once and then compared against every constant in turn until one
            // matches.
            ResourceLocation name = event.getName();

            // The else-if chain is exclusive: a table id matches at most one branch, so every item
            // for a table must sit in that table's branch. Supporting a new table means adding a
            // constant and a new else-if.
            if (name.equals(BURIED_TREASURE)) {
                injectItem(event, RegisteryItems_Blocks.ASSISTANCE_MIRACLE, 0.2f, 1,1);
                // DIVINE_MEDALLION recurs across many branches, always with a count of 1 to 3. Its
                // chance is 0.15 in treasure-type chests and 0.05 in mansion, village, igloo and
                // ruin chests.
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.15f, 1,3);

            } else if (name.equals(SIMPLE_DUNGEON)) {
                // Each call creates an independent pool, so the three dungeon miracles roll
                // separately. With chances of 0.4, 0.35 and 0.25, the chance of getting none is
                // 0.6 × 0.65 × 0.75 ≈ 0.29, and all three can drop together.
                injectItem(event, RegisteryItems_Blocks.HEAL_MIRACLE, 0.4f, 1,1);
                injectItem(event, RegisteryItems_Blocks.LIGHNING_STRIKE_MIRACLE, 0.35f, 1,1);
                injectItem(event, RegisteryItems_Blocks.FORCE_MIRACLE, 0.25f, 1,1);


            } else if (name.equals(STRONGHOLD_CROSSING)) {
                injectItem(event, RegisteryItems_Blocks.LIGHTNING_ARROW_LEARNER, 0.15f, 1,1);


            }
            else if (name.equals(ABANDONED_MINESHAFT)) {
                injectItem(event, RegisteryItems_Blocks.ENHANCEMENT_OF_DIVINITY_LEARNER, 0.1f, 1,1);

            }
            else if(name.equals(JUNGLE_TEMPLE)) {
                injectItem(event, RegisteryItems_Blocks.HOMEWARP, 0.3f, 1,1);
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.15f, 1,3);

            }
            else if(name.equals(DESERT_PYRAMID)) {
                injectItem(event, RegisteryItems_Blocks.LIGHTNING_SPEAR_MIRACLE, 0.25f, 1,1);
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.15f, 1,3);

            }
            else if(name.equals(SHIPWRECK_TREASURE)) {
                injectItem(event, RegisteryItems_Blocks.WAY_OF_WHITE_CORONA_LEARNER, 0.2f, 1,1);
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.15f, 1,3);
            }
            else if(name.equals(PILLAGER_OUTPOST)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.15f, 1,3);
                injectItem(event, RegisteryItems_Blocks.ARROW_RAIN_LEARNER, 0.15f, 1,1);
            }
            else if(name.equals(WOODLAND_MANSION)) {
                injectItem(event, RegisteryItems_Blocks.ARROW_RAIN_LEARNER, 0.15f, 1,1);
                injectItem(event, RegisteryItems_Blocks.LIGHTNING_BLADE_LEARNER, 0.2f, 1,1);
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
            }


            else if(name.equals(VILLAGE_PLAINS_HOUSE)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
            }
            else if(name.equals(VILLAGE_DESERT_HOUSE)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);

            }
            else if(name.equals(VILLAGE_SAVANNA_HOUSE)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
            }
            else if(name.equals(VILLAGE_SNOWY_HOUSE)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
            }
            else if(name.equals(VILLAGE_TAIGA_HOUSE)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
            }
            else if(name.equals(IGLOO_CHEST)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
            }
            else if(name.equals(UNDERWATER_RUIN_BIG)) {
                injectItem(event, RegisteryItems_Blocks.DIVINE_MEDALLION, 0.05f, 1,3);
                injectItem(event, RegisteryItems_Blocks.KARMIC_JUSTICE, 0.1f, 1,1);
            }

            else if(name.equals(RUINED_PORTAL)) {
                // A chance of 0.89 means roughly nine ruined portal chests in ten carry this item.
                injectItem(event, RegisteryItems_Blocks.FIREBALL_PYROMANCY, 0.89f, 1,1);
            }
            else if(name.equals(NETHER_BRIDGE)) {
                injectItem(event, RegisteryItems_Blocks.EMBERS_PYROMANCY, 0.35f, 1,1);
                injectItem(event, RegisteryItems_Blocks.NETHER_FIREBALL_PYROMANCY, 0.25f, 1,1);
                injectItem(event, RegisteryItems_Blocks.FIRE_BREATH_PYROMANCY, 0.5f, 1,1);
            }
            else if(name.equals(BASTION_TREASURE)) {
                injectItem(event, RegisteryItems_Blocks.FIRE_CONCENTRATION_PYROMANCY, 0.35f, 1,1);
                injectItem(event, RegisteryItems_Blocks.FLAME_NOVA_PYROMANCY, 0.5f, 1,1);
                injectItem(event, RegisteryItems_Blocks.EQUIPMENT_INCINERATION_PYROMANCY, 0.5f, 1,1);
            }
            else if(name.equals(OTHER_BASTION)) {
                injectItem(event, RegisteryItems_Blocks.KINDLE_FLAME_PYROMANCY, 0.5f, 1,1);
                injectItem(event, RegisteryItems_Blocks.SHOTGUN_PYROMANCY, 0.25f, 1,1);

            }
            else if(name.equals(BASTION_BRIDGE)) {
                injectItem(event, RegisteryItems_Blocks.FIRE_BLADE_PYROMANCY, 0.75f, 1,1);
            }
            else if(name.equals(BASTION_STABLE)) {
                injectItem(event, RegisteryItems_Blocks.SOUL_SHOWER_PYROMANCY, 0.75f, 1,1);
                injectItem(event, RegisteryItems_Blocks.SPARKS_PYROMANCY, 0.75f, 1,1);
            }


            else if(name.equals(BLAZE_TABLE)) {
                // 0.007 is a 0.7% chance each time the blaze table is rolled, which averages about
                // one drop per 143 rolls.
                injectItem(event, RegisteryItems_Blocks.INCENDIAR, 0.007f, 1,1);
            }
            else if(name.equals(ZOMBIFIED_PIGLIN_TABLE)) {
                // 0.013 is a 1.3% chance per roll of the zombified piglin table, which averages
                // about one drop per 77 rolls.
                injectItem(event, RegisteryItems_Blocks.ERUPTION_PYROMANCY, 0.013f, 1,1);
            }
        }

        /**
         * Builds one pool holding a single entry for the item, guarded by a random-chance
         * condition. The chance is a probability from 0 to 1, so 0.15 means 15%, and the count
         * comes from a uniform generator over min to max. item.get() is called here, so the
         * registry object must already be populated when loot tables load. The pool name joins
         * "syvedor" with a value taken from the item's id, which keeps the pools for different
         * items in one table apart.
         */
        private static void injectItem(LootTableLoadEvent event, RegistryObject<Item> item, float chance, int min, int max) {
            LootPool pool = LootPool.m_79043_()
                    .m_79076_(LootItem.m_79579_(item.get())
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(chance))
                            .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(min, max))))
                    .name("syvedor" + item.getId().m_135815_())
                    .m_79082_();
            // The pool is added alongside the table's existing pools, so the vanilla loot stays
            // and the extra item is rolled on top of it.
            event.getTable().addPool(pool);
    }
}
