/*
 * Checks that the mod's hostile mobs fight, pick targets and drop loot inside the running host
 * game. Each test first resets the one host player with freshPlayer, then lays a stone floor far
 * from the other tests, spawns mobs by registry id through Game.run and advances ticks. After that
 * it checks the player's health, the mob's target or attack state, or the items lying around. The
 * helpers keep no state of their own: they read the host player and the level it stands in, and
 * each test cleans up its mobs and resets the player at the end.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import syvedor.syvedor.enemies.nethemon.wandering_soul.WanderingSoul;
import syvedor.syvedor.enemies.solaris.bosses.fulguella.Fulguell;
import syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation.BoneAmalgamation;


class MobJobsTest {
    /**
     * Registry paths in the syvedor namespace. In the last test, index i picks the z row 1000 +
     * 100 * i, so the 20 entries use rows 1000 to 2900, all inside that test's cleanup box.
     */
    private static final List<String> MOBS = List.of("solaris_knight", "priest", "angel", "skeleton_amalgamation", "solgela",
            "vanguard", "flag_pole", "skeler", "high_solar_priest", "fulguell", "solaris", "wandering_soul", "withering_soul",
            "fused_souls", "aryla", "pyromancer_piglin", "pyromancer_wither_skeleton", "wither_warknight", "piglin_lord", "demord");
    /**
     * Maps bosses to the item path of their essence. Ids that are not keys give null, and their
     * drop check is skipped.
     */
    private static final Map<String, String> ESSENCE = Map.of("skeleton_amalgamation", "essence_of_death",
            "high_solar_priest", "high_solar_priest_essence", "solaris", "solar_essence", "aryla", "essence_of_souls",
            "wither_warknight", "withering_essence", "piglin_lord", "lord_essence", "demord", "dragonic_essence");
    // Mobs that land no hit on the player in the ticks given (fused souls: not every variant); every other mob must hurt the player.
    private static final Set<String> NO_HIT = Set.of("priest", "flag_pole", "vanguard", "wandering_soul", "fused_souls");

    /**
     * Runs the "die" command only when the host player is not alive. It then fills health to the
     * maximum and empties every inventory slot, so items from an earlier mob can't satisfy has().
     */
    private static ServerPlayer freshPlayer() {
        if (!Game.host().player.m_6084_()) Game.run("die");
        ServerPlayer p = Game.host().player;
        p.m_21153_(p.m_21233_());
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        return p;
    }

    /**
     * Compares registry paths only, not namespaces. The inventory is searched first, then item
     * entities within 16 blocks of the mob's box.
     */
    private static boolean has(ServerPlayer p, Mob mob, String item) {
        for (int i = 0; i < p.m_150109_().m_6643_(); i++)
            if (BuiltInRegistries.ITEM.m_7981_(p.m_150109_().m_8020_(i).m_41720_()).m_135815_().equals(item)) return true;
        return mob.m_9236_().m_6443_(ItemEntity.class, mob.m_20191_().m_82400_(16), e -> true).stream()
                .anyMatch(e -> BuiltInRegistries.ITEM.m_7981_(e.m_32055_().m_41720_()).m_135815_().equals(item));
    }

    /**
     * The count includes the mob itself and any other mob in range. acted() compares it with the
     * count taken right after the spawn.
     */
    private static int near(Mob mob) {
        return mob.m_9236_().m_6443_(Mob.class, mob.m_20191_().m_82400_(16), m -> true).size();
    }

    private static boolean hurt(ServerPlayer p) {
        // Only meaningful after freshPlayer, since a player who was already short of health would
        // count as hurt.
        return p.m_21223_() < p.m_21233_() || !p.m_6084_();
    }

    // Moved, took the player as target, hurt the player or called others to its side.
    private static boolean acted(Mob mob, ServerPlayer p, Vec3 start, int around) {
        // Movement is the straight distance from the spawn point, so a mob that wandered off and
        // came back within 0.1 block counts as still.
        return mob.m_20182_().m_82554_(start) > 0.1 || mob.m_5448_() == p || hurt(p) || near(mob) > around;
    }

    @Test
    void fulguellLeapsAtAPlayerFourToTwelveBlocksAwayAndItsImpactLands() {
        ServerPlayer p = freshPlayer();
        // A 25 by 7 floor from x 69988 to 70012. The boss spawns 8 blocks east of the player,
        // inside the 4 to 12 range the test name calls for.
        for (int dx = -12; dx <= 12; dx++) for (int dz = -3; dz <= 3; dz++) Game.run("place minecraft:stone " + (70000 + dx) + " -64 " + (500 + dz));
        Game.run("tp 70000 -63 500", "spawn syvedor:fulguell 70008 -63 500");
        // get(0) throws if the spawn failed. The boss sits 8 blocks away, within the 12-block
        // search.
        Fulguell boss = p.m_9236_().m_6443_(Fulguell.class, p.m_20191_().m_82400_(12), m -> true).get(0);
        boolean leapt = false;
        // Stops as soon as the player is hurt, or after 100 ticks. leapt is or-ed each tick, so
        // one tick in the leap state is enough.
        for (int t = 0; t < 100 && !hurt(p); t++) {
            Game.run("tick");
            leapt |= boss.getAttackState() == Fulguell.AttackState.JUMP_AT_TARGET;
        }
        assertTrue(leapt, "Fulguell never leapt");
        assertTrue(hurt(p), "the impact never landed");
        // Removing the boss and refilling the player keeps later tests from meeting it or starting
        // hurt.
        boss.m_146870_();
        freshPlayer();
    }

    @Test
    void skeletalAmalgamationHurtsNoOneDuringItsWakeUp() {
        ServerPlayer p = freshPlayer();
        // The boss spawns 1.5 blocks from the player (72000.5 against 72002).
        Game.run("tp 72000.5 -64 500.5", "spawn syvedor:skeleton_amalgamation 72002 -64 500");
        BoneAmalgamation boss = p.m_9236_().m_6443_(BoneAmalgamation.class, p.m_20191_().m_82400_(8), m -> true).get(0);
        for (int t = 0; t < 120 && !boss.hasEverHadTarget(); t++) {
            Game.run("tick");
            // Checked only on ticks where the boss still has had no target. The tick on which it
            // first gets one is not asserted.
            if (!boss.hasEverHadTarget()) assertFalse(hurt(p), "hurt on wake-up tick " + t);
        }
        assertTrue(boss.hasEverHadTarget(), "it never woke up");
        boss.m_146870_();
        freshPlayer();
    }

    @Test
    void solarMobsTurnOnARivalFactionMobThatHurtsThem() {
        freshPlayer();
        for (int dx = -6; dx <= 6; dx++) for (int dz = -3; dz <= 3; dz++) Game.run("place minecraft:stone " + (70000 + dx) + " -64 " + (4000 + dz));
        // The player stands 100 blocks south of the arena, outside the AABB searched below.
        Game.run("tp 70000 -63 4100");
        for (String id : List.of("solaris_knight", "angel", "high_solar_priest", "fulguell", "solaris")) {
            // "tick 2" comes before the searches, so both spawned mobs are found by them.
            Game.run("spawn syvedor:" + id + " 70000 -63 4000", "spawn syvedor:wandering_soul 70002 -63 4000", "tick 2");
            AABB arena = new AABB(69990, -70, 3990, 70010, -50, 4010);
            Mob mob = Game.host().player.m_9236_().m_6443_(Mob.class, arena,
                    m -> BuiltInRegistries.ENTITY_TYPE.m_7981_(m.m_6095_()).m_135815_().equals(id)).get(0);
            WanderingSoul soul = mob.m_9236_().m_6443_(WanderingSoul.class, arena, m -> true).get(0);
            // A 1-point mob-attack hit whose attacker is the soul. One tick later the mob's target
            // must be that soul.
            mob.m_6469_(mob.m_269291_().m_269333_(soul), 1.0F);
            Game.run("tick");
            assertEquals(soul, mob.m_5448_(), id);
            // Clearing the arena after each id keeps get(0) from finding the previous faction mob.
            for (Mob m : mob.m_9236_().m_6443_(Mob.class, arena, m -> true)) m.m_146870_();
        }
    }

    @Test
    void everyMobActsAndBossesDropTheirEssence() {
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < MOBS.size(); i++) {
            String id = MOBS.get(i);
            ServerPlayer p = freshPlayer();
            int z = 1000 + 100 * i;
            for (int dx = -12; dx <= 12; dx++)
                for (int dz = -12; dz <= 12; dz++) Game.run("place minecraft:stone " + (70003 + dx) + " -64 " + (z + dz));
            // The player stands 3 blocks west of the mob's spawn point.
            Game.run("tp 70000 -63 " + z, "spawn syvedor:" + id + " 70003 -63 " + z);
            Mob mob = p.m_9236_().m_6443_(Mob.class, p.m_20191_().m_82400_(8),
                    m -> BuiltInRegistries.ENTITY_TYPE.m_7981_(m.m_6095_()).m_135815_().equals(id)).get(0);
            Vec3 start = mob.m_20182_();
            int around = near(mob);
            boolean mustHit = !NO_HIT.contains(id);
            Game.run("tick 110");
            // If after 110 ticks the mob has not acted, or a mob that must hit has not hurt the
            // player, the "attack" command and 60 more ticks give it a second chance before the
            // checks below.
            if (!acted(mob, p, start, around) || mustHit && !hurt(p)) Game.run("attack", "tick 60");
            if (!acted(mob, p, start, around)) failures.add(id + " did nothing");
            if (mustHit && !hurt(p)) failures.add(id + " never hurt the player");
            // flag_pole is struck with a source built with the player as both arguments; every
            // other mob gets the source built from the player alone.
            DamageSource blow = id.equals("flag_pole") ? p.m_269291_().m_269104_(p, p) : p.m_269291_().m_269075_(p);
            // Up to 20 blows of 100000, with 20 ticks after each, so the kill and its drops can
            // happen before has() looks.
            for (int hits = 0; hits < 20 && mob.m_6084_(); hits++) {
                mob.m_6469_(blow, 100000f);
                Game.run("tick 20");
            }
            if (mob.m_6084_()) failures.add(id + " survived");
            String essence = ESSENCE.get(id);
            if (essence != null && !has(p, mob, essence)) failures.add(id + " dropped no " + essence);
        }
        // x 69900 to 70100 and z 900 to 3100 cover every z row used above.
        for (Mob m : Game.host().player.m_9236_().m_6443_(Mob.class, new AABB(69900, -70, 900, 70100, 100, 3100), m -> true)) m.m_146870_();
        freshPlayer().m_21219_();
        // Failures are gathered rather than asserted one by one, so a single run reports every mob
        // that failed.
        assertTrue(failures.isEmpty(), failures.toString());
    }
}
