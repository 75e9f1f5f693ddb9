/*
 * Drives the shared Game harness with text commands and checks the results through blocks, nearby
 * item entities and the host player's hand, health and effects. Every test starts with arena at
 * its own z. arena clears non-player entities, lays a stone floor and restores health and effects,
 * so leftovers from other tests on the same player do not leak in. Delayed behaviour is checked by
 * interleaving tick commands with asserts, so the order of run calls within a test matters.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import syvedor.syvedor.blocks.DemordBossKeyDoor;
import syvedor.syvedor.registeries.Effect_Registery;

class WorldJobsTest {

    static final int X = 60000;

    /** Player at X 64 z on stone, full health and no effects, nothing else around. */
    static ServerPlayer arena(int z) {
        Game.run("tp " + X + " 64 " + z, "give-off minecraft:air");
        ServerPlayer p = Game.host().player;
        // Everything the query finds except Players is acted on, so items and mobs from earlier
        // tests are gone before later counts.
        for (Entity e : p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(64), e -> !(e instanceof Player))) e.m_146870_();
        List<String> setup = new ArrayList<>();
        // The floor is 10 by 7 blocks at y 63, with x from X-3 to X+6 and z from z-3 to z+3; tests
        // use z values 10 apart, so their floors never overlap.
        for (int x = -3; x <= 6; x++) for (int dz = -3; dz <= 3; dz++) setup.add("place minecraft:stone " + (X + x) + " 63 " + (z + dz));
        Game.run(setup.toArray(String[]::new));
        p.m_21219_();
        p.m_21153_(p.m_21233_());
        p.f_19802_ = 0;
        return p;
    }

    static BlockState block(int x, int y, int z) {
        return Game.host().player.m_9236_().m_8055_(new BlockPos(x, y, z));
    }

    static boolean air(int x, int y, int z) {
        return block(x, y, z).m_60713_(Blocks.f_50016_);
    }

    static List<ItemEntity> items() {
        ServerPlayer p = Game.host().player;
        // Throws and drops are both read here, so exact counts rely on arena having cleared older
        // item entities.
        return p.m_9236_().m_6443_(ItemEntity.class, p.m_20191_().m_82400_(16), e -> e.m_6084_());
    }

    @Test
    void pyromancerPiglinBartersGoldForAPyromancy() {
        arena(100);
        Game.run("wear minecraft:golden_helmet head", "spawn syvedor:pyromancer_piglin " + (X + 2) + " 64 100",
                "give minecraft:gold_ingot 3", "interact");
        assertEquals(2, Game.host().player.m_21205_().m_41613_());
        // With the next tick this bounds the throw to after 120 and no later than 126 ticks from
        // the interact.
        Game.run("tick 120");
        assertTrue(items().isEmpty(), "nothing thrown before the throw delay");
        Game.run("tick 6");
        List<ItemEntity> thrown = items();
        assertEquals(1, thrown.size());
        String id = BuiltInRegistries.ITEM.m_7981_(thrown.get(0).m_32055_().m_41720_()).toString();
        assertEquals("syvedor:fireball", id);
        // arena runs no wear command, so without this the helmet would stay on for later tests.
        Game.run("wear minecraft:air head");
    }

    @Test
    void pyromancerPiglinGivesTheGoldBackWhenHurtAndTakesNoSecondIngotWhileAdmiring() {
        arena(110);
        // The second interact must take nothing while the first ingot is held, so the stack stays
        // at 2.
        Game.run("wear minecraft:golden_helmet head", "spawn syvedor:pyromancer_piglin " + (X + 2) + " 64 110",
                "give minecraft:gold_ingot 3", "interact", "interact");
        assertEquals(2, Game.host().player.m_21205_().m_41613_());
        Game.run("give minecraft:air", "attack");
        List<ItemEntity> thrown = items();
        assertEquals(1, thrown.size());
        assertEquals(Items.GOLD_INGOT, thrown.get(0).m_32055_().m_41720_());
        Game.run("wear minecraft:air head");
    }

    @Test
    void bossKeyDissolvesTheWholeConnectedDoor() {
        arena(200);
        // Three door blocks are stacked at x=X and one sits at X+2, with X+1 left empty so that
        // block is not connected.
        Game.run("place syvedor:boss_door " + X + " 64 202", "place syvedor:boss_door " + X + " 65 202",
                "place syvedor:boss_door " + X + " 66 202", "place syvedor:boss_door " + (X + 2) + " 64 202",
                "give syvedor:boss_key", "click " + X + " 64 202");
        // Only the clicked block goes at once; the rest dissolve 2 ticks apart, y 65 at tick 2 and
        // y 66 at tick 4.
        assertTrue(air(X, 64, 202));
        assertTrue(Game.host().player.m_21205_().m_41619_(), "the key is spent");
        assertFalse(air(X, 65, 202));
        Game.run("tick 2");
        assertTrue(air(X, 65, 202));
        assertFalse(air(X, 66, 202));
        Game.run("tick 2");
        assertTrue(air(X, 66, 202));
        assertFalse(air(X + 2, 64, 202), "a door block not touching stays");
    }

    @Test
    void demordDoorOpensOnlyWithAllThreeKeysSpreadAcrossIt() {
        arena(210);
        Game.run("place syvedor:demord_key_door " + X + " 64 212", "place syvedor:demord_key_door " + X + " 65 212",
                "place syvedor:demord_key_door " + X + " 66 212", "give syvedor:withering_key", "click " + X + " 64 212", "tick 4");
        // Only the bottom block was clicked, so the flag on the top block shows that a used key
        // spreads through the connected door.
        assertTrue(block(X, 66, 212).m_61143_(DemordBossKeyDoor.WITHER_KEY_USED));
        // A second withering key on the same door is refused with a message and stays in hand.
        String again = Game.run("give syvedor:withering_key", "click " + X + " 66 212");
        assertTrue(again.contains("already been used"), again);
        assertEquals(1, Game.host().player.m_21205_().m_41613_());

        // Two keys leave the door standing; the third removes its clicked block at once and the
        // rest 2 ticks later.
        Game.run("give syvedor:gilded_key", "click " + X + " 66 212", "tick 4");
        assertFalse(air(X, 64, 212));
        Game.run("give syvedor:spectral_key", "click " + X + " 65 212");
        assertTrue(air(X, 65, 212));
        Game.run("tick 2");
        assertTrue(air(X, 64, 212) && air(X, 66, 212));
    }

    @Test
    void soulFusedBlockBlastsWhenBrokenWithoutSilkTouch() {
        ServerPlayer p = arena(300);
        // The block is 2 blocks from the player and about 6.3 from the skeleton, which stands on
        // the floor's last column at X+6.
        Game.run("spawn minecraft:skeleton " + (X + 6) + " 64 300", "place syvedor:soulfused_blackstone " + X + " 64 302",
                "give minecraft:golden_axe", "break " + X + " 64 302");
        // The player takes exactly 10 damage, while the farther skeleton must take some damage but
        // less than 10.
        assertEquals(p.m_21233_() - 10.0F, p.m_21223_(), 0.01F);
        assertTrue(p.m_21023_(Effect_Registery.SOUL_BURN.get()));
        Skeleton far = p.m_9236_().m_6443_(Skeleton.class, p.m_20191_().m_82400_(16), e -> true).get(0);
        assertTrue(far.m_21223_() < far.m_21233_() && far.m_21223_() > far.m_21233_() - 10.0F, "damage falls off past 4 blocks");
        assertTrue(items().stream().noneMatch(i -> BuiltInRegistries.ITEM.m_7981_(i.m_32055_().m_41720_()).m_135815_().equals("soulfused_blackstone")));
    }

    @Test
    void silkTouchKeepsTheSoulFusedBlockWithoutABlast() {
        ServerPlayer p = arena(310);
        Game.run("place syvedor:soul_fused_gold_plate " + X + " 64 312", "give minecraft:golden_axe",
                "enchant minecraft:silk_touch 1", "break " + X + " 64 312");
        // With silk touch, health stays full, no SOUL_BURN is applied and the one drop is the
        // plate itself.
        assertEquals(p.m_21233_(), p.m_21223_(), 0.01F);
        assertFalse(p.m_21023_(Effect_Registery.SOUL_BURN.get()));
        List<ItemEntity> drops = items();
        assertEquals(1, drops.size());
        assertEquals("syvedor:soul_fused_gold_plate", BuiltInRegistries.ITEM.m_7981_(drops.get(0).m_32055_().m_41720_()).toString());
    }
}
