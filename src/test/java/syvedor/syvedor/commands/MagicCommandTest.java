/*
 * Runs /soulslikemagic on the host player and checks the result in two places: the command's text
 * output and the static unlock getters of Miracles_unlocked, which on counts by reflection. Flags
 * live on the shared player, so each test first sets whatever it later relies on.
 */
package syvedor.syvedor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import syvedor.syvedor.Game;
import syvedor.syvedor.miracles.Miracles_unlocked;

class MagicCommandTest {

    @Test
    void setsOneMiracleFlagThenAll() {
        // heal and gnaw are cleared first, so the later asserts show what this test set rather
        // than earlier state.
        Game.run("/soulslikemagic miracle @p heal false", "/soulslikemagic miracle @p gnaw false");
        String out = Game.run("/soulslikemagic miracle @p heal true");
        assertTrue(out.contains("[ok]"), out);
        assertTrue(Miracles_unlocked.isMiracleHealUnlocked(Game.host().player));
        assertFalse(Miracles_unlocked.isMiracleGnawUnlocked(Game.host().player));

        Game.run("/soulslikemagic miracle @p all true");
        assertTrue(Miracles_unlocked.isMiracleGnawUnlocked(Game.host().player));
        assertTrue(Miracles_unlocked.isMiracleCallOfTheVoidUnlocked(Game.host().player));
        // After all true exactly 36 getters read true; after all false none do.
        assertEquals(36, on(Miracles_unlocked.class));
        Game.run("/soulslikemagic miracle @p all false");
        assertEquals(0, on(Miracles_unlocked.class));
    }

    /** How many of the type's unlock getters read true for the player. */
    static long on(Class<?> type) {
        // Counts static methods that return primitive boolean and whose names start with is,
        // calling each with the player as its only argument; a reflective failure fails the test
        // as an AssertionError.
        return Arrays.stream(type.getDeclaredMethods())
                .filter(m -> Modifier.isStatic(m.getModifiers()) && m.getReturnType() == boolean.class && m.getName().startsWith("is"))
                .filter(m -> {
                    try {
                        return (boolean) m.invoke(null, Game.host().player);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }).count();
    }

    @Test
    void unknownSpellAndUnknownTypeAreRefused() {
        String spell = Game.run("/soulslikemagic miracle @p no_such_miracle true");
        assertTrue(spell.contains("[fail]") && spell.contains("no_such_miracle"), spell);
        String type = Game.run("/soulslikemagic necromancy @p heal true");
        assertTrue(type.contains("[fail]") && type.contains("necromancy"), type);
    }
}
