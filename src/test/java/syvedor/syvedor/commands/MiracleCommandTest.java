/*
 * Checks /miracle set against the same unlock getters, reusing MagicCommandTest.on to count those
 * that are on.
 */
package syvedor.syvedor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import syvedor.syvedor.Game;
import syvedor.syvedor.miracles.Miracles_unlocked;

class MiracleCommandTest {

    @Test
    void setsOneMiracleThenAll() {
        // Every flag is cleared first, so the count of exactly 1 below shows denial alone was set.
        Game.run("/miracle set @p ALL false");
        String out = Game.run("/miracle set @p denial true");
        assertTrue(out.contains("[ok]"), out);
        assertTrue(Miracles_unlocked.isMiracleDenialUnlocked(Game.host().player));
        assertFalse(Miracles_unlocked.isMiracleGnawUnlocked(Game.host().player));
        assertEquals(1, MagicCommandTest.on(Miracles_unlocked.class));

        String all = Game.run("/miracle set @p all true");
        // The reply names the total of 36, matching the getter count checked next.
        assertTrue(all.contains("Set all 36 miracles"), all);
        assertTrue(Miracles_unlocked.isMiracleGnawUnlocked(Game.host().player));
        assertTrue(Miracles_unlocked.isMiracleCallOfTheVoidUnlocked(Game.host().player));
        assertEquals(36, MagicCommandTest.on(Miracles_unlocked.class));
    }

    @Test
    void unknownOrMiscasedNameAndBadValueChangeNothing() {
        // heal is cleared first, so the final assert shows none of the three refused commands set
        // it.
        Game.run("/miracle set @p heal false");
        String unknown = Game.run("/miracle set @p no_such_miracle true");
        assertTrue(unknown.contains("[fail]") && unknown.contains("no_such_miracle"), unknown);
        String upper = Game.run("/miracle set @p HEAL true");
        assertTrue(upper.contains("[fail]") && upper.contains("HEAL"), upper);
        // maybe is neither true nor false.
        String value = Game.run("/miracle set @p heal maybe");
        assertTrue(value.contains("[fail]"), value);
        assertFalse(Miracles_unlocked.isMiracleHealUnlocked(Game.host().player));
    }
}
