package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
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

    private static final BlockPos FIRE = new BlockPos(10001, 64, 1);

    private static List<RegistryObject<?>> entries(Class<?> holder) throws IllegalAccessException {
        List<RegistryObject<?>> out = new java.util.ArrayList<>();
        for (Field f : holder.getFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == RegistryObject.class) out.add((RegistryObject<?>) f.get(null));
        return out;
    }

    private static ServerLevel level() {
        return (ServerLevel) Game.host().player.m_9236_();
    }

    private static void discardNear(BlockPos pos) {
        for (Entity e : level().m_6443_(Entity.class, new AABB(pos).m_82400_(8), e -> e.m_6095_() != EntityType.f_20532_)) e.m_146870_();
    }

    @Test
    void everyDeclaredEntryIsRegistered() throws Exception {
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
        assertTrue(n > 200, "entries " + n);
        Block soulFire = RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get();
        assertEquals(new ResourceLocation("syvedor", "spreading_soul_fire"), BuiltInRegistries.BLOCK.m_7981_(soulFire));
    }

    @Test
    void everyMobHasItsAttributesSolarisIncluded() throws Exception {
        List<RegistryObject<?>> mobs = entries(Registery_Enemies.class);
        assertEquals(20, mobs.size());
        for (RegistryObject<?> mob : mobs) assertTrue(DefaultAttributes.hasSupplier((EntityType<?>) mob.get()), mob.getId().toString());

        Game.run("tp 10000 64 0 minecraft:overworld");
        String out = Game.run("spawn syvedor:solaris 10000 64 30");
        assertTrue(out.contains("health 200.0/200.0"), out);
        Solaris solaris = level().m_6443_(Solaris.class, new AABB(new BlockPos(10000, 64, 30)).m_82400_(2), e -> true).get(0);
        assertEquals(15.0, solaris.m_21051_(Attributes.f_22281_).m_22135_());
        assertEquals(10.0, solaris.m_21051_(Attributes.f_22284_).m_22135_());
        discardNear(new BlockPos(10000, 64, 30));
    }

    @Test
    @SuppressWarnings("unchecked")
    void netherMobsNeedTheirGround() {
        Game.run("tp 10000 64 10 minecraft:the_nether", "place minecraft:nether_wart_block 10000 63 10");
        assertTrue(Game.run("spawns 10000 64 10").contains("denied syvedor:pyromancer_piglin"));
        Game.run("place minecraft:blackstone 10000 63 10");
        assertTrue(Game.run("spawns 10000 64 10").contains("spawned syvedor:pyromancer_piglin"));
        discardNear(new BlockPos(10000, 64, 10));

        BlockPos pos = new BlockPos(10000, 64, 12);
        for (EntityType<?> type : List.of(Registery_Enemies.WITHER_SKELETON_PYROMANCER.get(), Registery_Enemies.WITHER_WARKNIGHT.get())) {
            var rule = (SpawnPlacementRegisterEvent.Placement<Entity>) Game.host().placements.get(type);
            Game.run("place minecraft:nether_bricks 10000 63 12");
            assertTrue(rule.predicate().m_217080_((EntityType<Entity>) type, level(), MobSpawnType.NATURAL, pos, level().m_213780_()));
            Game.run("place minecraft:blackstone 10000 63 12");
            assertFalse(rule.predicate().m_217080_((EntityType<Entity>) type, level(), MobSpawnType.NATURAL, pos, level().m_213780_()));
        }
    }

    @Test
    void scalingLimitMultiplierCapsMiraclesAndVoidHole() {
        Game.run("tp 10000 64 40 minecraft:overworld");
        var player = Game.host().player;
        player.m_21195_(MobEffects.f_19617_);
        try {
            MiracleHandler.getMiracle("barrier").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(4, player.m_21124_(MobEffects.f_19617_).m_19564_());
            MiracleHandler.getMiracle("call_of_the_void").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(100, holeXp());

            ModConfig.SCALING_LIMIT_MULTIPLIER.set(2.0);
            player.m_21195_(MobEffects.f_19617_);
            MiracleHandler.getMiracle("barrier").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(7, player.m_21124_(MobEffects.f_19617_).m_19564_());
            MiracleHandler.getMiracle("call_of_the_void").cast(player, level(), ItemStack.f_41583_, Talisman.Enhancer.NONE, 1000);
            assertEquals(200, holeXp());
        } finally {
            ModConfig.SCALING_LIMIT_MULTIPLIER.set(1.0);
            player.m_21195_(MobEffects.f_19617_);
            player.m_21195_(MobEffects.f_19606_);
        }
    }

    private static int holeXp() {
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
        assertEquals(List.of("syvedor" + RegisteryItems_Blocks.HEAL_MIRACLE.getId().m_135815_(),
                "syvedor" + RegisteryItems_Blocks.LIGHNING_STRIKE_MIRACLE.getId().m_135815_(),
                "syvedor" + RegisteryItems_Blocks.FORCE_MIRACLE.getId().m_135815_()), dungeon);
        List<String> blaze = loot.m_278676_(new ResourceLocation("entities/blaze")).pools().stream().map(LootPool::getName).toList();
        assertEquals(List.of("syvedor" + RegisteryItems_Blocks.INCENDIAR.getId().m_135815_()), blaze);
        assertTrue(loot.m_278676_(new ResourceLocation("chests/end_city_treasure")).pools().isEmpty());
    }

    @Test
    void netherMonsterListGetsThePyromancerPiglin() {
        Game.run("tp 10000 64 20 minecraft:the_nether", "place minecraft:nether_wart_block 10000 63 20");
        assertTrue(Game.run("spawns 10000 64 20").contains("syvedor:pyromancer_piglin (weight 25)"));
        Game.run("tp 10000 64 20 minecraft:overworld");
        String out = Game.run("spawns 10000 64 20");
        assertFalse(out.contains("syvedor:"), out);
        discardNear(new BlockPos(10000, 64, 20));
    }

    @Test
    void newNetherChunkGetsSpreadingSoulFire() {
        Game.run("tp 10000 64 0 minecraft:overworld", "place minecraft:soul_fire 10001 64 1", "chunk 625 0");
        assertEquals(Blocks.f_50084_, level().m_8055_(FIRE).m_60734_());

        Game.run("tp 10000 64 0 minecraft:the_nether", "place minecraft:soul_fire 10001 64 1", "chunk 625 0");
        assertEquals(RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get(), level().m_8055_(FIRE).m_60734_());
        Game.run("place minecraft:air 10001 64 1");
    }

    @Test
    void creativeTabListsTheModItems() {
        Game.host();
        assertTrue(Game.startLog.contains("tab syvedor:syvedor: 106 items"), Game.startLog);
        List<ItemStack> items = MiracleTab.SOULS_LIKE_MAGIC.get().items();
        assertTrue(items.stream().allMatch(s -> BuiltInRegistries.ITEM.m_7981_(s.m_41720_()).m_135827_().equals("syvedor")));
        assertTrue(items.stream().anyMatch(s -> s.m_41720_() == RegisteryItems_Blocks.INCENDIAR.get()));
        assertTrue(items.stream().anyMatch(s -> s.m_41720_() == RegisteryItems_Blocks.CONCENTRATED_SOULS_ITEM.get()));
    }
}
