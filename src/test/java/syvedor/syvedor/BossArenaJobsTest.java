/*
 * Integration tests that drive one shared game through Game.run command strings, then read server
 * and client state directly: structure placement and spawn denial, the divine medallion, the solar
 * altar and Solaris, the fire tornado gateway and Demord, and which boss bars reach the client and
 * how. Work is spread over separate z offsets near x 12800, and the AfterEach hook discards the
 * bosses and the solaris_ally tag so that tests don't leak into each other. Many assertions search
 * the text Game.run returns and pass it as the failure message.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.blocks.altars.fire_gateway.FireTornadoGatewayBlockEntity;
import syvedor.syvedor.enemies.nethemon.bosses.demord.DemordEntity;
import syvedor.syvedor.enemies.nethemon.bosses.wither_warknight.WitherWarknight;
import syvedor.syvedor.enemies.solaris.bosses.fulguella.Fulguell;
import syvedor.syvedor.enemies.solaris.bosses.solaris.Solaris;
import syvedor.syvedor.enemies.solaris.bosses.solaris.SolarisBossBarOverlay;
import syvedor.syvedor.other.item.ThrownDivineMedallion;
import syvedor.syvedor.registeries.ModDimensions;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

class BossArenaJobsTest {

    /** The bosses a test made are discarded, so that no tracker or bar outlives it. */
    @AfterEach
    void backToTheOverworldWithoutBosses() {
        // Removes the tag that solarisBesideAPeacefulPlayer adds, so the altar test, which waits
        // for Solaris to target the player, never starts with it still set.
        Game.host().player.m_19880_().remove("solaris_ally");
        // Covers the three dimensions the tests put bosses in; Fulguell and WitherWarknight come
        // only from the boss bar test in the overworld.
        for (ResourceKey<Level> key : List.of(Level.f_46428_, ModDimensions.SOLAR_DIMENSION, FireTornadoGatewayBlockEntity.DEFAULT_DIM))
            level(key).entities().stream().filter(e -> e instanceof Solaris || e instanceof DemordEntity || e instanceof Fulguell
                    || e instanceof WitherWarknight).forEach(Entity::m_146870_);
        // Ends each test back in the overworld, away from the solar dimension and the gateway's
        // dimension.
        Game.run("tp 12800 64 0 minecraft:overworld", "tick 5");
    }

    private static ServerLevel level(ResourceKey<Level> key) {
        return Game.host().server.m_129880_(key);
    }

    /**
     * Filters by class and then keeps only entities whose m_6084_() is true; the list from
     * Stream.toList is unmodifiable.
     */
    private static <T extends Entity> List<T> living(ResourceKey<Level> key, Class<T> type) {
        return level(key).entities().stream().filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    /**
     * Sums the sizes of matching stacks over slots 0 to 40, the same 41 slots clearInventory
     * overwrites.
     */
    private static int count(Item item) {
        int n = 0;
        for (int i = 0; i < 41; i++) if (Game.host().player.m_150109_().m_8020_(i).m_150930_(item)) n += Game.host().player.m_150109_().m_8020_(i).m_41613_();
        return n;
    }

    /**
     * The two structure numbers act as chunk coordinates, as the asserted boxes show: chunk 800 0
     * starts at x 12800, and chunk 800 20 at z 20 × 16 = 320. The stone at y 1 is the ground the
     * castle needs, which solarCastleNeedsGroundAndHeadroom checks.
     */
    private static String solarCastle() {
        return Game.run("tp 12800 64 0 minecraft:overworld", "place minecraft:stone 12800 1 0",
                "structure syvedor:solar_castle 800 0");
    }

    /**
     * Overwrites every slot with ItemStack.f_41583_, so activateAltar starts with only the items
     * it gives.
     */
    private static void clearInventory() {
        for (int i = 0; i < 41; i++) Game.host().player.m_150109_().m_6836_(i, ItemStack.f_41583_);
    }

    /**
     * Medallions go through give, whose stack the tests read back from m_21205_, while both
     * talismans go through give-inv; the returned output is the altar click's.
     */
    private static String activateAltar() {
        clearInventory();
        return Game.run("tp 12800 64 400 minecraft:overworld", "place syvedor:solar_altar 12801 64 400",
                "give syvedor:divine_medallion 16", "give-inv syvedor:light_talisman", "give-inv syvedor:bone_talisman",
                "click 12801 64 400");
    }

    /**
     * The tag goes on before the altar runs, and the target is set to null afterwards, so Solaris
     * starts without one and the bar and phase tests can change his health undisturbed.
     */
    private static Solaris solarisBesideAPeacefulPlayer() {
        Game.host().player.m_19880_().add("solaris_ally");
        activateAltar();
        Solaris boss = solarisBesideThePlayer();
        boss.m_6710_(null);
        return boss;
    }

    /**
     * Takes the first living Solaris in the solar dimension and throws if there is none; zeroing
     * motion, a fixed spot and full health give later health fractions a known start.
     */
    private static Solaris solarisBesideThePlayer() {
        Solaris boss = living(ModDimensions.SOLAR_DIMENSION, Solaris.class).get(0);
        boss.m_20256_(Vec3.f_82478_);
        boss.m_6034_(0.5, 64, 27.5);
        boss.m_21153_(boss.m_21233_());
        return boss;
    }

    @Test
    void structuresArePlacedAndTheSolarCastleDeniesNaturalSpawns() {
        // The box starts at y 2, one above the stone at y 1; the block at y 0 inside its corner
        // must be Blocks.f_50069_.
        assertTrue(solarCastle().contains("3 pieces in BoundingBox[12715, 2, -81 -> 12885, 124, 77]"));
        assertSame(Blocks.f_50069_, level(Level.f_46428_).m_8055_(new BlockPos(12715, 0, -79)).m_60734_());
        // Stone at y 9 under chunk 800 20 makes the castle start at y 10, x 12800, z 320.
        String castle = Game.run("place minecraft:stone 12800 9 320", "structure syvedor:castle 800 20");
        assertTrue(castle.contains("1 pieces in BoundingBox[12800, 10, 320 -> 12864, 42, 352]"), castle);

        // z -20 lies inside the solar castle's box, which runs from z -81 to 77; z 300 lies
        // outside it, so a skeleton is denied at one spot and spawned at the other.
        String inside = Game.run("spawns 12790 70 -20");
        assertTrue(inside.contains("denied minecraft:skeleton"), inside);
        String outside = Game.run("spawns 12790 70 300");
        assertTrue(outside.contains("spawned minecraft:skeleton"), outside);
        // Removes the skeletons this test spawned near x 12800, since the AfterEach hook discards
        // only bosses.
        living(Level.f_46428_, Skeleton.class).stream().filter(s -> s.m_20185_() > 12700 && s.m_20185_() < 12900).forEach(Entity::m_146870_);
    }

    @Test
    void solarCastleNeedsGroundAndHeadroom() {
        // Chunk 801 40 gets no ground, and chunk 801 41 (x 12816, z 656) gets ground only at y
        // 270; the castle must not generate at either.
        assertTrue(Game.run("structure syvedor:solar_castle 801 40").contains("did not generate"));
        String high = Game.run("place minecraft:stone 12816 270 656", "structure syvedor:solar_castle 801 41");
        assertTrue(high.contains("did not generate"), high);
    }

    @Test
    void divineMedallionFliesTowardsTheSolarCastle() {
        solarCastle();
        Game.run("tp 12800 70 200", "give syvedor:divine_medallion 2");
        // The throw takes exactly one medallion: 2 before, 1 in hand after.
        assertTrue(Game.run("use").contains("SUCCESS"));
        assertEquals(1, Game.host().player.m_21205_().m_41613_());
        ThrownDivineMedallion medallion = living(Level.f_46428_, ThrownDivineMedallion.class).stream()
                .filter(m -> m.m_20189_() > 150).findFirst().orElseThrow();
        assertEquals(1, medallion.m_7846_().m_41613_(), "it carries one medallion of the stack");
        double z = medallion.m_20189_();
        Game.run("tick 20");
        // Within 20 ticks it must move more than 2 blocks toward lower z while staying within 0.5
        // of x 12800, straight at the castle.
        assertTrue(medallion.m_20189_() < z - 2, "z " + z + " -> " + medallion.m_20189_());
        assertEquals(12800.0, medallion.m_20185_(), 0.5);
    }

    @Test
    void divineMedallionSensesNothingFarFromASolarCastle() {
        Game.run("tp 12800 70 30000", "give syvedor:divine_medallion 2");
        String out = Game.run("use");
        assertTrue(out.contains("You sense nothing..."), out);
        // With nothing found, the stack of 2 stays whole.
        assertEquals(2, Game.host().player.m_21205_().m_41613_());
    }

    @Test
    void solarAltarMovesThePlayerAndSummonsSolaris() {
        assertTrue(activateAltar().contains("CONSUME"));
        assertEquals(ModDimensions.SOLAR_DIMENSION, Game.host().player.m_9236_().m_46472_());
        // The altar takes the 16 medallions from the hand and leaves the one light talisman given.
        assertTrue(Game.host().player.m_21205_().m_41619_());
        assertEquals(1, count(RegisteryItems_Blocks.LIGHT_TALISMAN.get()));
        List<Solaris> bosses = living(ModDimensions.SOLAR_DIMENSION, Solaris.class);
        assertEquals(1, bosses.size());
        assertEquals(200.0f, bosses.get(0).m_21233_());
        Game.run("tick 20");
        assertEquals(64.0, Game.host().player.m_20186_(), 0.01, "the player stands on the dimension's floor");
        assertEquals(64.0, bosses.get(0).m_20186_(), 0.01, "so does Solaris");
        Solaris boss = solarisBesideThePlayer();
        // Waits up to 200 ticks for a target; the tag-free player must be it.
        for (int i = 0; i < 200 && boss.m_5448_() == null; i++) Game.run("tick");
        assertSame(Game.host().player, boss.m_5448_());
    }

    @Test
    void solarAltarRefusesWithoutItsItemsAndKeepsOneSolaris() {
        Game.run("tp 12800 64 420 minecraft:overworld", "place syvedor:solar_altar 12801 64 420");
        clearInventory();
        String noTalismans = Game.run("give syvedor:divine_medallion 16", "click 12801 64 420");
        // With no talismans the click fails and all 16 medallions are kept.
        assertTrue(noTalismans.contains("You lack the Light Talisman") && noTalismans.contains("FAIL"), noTalismans);
        assertEquals(16, Game.host().player.m_21205_().m_41613_());
        // 8 and 8 medallions split between give and give-off still fail with the 16-medallion
        // message.
        String split = Game.run("give syvedor:divine_medallion 8", "give-off syvedor:divine_medallion 8",
                "give-inv syvedor:light_talisman", "give-inv syvedor:bone_talisman", "click 12801 64 420");
        assertTrue(split.contains("You need 16 Divine Medallions.") && split.contains("FAIL"), split);

        activateAltar();
        activateAltar();
        // Two full activations still leave one living Solaris.
        assertEquals(1, living(ModDimensions.SOLAR_DIMENSION, Solaris.class).size());
    }

    @Test
    void solarisBossBarReachesTheClientAndFollowsItsHealth() {
        Solaris boss = solarisBesideAPeacefulPlayer();
        // 25 ticks let the bar state reach SolarisBossBarOverlay on the client.
        Game.run("tick 25");
        assertTrue(SolarisBossBarOverlay.visible);
        assertEquals(1.0f, SolarisBossBarOverlay.currentProgress, 0.01f);
        assertEquals("entity.syvedor.solaris", SolarisBossBarOverlay.bossName.getString());

        boss.m_21153_(boss.m_21233_() / 2);
        String out = Game.run("tick 25");
        assertEquals(0.5f, SolarisBossBarOverlay.currentProgress, 0.01f);
        assertTrue(out.contains("boss bar entity.syvedor.solaris 0.5: custom"), out);

        // Leaving for the overworld hides the bar; health is then restored.
        Game.run("tp 12800 64 0 minecraft:overworld", "tick 25");
        assertFalse(SolarisBossBarOverlay.visible);
        boss.m_21153_(boss.m_21233_());
    }

    @Test
    void solarisBossBarIsHiddenWhenThePlayerDies() {
        solarisBesideAPeacefulPlayer();
        Game.run("tick 25");
        assertTrue(SolarisBossBarOverlay.visible);
        Game.run("die", "tick 25");
        assertFalse(SolarisBossBarOverlay.visible);
    }

    @Test
    void solarisEntersEachPhaseOnceAndCanSkipToTheLast() {
        Solaris boss = solarisBesideAPeacefulPlayer();
        Game.run("tick");
        // With max health 200, this sets 120, then 200, then 40: healing back to full does not
        // leave phase 2, and 40 moves on to phase 3.
        boss.m_21153_(boss.m_21233_() * 0.6f);
        Game.run("tick");
        assertEquals(Solaris.PHASE.PHASE_2, boss.getPhase());
        boss.m_21153_(boss.m_21233_());
        Game.run("tick");
        assertEquals(Solaris.PHASE.PHASE_2, boss.getPhase());
        boss.m_21153_(boss.m_21233_() * 0.2f);
        Game.run("tick");
        assertEquals(Solaris.PHASE.PHASE_3, boss.getPhase());
        boss.m_21153_(boss.m_21233_());
    }

    @Test
    void fireTornadoGatewayTakesThePlayerToDemordAndNotBackAtOnce() {
        Game.run("tp 12800 64 600 minecraft:overworld", "place minecraft:stone 12800 63 600", "place syvedor:fire_tornado_gateway 12800 64 600");
        // One tick on the gateway is enough to cross; the player lands at y 7 and meets a
        // 300-health Demord.
        Game.run("tick");
        assertEquals(FireTornadoGatewayBlockEntity.DEFAULT_DIM, Game.host().player.m_9236_().m_46472_());
        assertEquals(7.0, Game.host().player.m_20186_(), 0.01, "the player stands on the prison's floor, not a built platform");
        assertEquals(1, living(FireTornadoGatewayBlockEntity.DEFAULT_DIM, DemordEntity.class).size());
        DemordEntity demord = living(FireTornadoGatewayBlockEntity.DEFAULT_DIM, DemordEntity.class).get(0);
        assertEquals(300.0f, demord.m_21233_(), "one player: no bonus");
        Game.run("tick 20");
        assertEquals(7.0, demord.m_20186_(), 0.01, "Demord stands on the prison's floor");
        assertTrue(level(FireTornadoGatewayBlockEntity.DEFAULT_DIM).m_8055_(demord.m_20183_()).m_60795_(), "not inside it");

        // After the return the player is not pulled back within the first tick, but is within 300
        // more, and still one Demord exists, so re-entry does not summon another.
        Game.run("tp 12800 64 600 minecraft:overworld", "tick");
        assertEquals(Level.f_46428_, Game.host().player.m_9236_().m_46472_());
        assertEquals(1, living(FireTornadoGatewayBlockEntity.DEFAULT_DIM, DemordEntity.class).size());
        Game.run("tick 300");
        assertEquals(FireTornadoGatewayBlockEntity.DEFAULT_DIM, Game.host().player.m_9236_().m_46472_());
        assertEquals(1, living(FireTornadoGatewayBlockEntity.DEFAULT_DIM, DemordEntity.class).size(), "the arena's boss is summoned once");

        // The client follows the player into the prison, so Demord's soul form (phase 3) is drawn on his bar.
        demord.m_21153_(demord.m_21233_() / 2);
        Game.run("tick");
        // Half health and then a 10000-point hit, followed by waiting up to 100 ticks, drives
        // Demord into phase 3; the bar then reads 1.0 with the soul fill texture.
        demord.m_6469_(demord.m_269291_().m_269425_(), 10000f);
        for (int i = 0; i < 100 && demord.getPhase() != 3; i++) Game.run("tick");
        String out = Game.run("tick");
        assertTrue(out.contains("boss bar entity.syvedor.demord 1.0: custom [syvedor:textures/gui/demord_bar_bg.png, syvedor:textures/gui/demord_bar_fill_soul.png]"), out);
    }

    /** Saves Demord and loads him into a new entity, as a chunk reload does; Entity.load restores the Invulnerable flag first. */
    private static DemordEntity reload(DemordEntity demord) {
        // Writes Demord into the tag and discards him before the copy is added, so living counts
        // still find one Demord.
        CompoundTag tag = new CompoundTag();
        demord.m_7380_(tag);
        demord.m_146870_();
        DemordEntity loaded = (DemordEntity) demord.m_6095_().m_20615_(demord.m_9236_());
        loaded.m_6034_(demord.m_20185_(), demord.m_20186_(), demord.m_20189_());
        // The flag read by m_20147_ is copied before the tag is loaded, to match a real load where
        // it is already restored.
        loaded.m_20331_(demord.m_20147_());
        loaded.m_7378_(tag);
        demord.m_9236_().m_7967_(loaded);
        return loaded;
    }

    @Test
    void demordKeepsHisPhaseAndCinematicAcrossASaveAndLoad() {
        Game.run("tp 12800 64 900 minecraft:overworld", "spawn syvedor:demord 12810 64 900", "tick");
        DemordEntity demord = living(Level.f_46428_, DemordEntity.class).get(0);
        // Half plus one followed by a 10-point hit crosses half health, starting the phase-2 roar;
        // the reload happens while it still runs.
        demord.m_21153_(demord.m_21233_() / 2 + 1);
        demord.m_6469_(demord.m_269291_().m_269425_(), 10f);
        assertTrue(demord.isSoulEscaping() && demord.m_20147_(), "the phase-2 roar runs, invulnerable");
        DemordEntity loaded = reload(demord);
        // Up to 100 ticks for the loaded roar to end; it must leave the flag cleared.
        for (int i = 0; i < 100 && loaded.isSoulEscaping(); i++) Game.run("tick");
        assertFalse(loaded.m_20147_(), "left invulnerable after the loaded roar");

        loaded.m_21153_(loaded.m_21233_() / 2);
        Game.run("tick");
        loaded.m_6469_(loaded.m_269291_().m_269425_(), 10000f);
        for (int i = 0; i < 100 && loaded.getPhase() != 3; i++) Game.run("tick");
        // A second reload, now in phase 3, must still report phase 3 after one tick.
        DemordEntity soul = reload(loaded);
        Game.run("tick");
        assertEquals(3, soul.getPhase(), "a phase-3 Demord is loaded back in phase 3");
    }

    @Test
    void demordBarIsReskinnedAndOtherBarsAreLeftAlone() {
        Game.run("tp 12800 64 800 minecraft:overworld", "spawn syvedor:demord 12810 64 800", "spawn syvedor:fulguell 12790 64 800",
                "spawn syvedor:wither_warknight 12800 64 810");
        // Only Demord's bar carries the custom textures; the other two report vanilla.
        String out = Game.run("tick");
        assertTrue(out.contains("boss bar entity.syvedor.demord 1.0: custom [syvedor:textures/gui/demord_bar_bg.png, syvedor:textures/gui/demord_bar_fill.png]"), out);
        assertTrue(out.contains("boss bar entity.syvedor.fulguell 1.0: vanilla"), out);
        assertTrue(out.contains("boss bar entity.syvedor.wither_warknight 1.0: vanilla"), out);
        WitherWarknight warknight = living(Level.f_46428_, WitherWarknight.class).get(0);
        // At half health the warknight's vanilla bar reports 0.5.
        warknight.m_21153_(warknight.m_21233_() / 2);
        out = Game.run("tick");
        assertTrue(out.contains("boss bar entity.syvedor.wither_warknight 0.5: vanilla"), out);
    }

}
