/*
 * Checks the miracle and pyromancy unlock flags through the shared host. Flag getters are found by
 * reflection: static boolean methods whose names start with "is" on Miracles_unlocked and
 * Pyromancies_unlocked, each called with the player. Learner items are the registered items whose
 * class lies in the type's ".learners" package. Tests clear every flag with the soulslikemagic
 * command before starting, so flags left by other tests in the same world don't count.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import syvedor.syvedor.miracles.Miracles_unlocked;
import syvedor.syvedor.pyromancies.Pyromancies_unlocked;

class LearningJobsTest {

    private static Player player() {
        return Game.host().player;
    }

    /** Names of the type's unlock getters that read true for the current player. */
    private static Set<String> unlocked(Class<?> type) {
        Set<String> on = new HashSet<>();
        for (Method m : type.getDeclaredMethods()) {
            // The getter is invoked with a null receiver and the player as its only argument. A
            // matching method with any other parameter list throws, and the catch below turns that
            // into a failed test.
            if (!Modifier.isStatic(m.getModifiers()) || m.getReturnType() != boolean.class || !m.getName().startsWith("is")) continue;
            try {
                // Each getter is called with whichever player the host holds at that moment, which
                // matters after a death replaces the player.
                if ((boolean) m.invoke(null, player())) on.add(m.getName());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return on;
    }

    private static int getterCount(Class<?> type) {
        // Uses the same filter as unlocked(), so the learner test can require that every getter
        // was reached by some learner.
        return (int) Arrays.stream(type.getDeclaredMethods())
                .filter(m -> Modifier.isStatic(m.getModifiers()) && m.getReturnType() == boolean.class && m.getName().startsWith("is")).count();
    }

    private static List<String> learners(String pkg) {
        List<String> ids = new ArrayList<>();
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // Classes starting with "Creative" are skipped because those items teach everything at
            // once.
            if (item.getClass().getPackageName().equals(pkg) && !item.getClass().getSimpleName().startsWith("Creative")) ids.add(id.toString());
        }
        return ids;
    }

    private static void forgetAll() {
        Game.run("tp 20000 64 0", "/soulslikemagic miracle @p all false", "/soulslikemagic pyromancy @p all false");
    }

    @Test
    void creativeItemsTeachEveryMiracleAndPyromancy() {
        forgetAll();
        // One use of a stack of two unlocks all 36 miracles and spends a single item, leaving 1 in
        // hand.
        Game.run("give syvedor:creative_miracles 2", "use");
        assertEquals(36, unlocked(Miracles_unlocked.class).size());
        assertEquals(1, player().m_21205_().m_41613_());
        // The last one is spent, and the use is named after the item used.
        String out = Game.run("give syvedor:creative_pyromancies 1", "use");
        assertEquals(36, unlocked(Pyromancies_unlocked.class).size());
        assertTrue(player().m_21205_().m_41619_());
        assertTrue(out.contains("use syvedor:creative_pyromancies: "), out);
    }

    @Test
    void everyLearnerSetsItsOwnFlagOnceAndIsRefusedWhenKnown() {
        for (Class<?> type : List.of(Miracles_unlocked.class, Pyromancies_unlocked.class)) {
            String pkg = type.getPackageName() + ".learners";
            List<String> ids = learners(pkg);
            // Each package must hold 36 learners. Each one is given twice and used twice. The
            // first use must set exactly one flag, and the second must print "You already know
            // this" without spending the item, so 1 stays in hand.
            assertEquals(36, ids.size(), pkg + ": " + ids);
            Set<String> reached = new HashSet<>();
            for (String id : ids) {
                forgetAll();
                String out = Game.run("give " + id + " 2", "use", "use");
                Set<String> on = unlocked(type);
                assertEquals(1, on.size(), id + " set " + on);
                reached.addAll(on);
                assertTrue(out.contains("You already know this"), id + ": " + out);
                assertEquals(1, player().m_21205_().m_41613_(), id + " spent when known");
            }
            // If two learners set the same flag, the union falls short of the getter count and
            // this fails.
            assertEquals(getterCount(type), reached.size(), type.getSimpleName() + " getters reached: " + reached);
        }
    }

    @Test
    void allLearnedFlagsSurviveDeath() {
        // Turns everything on and then turns heal and fireball off, so 35 of 36 remain per type.
        // After the death, the on flags must survive and the two off flags must stay off.
        Game.run("tp 20000 64 0", "/soulslikemagic miracle @p all true", "/soulslikemagic pyromancy @p all true",
                "/soulslikemagic miracle @p heal false", "/soulslikemagic pyromancy @p fireball false");
        String out = Game.run("die");
        assertTrue(out.contains("died and respawned"), out);
        assertEquals(35, unlocked(Miracles_unlocked.class).size());
        assertEquals(35, unlocked(Pyromancies_unlocked.class).size());
        assertFalse(Miracles_unlocked.isMiracleHealUnlocked(player()));
        assertFalse(Pyromancies_unlocked.isPyromancyFireBallUnlocked(player()));
    }

    @Test
    void rollUpAdvancementsFollowTheirThreeTypes() {
        // Two miracle types and two pyromancy advancements are not enough for either roll-up.
        // Adding wary as the third miracle type grants only the_miracle, and the_supreme_fire then
        // grants the_pyromancy.
        String two = Game.run("advancement syvedor:light_type_miracles", "advancement syvedor:living_type_miracles",
                "advancement syvedor:burning_souls", "advancement syvedor:fire_is_hot");
        assertFalse(two.contains("the_miracle") || two.contains("the_pyromancy"), two);
        String miracle = Game.run("advancement syvedor:wary_type_miracles");
        assertTrue(miracle.contains("syvedor:the_miracle") && !miracle.contains("the_pyromancy"), miracle);
        String pyro = Game.run("advancement syvedor:the_supreme_fire");
        assertTrue(pyro.contains("syvedor:the_pyromancy"), pyro);
    }
}
