/*
 * Casts miracles in an arena at x = 40000 through the shared host and checks what they change.
 * arena() resets the ground, the nearby entities, and the player's health and effects. talisman()
 * equips one miracle on a new talisman at a magic infuser and makes it the active slot. observe()
 * captures the player's state and nearby entities as a sorted string, so two captures are equal
 * only when nothing they cover has changed. talisman() relies on LoadoutJobsTest.gridSlot, which
 * reads the menu its own click has just opened.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.miracles.talismans.homemadetalisman.HomeMadeTalismanLoadout;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

class MiracleJobsTest {

    static final int X = 40000;
    /**
     * The 36 bare names that gridSlot looks for, one per grid cell.
     */
    static final String[] MIRACLES = {
        "lightning_strike", "heal", "replenishment", "force", "unseen", "assistance", "lightning_spear", "homewarp",
        "soul_appease", "greater_heal", "great_lightning_spear", "barrier", "vow_silence", "karmic_justice", "gnaw",
        "way_of_white_corona", "lightning_arrow", "denial", "caressing_prayer", "escape_death", "sunlight_spear",
        "triple_way_of_white_corona", "wrath_of_gods", "electric_charge", "spike", "enhancement_of_divinity",
        "void_call", "slices_of_life", "lighting_blade", "life_devourment", "arrow_rain", "void_blade",
        "light_barrage", "life_and_death", "anti_vulnerability", "call_of_the_void"};

    /** Fresh ground, player at 10 health without effects or cooldowns, a skeleton a step ahead. */
    static ServerPlayer arena(boolean target) {
        Game.run("tp " + X + " 64 0");
        ServerPlayer p = Game.host().player;
        // Removes every non-player entity within 64 blocks, such as skeletons and projectiles from
        // earlier casts, so every arena starts without them.
        for (Entity e : p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(64), e -> !(e instanceof Player))) e.m_146870_();
        List<String> setup = new ArrayList<>();
        // Lays a 7 by 12 stone floor at y 63, covering x from −3 to +3 and z from −3 to 8 around
        // X.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 8; z++) setup.add("place minecraft:stone " + (X + x) + " 63 " + z);
        setup.add("place minecraft:stone " + X + " 65 3");
        if (target) setup.add("spawn minecraft:skeleton " + X + " 64 1.5");
        Game.run(setup.toArray(String[]::new));
        p.m_21219_();
        p.m_21153_(10.0F);
        return p;
    }

    /** A new talisman in hand, the miracle equipped at the Magic Infuser by clicking its learner item, and active. */
    static ItemStack talisman(String item, String miracle) {
        String infuser = (X + 3) + " 64 -3";
        Game.run("/soulslikemagic miracle @p all true", "place syvedor:magic_infuser " + infuser, "give syvedor:" + item, "click " + infuser);
        Game.run(LoadoutJobsTest.gridSlot(miracle));
        ItemStack stack = Game.host().player.m_21205_();
        // A lord miracle sits in slot 0 and any other miracle in slot 1, so the active slot is set
        // to whichever of the two holds it.
        HomeMadeTalismanLoadout.setActiveSlot(stack, HomeMadeTalismanLoadout.hasInSlot(stack, 0) ? 0 : 1);
        Game.host().player.m_36335_().m_41524_(stack.m_41720_(), 0);
        return stack;
    }

    static String observe() {
        ServerPlayer p = Game.host().player;
        TreeMap<String, String> seen = new TreeMap<>();
        // Health is rounded to one decimal, so a change smaller than the rounding step does not
        // count as a change.
        seen.put("health", String.format("%.1f", p.m_21223_()));
        seen.put("at", p.m_20183_().toString());
        seen.put("data", p.getPersistentData().toString());
        seen.put("effects", p.m_21220_().stream().map(e -> BuiltInRegistries.MOB_EFFECT.m_7981_(e.m_19544_()) + " " + e.m_19564_()).sorted().toList().toString());
        List<String> near = new ArrayList<>();
        for (Entity e : p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(64), e -> !(e instanceof Player)))
            near.add(BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()) + (e.glowing ? " glowing" : "")
                    + (e instanceof LivingEntity l ? String.format(" %.1f", l.m_21223_()) : ""));
        // Entities are sorted so that lookup order cannot make two captures differ.
        near.sort(null);
        seen.put("near", near.toString());
        return seen.toString();
    }

    @Test
    void everyMiracleCastChangesTheWorldAndStartsACooldown() {
        List<String> idle = new ArrayList<>();
        for (String id : MIRACLES) {
            // Homewarp is the only miracle cast without a skeleton in front of it.
            ServerPlayer p = arena(!id.equals("homewarp"));
            ItemStack stack = talisman("home_made_talisman", id);
            String before = observe();
            String out = Game.run("use 5", "tick 20");
            // A cast that leaves the capture unchanged is recorded rather than failed at once, so
            // a single run lists every idle miracle.
            if (before.equals(observe())) idle.add(id + " " + out);
            assertTrue(Game.host().player.m_36335_().m_41519_(stack.m_41720_()), id + " set no cooldown");
            assertTrue(p.m_6084_(), id + " killed the caster");
        }
        assertTrue(idle.isEmpty(), "casts that changed nothing: " + idle);
    }

    @Test
    void healRestoresItsShareAfterTenTicksAndMoreWithTheLivingEnhancer() {
        ServerPlayer p = arena(false);
        talisman("home_made_talisman", "heal");
        // Heal takes effect 10 ticks after the cast: health is still 10 at tick 9 and 13 at tick
        // 10. On the bone talisman it reaches 14.5 after 15 ticks.
        Game.run("use 1", "tick 9");
        assertEquals(10.0F, p.m_21223_(), 0.01F);
        Game.run("tick 1");
        assertEquals(13.0F, p.m_21223_(), 0.01F);

        p.m_21153_(10.0F);
        talisman("bone_talisman", "heal");
        Game.run("use 1", "tick 15");
        assertEquals(14.5F, p.m_21223_(), 0.01F);
    }

    @Test
    void assistanceHealsFourAtOnceAndRegenerates() {
        ServerPlayer p = arena(false);
        talisman("home_made_talisman", "assistance");
        Game.run("use 1");
        // Health jumps from 10 to 14 on the cast itself, and the effect's duration reads 200.
        assertEquals(14.0F, p.m_21223_(), 0.01F);
        assertEquals(200, p.m_21124_(MobEffects.f_19605_).m_19557_());
    }

    @Test
    void talismanCooldownKeepsItsElementAndCutsOthersByFifteenPercent() {
        ServerPlayer p = arena(false);
        Item light = RegisteryItems_Blocks.LIGHT_TALISMAN.get();
        talisman("light_talisman", "lighting_blade");
        // Lighting_blade keeps its full 150 ticks on the light talisman: the item is still on
        // cooldown at tick 149, where a cast is refused, and free at tick 150.
        Game.run("use 1", "tick 149");
        assertTrue(p.m_36335_().m_41519_(light), "LIGHT keeps 150 ticks on the light talisman");
        String refused = Game.run("use 1");
        assertTrue(refused.contains("on cooldown"), refused);
        Game.run("tick 1");
        assertFalse(p.m_36335_().m_41519_(light));

        p.m_21219_();
        talisman("light_talisman", "barrier");
        // Barrier's 100 ticks times 0.85 gives 85, so the cooldown holds at tick 84 and ends at
        // tick 85.
        Game.run("use 1", "tick 84");
        assertTrue(p.m_36335_().m_41519_(light), "WARY 100 becomes 85 on the light talisman");
        Game.run("tick 1");
        assertFalse(p.m_36335_().m_41519_(light));

        Item homemade = RegisteryItems_Blocks.HOMEMADETALISMAN.get();
        talisman("home_made_talisman", "heal");
        // Heal's 30 ticks times 0.85 gives 25.5, and the cooldown ends at tick 25.
        Game.run("use 1", "tick 24");
        assertTrue(p.m_36335_().m_41519_(homemade), "30 becomes 25 on the home-made talisman");
        Game.run("tick 1");
        assertFalse(p.m_36335_().m_41519_(homemade));

        // The other element talismans keep their own element's full cooldown too.
        for (String[] kept : new String[][] {{"bone_talisman", "heal", "29"}, {"defended_talisman", "barrier", "99"},
                {"void_talisman", "void_blade", "149"}}) {
            p.m_21219_();
            ItemStack stack = talisman(kept[0], kept[1]);
            Game.run("use 1", "tick " + kept[2]);
            assertTrue(p.m_36335_().m_41519_(stack.m_41720_()), kept[0] + " keeps the " + kept[1] + " cooldown");
        }
    }

    @Test
    void enhancerOfTheMiraclesElementStrengthensTheCast() {
        ServerPlayer p = arena(false);
        talisman("home_made_talisman", "barrier");
        Game.run("use 1");
        // On the plain talisman, barrier gives amplifiers 0 and 1. The defended talisman raises
        // both by one.
        assertEquals(0, p.m_21124_(MobEffects.f_19606_).m_19564_());
        assertEquals(1, p.m_21124_(MobEffects.f_19617_).m_19564_());
        p.m_21219_();
        talisman("defended_talisman", "barrier");
        Game.run("use 1");
        assertEquals(1, p.m_21124_(MobEffects.f_19606_).m_19564_());
        assertEquals(2, p.m_21124_(MobEffects.f_19617_).m_19564_());

        p.m_21219_();
        talisman("home_made_talisman", "anti_vulnerability");
        Game.run("use 1");
        MobEffectInstance plain = p.m_21124_(MobEffects.f_19606_);
        assertEquals(3, plain.m_19564_());
        p.m_21219_();
        talisman("defended_talisman", "anti_vulnerability");
        Game.run("use 1");
        MobEffectInstance lord = p.m_21124_(MobEffects.f_19606_);
        // Anti_vulnerability goes from amplifier 3 to 4 on the defended talisman, and its duration
        // must exceed one and a half times the plain duration.
        assertEquals(4, lord.m_19564_());
        assertTrue(lord.m_19557_() > plain.m_19557_() * 3 / 2, lord.m_19557_() + " vs " + plain.m_19557_());

        p.m_21219_();
        talisman("light_talisman", "caressing_prayer");
        Game.run("use 1");
        int notLiving = p.m_21124_(MobEffects.f_19605_).m_19557_();
        p.m_21219_();
        talisman("bone_talisman", "caressing_prayer");
        Game.run("use 1");
        // Caressing_prayer on the bone talisman must last more than 300 ticks longer than on the
        // light talisman.
        assertTrue(p.m_21124_(MobEffects.f_19605_).m_19557_() > notLiving + 300);
    }

    @Test
    void lightningStrikeAimedAtTheOpenSkyCallsNoBolt() {
        ServerPlayer p = arena(false);
        talisman("home_made_talisman", "lightning_strike");
        // The player looks straight up while casting. The finally block resets the pitch so later
        // tests aim level.
        p.m_146926_(-90);
        try {
            Game.run("use 1");
            assertTrue(p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(80), e -> e instanceof LightningBolt).isEmpty());
        } finally {
            p.m_146926_(0);
        }
    }

    @Test
    void lightBarrageSendsOneCoronaEveryNinetyDegrees() {
        ServerPlayer p = arena(false);
        talisman("home_made_talisman", "light_barrage");
        Game.run("xp 0", "use 1");
        // Four coronas within 8 blocks means one sent every 90 degrees.
        assertEquals(4, p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(8), e -> e instanceof WhiteCoronaProjectile).size());
    }

    @Test
    void escapeDeathGivesTheHotbarBackOnceAfterDying() {
        arena(false);
        ItemStack stack = talisman("home_made_talisman", "escape_death");
        // Stacks of 5 in hotbar slot 3 and 2 in slot 8 should come back after the first death.
        Game.host().player.m_150109_().m_6836_(3, new ItemStack(Items.f_42545_, 5));
        Game.host().player.m_150109_().m_6836_(8, new ItemStack(Items.f_42545_, 2));
        String cast = Game.run("use 1");
        assertTrue(cast.contains("released"), cast);

        Game.run("die");
        ServerPlayer first = Game.host().player;
        assertEquals(stack.m_41720_(), first.m_150109_().m_8020_(0).m_41720_());
        assertEquals(5, first.m_150109_().m_8020_(3).m_41613_());
        assertEquals(Items.f_42545_, first.m_150109_().m_8020_(3).m_41720_());
        assertEquals(2, first.m_150109_().m_8020_(8).m_41613_(), "the last hotbar slot comes back too");

        Game.run("die");
        ServerPlayer second = Game.host().player;
        // A death replaces the player object, so the second death must yield a new one, and this
        // time nothing is restored.
        assertNotEquals(first, second);
        assertTrue(second.m_150109_().m_8020_(3).m_41619_(), "a second death restores nothing");
        assertTrue(second.m_150109_().m_8020_(0).m_41619_());
    }
}
