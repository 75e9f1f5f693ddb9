/*
 * Checks that the mod's content is registered and wired into the game: the registry holder fields,
 * mob attributes, nether spawn rules, the config cap on scaling, loot-table pools, nether spawn
 * lists, soul-fire replacement in new chunks and the creative tab. Several checks match text from
 * Game.startLog or from Game.run replies, so the wording the harness prints is part of what is
 * tested. Most tests work near x 10000 in the overworld or the nether and remove the mobs and
 * blocks they placed.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.enemies.solaris.bosses.solaris.Solaris;
import syvedor.syvedor.entities.void_hole.void_Hole;
import syvedor.syvedor.miracles.MiracleHandler;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.MiracleTab;
import syvedor.syvedor.registeries.ModConfig;
import syvedor.syvedor.registeries.ModEnchantments;
import syvedor.syvedor.registeries.ModRecipeTypes;
import syvedor.syvedor.registeries.ModRecipes;
import syvedor.syvedor.registeries.ModStructurePieceTypes;
import syvedor.syvedor.registeries.ModStructureTypes;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;
import syvedor.syvedor.registeries.Registery_Enemies;
import syvedor.syvedor.registeries.Registery_Entities;

class RegistrationJobsTest {

    /**
     * The block where newNetherChunkGetsSpreadingSoulFire places its first soul fire.
     */
    private static final BlockPos FIRE = new BlockPos(10001, 64, 1);

    private static List<RegistryObject<?>> entries(Class<?> holder) throws IllegalAccessException {
        List<RegistryObject<?>> out = new java.util.ArrayList<>();
        // getFields returns only public fields, inherited ones included. A field counts only if
        // its declared type is exactly RegistryObject. get(null) works because only static fields
        // are read.
        for (Field f : holder.getFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == RegistryObject.class) out.add((RegistryObject<?>) f.get(null));
        return out;
    }

    private static ServerLevel level() {
        // The cast assumes the host player stands in a ServerLevel.
        return (ServerLevel) Game.host().player.m_9236_();
    }

    private static void discardNear(BlockPos pos) {
        // Clears what a test spawned within 8 blocks so later tests at the same spot start empty.
        // Entities of the type that is compared against are kept.
        for (Entity e : level().m_6443_(Entity.class, new AABB(pos).m_82400_(8), e -> e.m_6095_() != EntityType.f_20532_)) e.m_146870_();
    }

    @Test
    void everyDeclaredEntryIsRegistered() throws Exception {
        // Called for its side effect of starting the host before startLog is read.
        Game.host();
        assertTrue(Game.startLog.contains("2 structure types, 2 structure pieces"), Game.startLog);
        int n = 0;
        for (Class<?> holder : List.of(RegisteryItems_Blocks.class, RegisteryMenus.class, Effect_Registery.class, Registery_Entities.class,
                Registery_Enemies.class, MiracleTab.class, ModEnchantments.class, Particle_Registery.class, ModRecipes.class,
                ModRecipeTypes.class, ModStructureTypes.class, ModStructurePieceTypes.class))
            for (RegistryObject<?> entry : entries(holder)) {
                assertTrue(entry.isPresent(), holder.getSimpleName() + " " + entry.getId());
                n++;
            }
        // More than 200 entries overall, so a holder that reflects to an empty list can't make the
        // test pass by skipping everything.
        assertTrue(n > 200, "entries " + n);
        Block soulFire = RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get();
        assertEquals(new ResourceLocation("syvedor", "spreading_soul_fire"), BuiltInRegistries.BLOCK.m_7981_(soulFire));
    }

    @Test
    void everyMobHasItsAttributesSolarisIncluded() throws Exception {
        List<RegistryObject<?>> mobs = entries(Registery_Enemies.class);
        // 20 holder fields, the same count as the mob list in MobJobsTest.
        assertEquals(20, mobs.size());
        java.util.Map<String, String> stats = new java.util.TreeMap<>();
        for (RegistryObject<?> mob : mobs) {
            assertTrue(DefaultAttributes.hasSupplier((EntityType<?>) mob.get()), mob.getId().toString());
            // Creates each type in the level only to read its max health and the attack damage
            // attribute, both truncated to int.
            LivingEntity e = (LivingEntity) ((EntityType<?>) mob.get()).m_20615_(level());
            // A TreeMap sorts by path, so toString() gives the alphabetical order of the expected
            // literal.
            stats.put(mob.getId().m_135815_(), (int) e.m_21233_() + "/" + (int) e.m_21133_(Attributes.f_22281_));
        }
        // Max health / attack damage: each type gets the set its own class builds.
        assertEquals("{angel=20/3, aryla=900/14, demord=300/12, flag_pole=100/0, fulguell=750/20, fused_souls=24/5, "
                + "high_solar_priest=300/10, piglin_lord=1024/6, priest=30/0, pyromancer_piglin=24/3, "
                + "pyromancer_wither_skeleton=30/2, skeler=8/2, skeleton_amalgamation=240/9, solaris=200/15, "
                + "solaris_knight=40/11, solgela=220/9, vanguard=160/6, wandering_soul=24/5, wither_warknight=100/8, "
                + "withering_soul=30/9}", stats.toString());

        Game.run("tp 10000 64 0 minecraft:overworld");
        String out = Game.run("spawn syvedor:solaris 10000 64 30");
        // The reply to "spawn" must report Solaris at 200 of 200 health, matching the 200 in the
        // table.
        assertTrue(out.contains("health 200.0/200.0"), out);
        Solaris solaris = level().m_6443_(Solaris.class, new AABB(new BlockPos(10000, 64, 30)).m_82400_(2), e -> true).get(0);
        // 15 matches the attack damage in the table. A second attribute must read 10.
        assertEquals(15.0, solaris.m_21051_(Attributes.f_22281_).m_22135_());
        assertEquals(10.0, solaris.m_21051_(Attributes.f_22284_).m_22135_());
        discardNear(new BlockPos(10000, 64, 30));
    }

    @Test
    @SuppressWarnings("unchecked")
    void netherMobsNeedTheirGround() {
        // On nether wart block the pyromancer piglin is denied; after blackstone is placed at the
        // same spot it spawns.
        Game.run("tp 10000 64 10 minecraft:the_nether", "place minecraft:nether_wart_block 10000 63 10");
        assertTrue(Game.run("spawns 10000 64 10").contains("denied syvedor:pyromancer_piglin"));
        Game.run("place minecraft:blackstone 10000 63 10");
        assertTrue(Game.run("spawns 10000 64 10").contains("spawned syvedor:pyromancer_piglin"));
        discardNear(new BlockPos(10000, 64, 10));

        BlockPos pos = new BlockPos(10000, 64, 12);
        for (EntityType<?> type : List.of(Registery_Enemies.WITHER_SKELETON_PYROMANCER.get(), Registery_Enemies.WITHER_WARKNIGHT.get())) {
            // The placement rule comes from the map the host keeps per type. The unchecked cast
            // lets its predicate be called directly.
            var rule = (SpawnPlacementRegisterEvent.Placement<Entity>) Game.host().placements.get(type);
            Game.run("place minecraft:nether_bricks 10000 63 12");
            // The predicate is called with NATURAL spawn type and the level's own random source.
            assertTrue(rule.predicate().m_217080_((EntityType<Entity>) type, level(), MobSpawnType.NATURAL, pos, level().m_213780_()));
            Game.run("place minecraft:blackstone 10000 63 12");
            assertFalse(rule.predicate().m_217080_((EntityType<Entity>) type, level(), MobSpawnType.NATURAL, pos, level().m_213780_()));
            // The pyromancer also takes the other nether brick blocks; the warknight only the bricks.
            boolean pyromancer = type == Registery_Enemies.WITHER_SKELETON_PYROMANCER.get();
            // Fence, slab and stairs must give true for the pyromancer and false for the
            // warknight, so the flag above is the expected value.
            for (String ground : List.of("nether_brick_fence", "nether_brick_slab", "nether_brick_stairs")) {
                Game.run("place minecraft:" + ground + " 10000 63 12");
                assertEquals(pyromancer, rule.predicate().m_217080_((EntityType<Entity>) type, level(), MobSpawnType.NATURAL, pos, level().m_213780_()), ground);
            }
        }
    }

    @Test
    void scalingLimitMultiplierFromTheConfigFileCapsMiraclesAndVoidHole(@TempDir Path config) throws IOException {
        Game.run("tp 10000 64 40 minecraft:overworld");
        // The spec must be registered as a COMMON config.
        assertTrue(ModLoadingContext.get().getConfigs().stream().anyMatch(c -> c.getSpec() == ModConfig.SPEC
                && c.getType() == net.minecraftforge.fml.config.ModConfig.Type.COMMON), "the spec is registered as a COMMON config");
        var player = Game.host().player;
        // Removing the effect first means the amplifier read after the barrier cast comes from
        // this cast.
        player.m_21195_(MobEffects.f_19617_);
        try {
            // Casting at level 1000 puts the bonus past its cap, so the result shows the cap
            // itself: amplifier 4 and a hole of 100 at multiplier 1.0.
            MiracleHandler.getMiracle("barrier").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(4, player.m_21124_(MobEffects.f_19617_).m_19564_());
            MiracleHandler.getMiracle("call_of_the_void").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(100, holeXp());

            Files.writeString(config.resolve("syvedor-common.toml"), "# as Forge writes it\nscalingLimitMultiplier = 2.0\n");
            // The harness reports 1 config read from the temp directory. Doubling the multiplier
            // then raises the barrier amplifier to 7 and the hole to 200.
            assertEquals(1, Game.host().readConfigs(config));
            player.m_21195_(MobEffects.f_19617_);
            MiracleHandler.getMiracle("barrier").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(7, player.m_21124_(MobEffects.f_19617_).m_19564_());
            MiracleHandler.getMiracle("call_of_the_void").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(200, holeXp());

            // Heal cast from a talisman at experience level 200: 3 x (1 + the bonus capped at 0.5 x 2).
            ServerPlayer caster = MiracleJobsTest.arena(false);
            MiracleJobsTest.talisman("home_made_talisman", "heal");
            Game.run("xp 200", "use 1", "tick 10");
            // Compared with a tolerance of 0.01.
            assertEquals(16.0F, caster.m_21223_(), 0.01F);
        } finally {
            // The finally block puts back experience 0, multiplier 1.0 and both effects, so later
            // tests see the defaults even when an assertion here fails.
            Game.run("xp 0");
            ModConfig.SCALING_LIMIT_MULTIPLIER.set(1.0);
            player.m_21195_(MobEffects.f_19617_);
            player.m_21195_(MobEffects.f_19606_);
        }
    }

    private static int holeXp() {
        // Exactly one hole must sit at the cast spot. It is discarded after reading, so the next
        // cast again finds a single hole.
        List<void_Hole> holes = level().m_6443_(void_Hole.class, new AABB(new BlockPos(10000, 64, 40)).m_82400_(2), e -> true);
        assertEquals(1, holes.size());
        int xp = holes.get(0).getXpLevel();
        holes.get(0).m_146870_();
        return xp;
    }

    @Test
    void magicPoolsJoinTheNamedVanillaTables() {
        var loot = Game.host().server.m_278653_();
        List<String> dungeon = loot.m_278676_(new ResourceLocation("chests/simple_dungeon")).pools().stream().map(LootPool::getName).toList();
        // Pool names are "syvedor" joined straight to the item path with no separator. List
        // equality also fixes their order.
        assertEquals(List.of("syvedor" + RegisteryItems_Blocks.HEAL_MIRACLE.getId().m_135815_(),
                "syvedor" + RegisteryItems_Blocks.LIGHNING_STRIKE_MIRACLE.getId().m_135815_(),
                "syvedor" + RegisteryItems_Blocks.FORCE_MIRACLE.getId().m_135815_()), dungeon);
        List<String> blaze = loot.m_278676_(new ResourceLocation("entities/blaze")).pools().stream().map(LootPool::getName).toList();
        assertEquals(List.of("syvedor" + RegisteryItems_Blocks.INCENDIAR.getId().m_135815_()), blaze);
        // The end city chest must get no pools, while each table in the list below must get at
        // least one.
        assertTrue(loot.m_278676_(new ResourceLocation("chests/end_city_treasure")).pools().isEmpty());
        for (String table : List.of("chests/buried_treasure", "chests/stronghold_crossing", "chests/abandoned_mineshaft",
                "chests/jungle_temple", "chests/desert_pyramid", "chests/shipwreck_treasure", "chests/pillager_outpost",
                "chests/woodland_mansion", "chests/village/village_plains_house", "chests/village/village_desert_house",
                "chests/village/village_savanna_house", "chests/village/village_snowy_house", "chests/village/village_taiga_house",
                "chests/igloo_chest", "chests/underwater_ruin_big", "chests/ruined_portal", "chests/nether_bridge",
                "chests/bastion_treasure", "chests/bastion_other", "chests/bastion_bridge", "chests/bastion_hoglin_stable",
                "entities/zombified_piglin"))
            assertFalse(loot.m_278676_(new ResourceLocation(table)).pools().isEmpty(), table + " gets its magic");
    }

    @Test
    void netherMonsterListGetsThePyromancerPiglin() {
        Game.run("tp 10000 64 20 minecraft:the_nether", "place minecraft:nether_wart_block 10000 63 20");
        // In the nether the pyromancer piglin is listed with weight 25; in the overworld no
        // syvedor mob may appear at the same spot.
        assertTrue(Game.run("spawns 10000 64 20").contains("syvedor:pyromancer_piglin (weight 25)"));
        Game.run("tp 10000 64 20 minecraft:overworld");
        String out = Game.run("spawns 10000 64 20");
        assertFalse(out.contains("syvedor:"), out);
        discardNear(new BlockPos(10000, 64, 20));
    }

    @Test
    void newNetherChunkGetsSpreadingSoulFire() {
        // Chunk 625 0 is the one holding x 10000 to 10015 (10000 / 16 = 625). In the overworld the
        // placed soul fire stays the vanilla block.
        Game.run("tp 10000 64 0 minecraft:overworld", "place minecraft:soul_fire 10001 64 1", "chunk 625 0");
        assertEquals(Blocks.f_50084_, level().m_8055_(FIRE).m_60734_());

        // The second fire sits in the far corner of its chunk section (local 15, 15, 15).
        Game.run("tp 10000 64 0 minecraft:the_nether", "place minecraft:soul_fire 10001 64 1",
                "place minecraft:soul_fire 10015 79 15", "chunk 625 0");
        // In the nether both fires, including the one at the section's far corner, become the
        // mod's spreading soul fire.
        assertEquals(RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get(), level().m_8055_(FIRE).m_60734_());
        assertEquals(RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get(), level().m_8055_(new BlockPos(10015, 79, 15)).m_60734_());
        // Clears both fire blocks so later tests at these coordinates start from air.
        Game.run("place minecraft:air 10001 64 1", "place minecraft:air 10015 79 15");
    }

    @Test
    void creativeTabListsTheModItems() {
        Game.host();
        // The start log must report 106 items in the tab. Every listed item must be in the syvedor
        // namespace, and the Incendiar and the concentrated souls item must be among them.
        assertTrue(Game.startLog.contains("tab syvedor:syvedor: 106 items"), Game.startLog);
        List<ItemStack> items = MiracleTab.SOULS_LIKE_MAGIC.get().items();
        assertTrue(items.stream().allMatch(s -> BuiltInRegistries.ITEM.m_7981_(s.m_41720_()).m_135827_().equals("syvedor")));
        assertTrue(items.stream().anyMatch(s -> s.m_41720_() == RegisteryItems_Blocks.INCENDIAR.get()));
        assertTrue(items.stream().anyMatch(s -> s.m_41720_() == RegisteryItems_Blocks.CONCENTRATED_SOULS_ITEM.get()));
    }
}
