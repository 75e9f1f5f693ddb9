/*
 * Casts each Incendiar pyromancy from the host player's main hand and checks that something in the
 * world changes, along with a few exact timings and damage values. arena() clears nearby entities,
 * builds a floor and a back wall at a given x, resets the player and spawns a target at a chosen
 * distance. incendiarWith() then gives a fresh Incendiar set to one pyromancy. world() turns the
 * player, the nearby entities and the nearby blocks into one string, and tookEffect() compares
 * that string tick by tick against the snapshot taken before the cast. Every test and every
 * pyromancy gets its own x column so arenas and snapshots stay apart.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import syvedor.syvedor.entities.projeciles.spear.vulcanic.VulcanicSpear;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.pyromancies.PyromancyHandler;
import syvedor.syvedor.pyromancies.Incendiar.Incendiarloadout;

class PyromancyJobsTest {
    private static final int X = 50000;
    /**
     * 36 ids. In the main test, index i puts its arena at x = 50000 + 80 * i, up to 52800. The
     * other tests use columns below X.
     */
    private static final List<String> PYROMANCIES = List.of(
            "fireball", "soul_fireball", "nether_fireball", "void_fireball", "self_burn", "sparks",
            "equipment_incineration", "fire_blade", "soul_fire_blade", "sentient_flame", "fire_whirl", "shotgun",
            "orbital_flame", "fire_breath", "soul_shower", "homing_cinders", "fire_concentration",
            "soul_fire_concentration", "eruption", "soul_bend", "path_of_souls", "orbiting_void", "kindle_flame",
            "void_burning", "arena_eruption", "embers", "nether_rain", "lava_wall", "flame_nova",
            "void_plasma_chain", "soul_fire_breath", "void_fire_breath", "vulcan", "soul_blast", "supernova",
            "plasma_beam");

    private static ServerPlayer player() { return Game.host().player; }

    /** A stone floor and a back wall at x, the player at its south end looking +Z, a skeleton with the bow it spawns with. */
    private static Skeleton arena(int x, double targetDistance) {
        // The skeleton sits 3.5 blocks in front of the player when called with that distance; the
        // floor runs to z 17 and the wall stands at z 18.
        return arena(x, targetDistance, "minecraft:skeleton", Skeleton.class);
    }

    private static <T extends LivingEntity> T arena(int x, double targetDistance, String type, Class<T> targetClass) {
        Level level = player().m_9236_();
        // Removes every entity except the player within 120 blocks, which also clears projectiles
        // and targets from the neighbouring column.
        for (Entity e : level.m_6249_(player(), player().m_20191_().m_82400_(120), e -> true)) e.m_146870_();
        for (int dx = -6; dx <= 6; dx++) {
            // Floor at y 63, 13 wide and from z -6 to 17; the wall is four blocks high at z 18.
            // Flag 3 makes setBlock send block updates and notify clients.
            for (int dz = -6; dz <= 17; dz++) level.m_7731_(new BlockPos(x + dx, 63, dz), Blocks.f_50069_.m_49966_(), 3);
            for (int y = 64; y <= 67; y++) level.m_7731_(new BlockPos(x + dx, y, 18), Blocks.f_50069_.m_49966_(), 3);
        }
        // Resets the player left over from the last cast before teleporting.
        player().m_21219_();
        player().m_7311_(0);
        player().m_21153_(player().m_21233_());
        Game.run("tp " + x + ".5 64 0.5", "spawn " + type + " " + x + ".5 64 " + (0.5 + targetDistance));
        // The target is found within 16 blocks of the player, so targetDistance must stay under
        // 16; 12 is the largest used.
        return level.m_6443_(targetClass, player().m_20191_().m_82400_(16), e -> true).get(0);
    }

    /** The Incendiar in hand with the pyromancy where the infuser puts it (lord slot 0, others slot 1) and active. */
    private static ItemStack incendiarWith(String id, String... enchantments) {
        // Each call gives a new Incendiar and reads it from the main hand, so it assumes the given
        // item lands in the selected slot. The enchant commands then apply to that held item.
        Game.run("give syvedor:incendiar");
        for (String e : enchantments) Game.run("enchant " + e + " 1");
        ItemStack stack = player().m_21205_();
        int slot = PyromancyHandler.getPyromancy(id).isLordPyromancy() ? 0 : 1;
        Incendiarloadout.setPyromancy(stack, slot, id);
        Incendiarloadout.setActiveSlot(stack, slot);
        // Setting the item's cooldown to zero ticks keeps a previous cast from blocking the next
        // "use".
        player().m_36335_().m_41524_(stack.m_41720_(), 0);
        return stack;
    }

    /**
     * The fingerprint records the player's health, effect count, burning flag and block position.
     * For each other entity within 40 blocks it adds the type, and for living ones their health,
     * effect count, burning, main-hand damage and tame owner. It also counts non-air blocks in a
     * 41 x 51 x 61 box.
     */
    private static String world(int x) {
        ServerPlayer p = player();
        Level level = p.m_9236_();
        List<String> entities = new ArrayList<>();
        for (Entity e : level.m_6249_(p, new AABB(x - 40, -70, -40, x + 40, 200, 80), e -> true)) {
            String s = BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()).toString();
            if (e instanceof LivingEntity l)
                s += " " + l.m_21223_() + " " + l.m_21220_().size() + " " + e.m_6060_() + " " + l.m_21205_().m_41773_()
                        + (e instanceof TamableAnimal pet ? " " + pet.m_21805_() : "");
            entities.add(s);
        }
        // A TreeMap keeps block ids sorted, so the block part of two snapshots compares equal when
        // the counts match.
        Map<String, Integer> blocks = new TreeMap<>();
        for (int bx = x - 20; bx <= x + 20; bx++)
            for (int by = 40; by <= 90; by++)
                for (int bz = -20; bz <= 40; bz++) {
                    BlockState state = level.m_8055_(new BlockPos(bx, by, bz));
                    if (!state.m_60795_()) blocks.merge(BuiltInRegistries.BLOCK.m_7981_(state.m_60734_()).toString(), 1, Integer::sum);
                }
        return p.m_21223_() + " " + p.m_21220_().size() + " " + p.m_6060_() + " " + p.m_20183_() + " " + entities + " " + blocks;
    }

    /** Ticks up to 3 s, with a pause per tick as Soul Shower's rings come from sleeping threads. */
    private static boolean tookEffect(int x, String before) {
        // Compares before each of up to 61 ticks, so a change made only by the very last tick run
        // is not seen.
        for (int tick = 0; tick <= 60; tick++) {
            if (!world(x).equals(before)) return true;
            Game.run("tick");
            // The interrupt is rethrown unchecked so the test fails instead of silently skipping
            // the wait.
            try { Thread.sleep(2); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        return false;
    }

    @Test
    void eachPyromancyCastFromTheIncendiarTakesEffect() {
        List<String> noEffect = new ArrayList<>();
        for (int i = 0; i < PYROMANCIES.size(); i++) {
            String id = PYROMANCIES.get(i);
            int x = X + 80 * i;
            // Sparks only reaches 1.5 blocks; Vulcan's plain spear blasts with power 5, too close for the caster.
            LivingEntity target = id.equals("soul_bend") ? arena(x, 3.5, "minecraft:parrot", Parrot.class)
                    : arena(x, id.equals("sparks") ? 1 : id.equals("vulcan") ? 12 : 3.5);
            // Soul Bend aims along the look: down at the parrot on the ground.
            if (id.equals("soul_bend")) player().m_146926_(17);
            ItemStack incendiar = incendiarWith(id);
            String before = world(x);

            String used = Game.run("use");
            // The harness reply to "use" must contain "released after"; its text also goes into
            // the failure message.
            assertTrue(used.contains("released after"), id + ": " + used);
            PyromancyBase pyro = PyromancyHandler.getPyromancy(id);
            // The item must be cooling down exactly when the pyromancy declares a positive
            // cooldown.
            assertEquals(pyro.getCooldown() > 0, player().m_36335_().m_41519_(incendiar.m_41720_()), id);
            if (!tookEffect(x, before)) noEffect.add(id);
            // The parrot's owner must be the caster's UUID.
            if (id.equals("soul_bend")) assertEquals(player().m_20148_(), ((Parrot) target).m_21805_(), "tamed by the caster");
            if (id.equals("equipment_incineration")) assertTrue(target.m_21205_().m_41773_() > 0, "the skeleton's bow is worn");
        }
        assertEquals(List.of(), noEffect);
    }

    @Test
    void flameNovaRingReachesTargetTicksAfterTheCast() {
        // Target 6.2 blocks in front of the player.
        Skeleton target = arena(X - 200, 6.2);
        ItemStack incendiar = incendiarWith("flame_nova");
        Game.run("use");
        assertEquals(20.0f, target.m_21223_());
        // The fourth ring (radius 6) reaches it 6 ticks after the cast.
        Game.run("tick 5");
        assertEquals(20.0f, target.m_21223_());
        Game.run("tick 1");
        assertEquals(16.0f, target.m_21223_());
        assertTrue(target.m_6060_());
        // The z velocity is positive, pointing away from the player at z 0.5.
        assertTrue(target.m_20184_().f_82481_ > 0.9, "pushed away from the centre: " + target.m_20184_());
        // Flame Nova's 160-tick cooldown, counted from the cast.
        Game.run("tick 153");
        assertTrue(player().m_36335_().m_41519_(incendiar.m_41720_()));
        Game.run("tick 1");
        assertFalse(player().m_36335_().m_41519_(incendiar.m_41720_()));
    }

    @Test
    void netherFireballSetsTheTargetOnFireAndHitsItForThreeMore() {
        Skeleton target = arena(X - 800, 3.5);
        incendiarWith("nether_fireball");
        Game.run("use", "tick 20");
        assertTrue(target.m_6060_());
        // 20 - 3 = 17 after 20 ticks.
        assertEquals(17.0f, target.m_21223_(), "the nether hit of 3");
    }

    @Test
    void flameNovaIsEmpoweredOnlyByTheNetherEnchantment() {
        // At 10 blocks the unempowered cast must leave the skeleton at full health, while the
        // nether-enchanted one must take at least 7.
        Skeleton normal = arena(X - 400, 10);
        incendiarWith("flame_nova", "syvedor:normal_pyro");
        Game.run("use", "tick 40");
        assertEquals(20.0f, normal.m_21223_());

        Skeleton nether = arena(X - 600, 10);
        incendiarWith("flame_nova", "syvedor:nether_pyro");
        Game.run("use", "tick 40");
        assertTrue(nether.m_21223_() <= 13.0f, "hit for 7: " + nether.m_21223_());

        // Each type of pyromancy answers to its own enchantment only.
        List<String> types = List.of("normal", "soul", "nether", "void");
        List<String> ids = List.of("fireball", "soul_fireball", "nether_fireball", "void_fireball");
        for (int i = 0; i < 4; i++) {
            PyromancyBase pyro = PyromancyHandler.getPyromancy(ids.get(i));
            assertTrue(pyro.isEnchantCorrect(incendiarWith(ids.get(i), "syvedor:" + types.get(i) + "_pyro")), ids.get(i));
            // (i + 1) % 4 picks the next type in the list, so void_fireball is tried against
            // normal_pyro.
            assertFalse(pyro.isEnchantCorrect(incendiarWith(ids.get(i), "syvedor:" + types.get((i + 1) % 4) + "_pyro")), ids.get(i));
        }
    }

    @Test
    void eachBreathHitsOnEveryFourthTickOfItsSecond() {
        int i = 0;
        for (String id : List.of("fire_breath", "soul_fire_breath", "void_fire_breath")) {
            // Arenas at X - 1000, X - 1080 and X - 1160, with the target 2.5 blocks away.
            Skeleton target = arena(X - 1000 - 80 * i++, 2.5);
            incendiarWith(id);
            Game.run("use");
            // Hits of 0.4 on the breath's ticks 0, 4, 8, 12 and 16, whatever the target's hurt immunity.
            for (int tick = 0; tick < 20; tick++) {
                float before = target.m_21223_();
                Game.run("tick");
                // 0.39 rather than 0.4 leaves room for float rounding. Ticks not divisible by 4
                // are not checked.
                if (tick % 4 == 0) assertTrue(target.m_21223_() <= before - 0.39f, id + " tick " + tick + ": " + target.m_21223_());
            }
        }
    }

    @Test
    void vulcanicSpearWhoseThrowerIsGoneStillRainsItsFireballs() {
        int x = X - 1200;
        // The target stands 12 blocks away, the distance that keeps the caster out of the blast.
        arena(x, 12);
        incendiarWith("vulcan", "syvedor:normal_pyro");
        Game.run("use");
        Level level = player().m_9236_();
        VulcanicSpear spear = level.m_6443_(VulcanicSpear.class, player().m_20191_().m_82400_(16), e -> true).get(0);
        assertTrue(spear.isVulcanic());
        // The thrower leaves: the spear has no owner any more, and the player stands well away from the blast.
        spear.m_5602_(null);
        // The player moves 300 blocks east, out of the fireball search box, which spans 60 blocks
        // either side of the arena.
        Game.run("tp " + (x + 300) + ".5 64 0.5", "tick 60");
        assertFalse(level.m_6443_(LargeFireball.class, new AABB(x - 60, -64, -60, x + 60, 200, 80), e -> true).isEmpty());
    }
}
