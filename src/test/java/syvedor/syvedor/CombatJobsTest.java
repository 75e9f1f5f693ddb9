/*
 * Combat tests that build a small stone arena at x 60000, spawn skeletons at chosen x offsets and
 * then check effects, blades and boss weapons by exact health changes, effect levels and
 * durations, and entity counts. arena resets the player's health and effects before each fight,
 * effect applies a 600-tick effect, base reads the player's f_22281_ attribute value used as the
 * hit's damage, and count finds entities of one type near the player.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;

import syvedor.syvedor.miracles.talismans.homemadetalisman.HomeMadeTalismanLoadout;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Entities;

class CombatJobsTest {

    /**
     * Keeps these fights apart from the boss tests near x 12800 and the client tests at x 70000.
     */
    static final int X = 60000;

    /** Player at X 64 0 on stone, full health, no effects or cooldowns; a skeleton at each x offset. */
    static List<Skeleton> arena(int... skeletons) {
        // Empties both hands before any test item is given.
        Game.run("tp " + X + " 64 0", "give minecraft:air", "give-off minecraft:air");
        ServerPlayer p = Game.host().player;
        // Discards every non-player entity near the player, including ones left by earlier tests.
        for (Entity e : p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(64), e -> !(e instanceof Player))) e.m_146870_();
        List<String> setup = new ArrayList<>();
        // A floor of 10 × 7 stones at y 63, from x offset -3 to 6 and z -3 to 3, so skeletons at
        // offsets up to 6 stand on stone; an offset of 12 is past its edge.
        for (int x = -3; x <= 6; x++) for (int z = -3; z <= 3; z++) setup.add("place minecraft:stone " + (X + x) + " 63 " + z);
        setup.add("tick 1");
        for (int dx : skeletons) setup.add("spawn minecraft:skeleton " + (X + dx) + " 64 0");
        Game.run(setup.toArray(String[]::new));
        p.m_21219_();
        p.m_21153_(p.m_21233_());
        p.f_19802_ = 0;
        // Skeletons within 16 are returned sorted by x, so the list follows the order of
        // increasing offsets: arena(2, 3, 12) gives the ones at +2, +3 and +12.
        return p.m_9236_().m_6443_(Skeleton.class, p.m_20191_().m_82400_(16), e -> true).stream()
                .sorted((a, b) -> Double.compare(a.m_20185_(), b.m_20185_())).toList();
    }

    static void effect(MobEffect effect, int amplifier) {
        // Effects last 600 ticks; the amplifier is one below the level, so 5 is level six.
        Game.host().player.m_7292_(new MobEffectInstance(effect, 600, amplifier));
    }

    static float base() {
        return (float) Game.host().player.m_21133_(Attributes.f_22281_);
    }

    static long count(EntityType<?> type) {
        ServerPlayer p = Game.host().player;
        return p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(32), e -> e.m_6095_() == type).size();
    }

    @Test
    void fireBladeAddsDamageAndSetsTheTargetOnFire() {
        Skeleton target = arena(2).get(0);
        float before = target.m_21223_();
        effect(Effect_Registery.FIRE_BLADE.get(), 1);
        Game.run("attack");
        // The hit deals the base damage plus 3 and sets the skeleton on fire.
        assertEquals(before - base() - 3.0F, target.m_21223_(), 0.01F);
        assertTrue(target.m_6060_());
    }

    @Test
    void voidBladeSplitsTheHitButDealsItAll() {
        Skeleton target = arena(2).get(0);
        float before = target.m_21223_();
        effect(Effect_Registery.VOID_BLADE.get(), 1);
        Game.run("attack");
        // However the hit is split, the total loss equals the base damage.
        assertEquals(before - base(), target.m_21223_(), 0.01F);
    }

    @Test
    void lightningBladeAtLevelSixStrikesAndHurtsOthersNearTheTargetButNotTheAttacker() {
        List<Skeleton> s = arena(2, 3, 12);
        ServerPlayer p = Game.host().player;
        effect(Effect_Registery.LIGHTNING_BLADE.get(), 5);
        Game.run("attack");
        // One entity of EntityType.f_20465_ appears; the skeleton at +3 loses 5 and burns, the
        // target at +2 loses base plus 5, and the one at +12 and the player lose nothing.
        assertEquals(1, count(EntityType.f_20465_));
        assertEquals(s.get(1).m_21233_() - 5.0F, s.get(1).m_21223_(), 0.01F);
        assertTrue(s.get(1).m_6060_());
        assertEquals(s.get(0).m_21233_() - base() - 5.0F, s.get(0).m_21223_(), 0.01F, "the target takes the area damage on top of the hit");
        assertEquals(s.get(2).m_21233_(), s.get(2).m_21223_(), 0.01F);
        assertEquals(p.m_21233_(), p.m_21223_(), 0.01F);
    }

    @Test
    void soulFireBladeGivesSoulBurnThatHurtsOncePerSecond() {
        Skeleton target = arena(2).get(0);
        float before = target.m_21223_();
        effect(Effect_Registery.SOUL_FIRE_BLADE.get(), 1);
        Game.run("attack");
        assertEquals(before - base() - 4.0F, target.m_21223_(), 0.01F);
        MobEffectInstance burn = target.m_21124_(Effect_Registery.SOUL_BURN.get());
        assertNotNull(burn);
        assertEquals(1, burn.m_19564_());
        assertEquals(160, burn.m_19557_());

        // After the first tick the health is recorded; 19 more ticks cost nothing, and the 21st
        // tick costs 2, one hurt per 20 ticks.
        Game.run("tick 1");
        float burning = target.m_21223_();
        Game.run("tick 19");
        assertEquals(burning, target.m_21223_(), 0.01F);
        Game.run("tick 1");
        assertEquals(burning - 2.0F, target.m_21223_(), 0.01F);
    }

    @Test
    void karmicJusticeExplodesOnTheFirstHitTakenAndIsUsedUp() {
        Skeleton near = arena(2).get(0);
        ServerPlayer p = Game.host().player;
        effect(Effect_Registery.KARMIC_JUSTICE.get(), 0);
        // A 1-point hit from the skeleton sets off the blast and removes the effect.
        p.m_6469_(p.m_269291_().m_269333_(near), 1.0F);
        assertTrue(near.m_21223_() < near.m_21233_(), "the blast reaches the skeleton");
        assertFalse(p.m_21023_(Effect_Registery.KARMIC_JUSTICE.get()));

        float hurt = near.m_21223_();
        p.f_19802_ = 0;
        // After f_19802_ is zeroed again, a second hit leaves the skeleton's health unchanged,
        // because the effect is gone.
        p.m_6469_(p.m_269291_().m_269333_(near), 1.0F);
        assertEquals(hurt, near.m_21223_(), 0.01F);
    }

    @Test
    void voidEmbraceLetsOnlyKillDamageThroughAndDenialSurvivesIt() {
        arena();
        ServerPlayer p = Game.host().player;
        effect(Effect_Registery.VOID_EMBRACE.get(), 0);
        ItemStack talisman = new ItemStack(RegisteryItems_Blocks.HOMEMADETALISMAN.get());
        HomeMadeTalismanLoadout.setMiracle(talisman, 1, "denial");
        HomeMadeTalismanLoadout.setActiveSlot(talisman, 1);
        p.m_36335_().m_41524_(talisman.m_41720_(), 0);
        p.m_21008_(InteractionHand.MAIN_HAND, talisman);
        // The talisman's active slot 1 holds denial, and its cooldown is cleared first, so this
        // use applies DENIAL.
        Game.run("use 1");
        assertTrue(p.m_21023_(Effect_Registery.DENIAL.get()));
        // Breaking the placed soulfused blackstone next to the player must leave health full.
        Game.run("place syvedor:soulfused_blackstone " + X + " 64 2", "break " + X + " 64 2");
        assertEquals(p.m_21233_(), p.m_21223_(), 0.01F);

        String out = Game.run("die");
        // A die command leaves the same player alive at 1.0 health with both effects gone and an
        // f_19605_ effect at amplifier 1 for 900 ticks.
        assertTrue(out.contains("survived with 1.0 health"), out);
        assertEquals(p, Game.host().player);
        assertFalse(p.m_21023_(Effect_Registery.DENIAL.get()));
        assertFalse(p.m_21023_(Effect_Registery.VOID_EMBRACE.get()));
        assertEquals(1, p.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(900, p.m_21124_(MobEffects.f_19605_).m_19557_());
    }

    // ---- boss weapons ----

    @Test
    void witheringBladeWithersTheTargetLongerOnACrit() {
        Skeleton target = arena(2).get(0);
        Game.run("give syvedor:withering_blade", "attack");
        MobEffectInstance wither = target.m_21124_(MobEffects.f_19615_);
        assertNotNull(wither);
        assertEquals(1, wither.m_19564_());
        // A plain hit gives wither at amplifier 1 for 80 ticks.
        assertEquals(80, wither.m_19557_());
        assertTrue(target.m_21223_() < target.m_21233_());

        target.m_146870_();
        Skeleton second = arena(2).get(0);
        ServerPlayer p = Game.host().player;
        Game.run("give syvedor:withering_blade");
        // Setting f_19789_ and passing false to m_6853_ makes the next attack a falling hit, which
        // must give 140 ticks instead of 80.
        p.f_19789_ = 1.0F;
        p.m_6853_(false);
        Game.run("attack");
        assertEquals(140, second.m_21124_(MobEffects.f_19615_).m_19557_(), "a falling hit is a crit");
    }

    @Test
    void swaxeSwitchGivesOneHitHalfAgainAsHard() {
        List<Skeleton> s = arena(2, 5);
        ServerPlayer p = Game.host().player;
        Game.run("give syvedor:swaxe", "use");
        ItemStack swaxe = p.m_21205_();
        assertTrue(swaxe.m_41783_().m_128471_("AxeMode"));
        assertTrue(p.m_36335_().m_41519_(swaxe.m_41720_()));
        float axe = base();
        Game.run("attack");
        // The first hit after the switch deals 1.5 times the base damage and resets SwitchTick to
        // 0, so the next skeleton takes plain base damage.
        assertEquals(s.get(0).m_21233_() - axe * 1.5F, s.get(0).m_21223_(), 0.01F);
        assertEquals(0L, swaxe.m_41783_().m_128454_("SwitchTick"));

        s.get(0).m_146870_();
        Game.run("attack");
        assertEquals(s.get(1).m_21233_() - axe, s.get(1).m_21223_(), 0.01F);
    }

    @Test
    void swaxeBonusEndsTenTicksAfterTheSwitch() {
        List<Skeleton> s = arena(2, 5);
        ServerPlayer p = Game.host().player;
        Game.run("give syvedor:swaxe", "use", "tick 10", "attack");
        float axe = base();
        assertEquals(s.get(0).m_21233_() - axe * 1.5F, s.get(0).m_21223_(), 0.01F);

        s.get(0).m_146870_();
        p.m_36335_().m_41524_(p.m_21205_().m_41720_(), 0);
        // The cooldown is cleared so the second use switches back; 11 ticks later AxeMode is off
        // and the hit deals only the base damage.
        Game.run("use", "tick 11", "attack");
        assertFalse(p.m_21205_().m_41783_().m_128471_("AxeMode"));
        assertEquals(s.get(1).m_21233_() - base(), s.get(1).m_21223_(), 0.01F);
    }

    @Test
    void fulguellsSwordCallsLightningAndChargesTheWielderOncePerCooldown() {
        arena();
        ServerPlayer p = Game.host().player;
        Game.run("give syvedor:fulguell_sword", "use");
        assertEquals(1, count(EntityType.f_20465_));
        assertEquals(200, p.m_21124_(Effect_Registery.ELECTRIC_CHARGE.get()).m_19557_());
        p.m_21219_();
        // After effects are cleared, a use during cooldown reports it and gives no new charge.
        String out = Game.run("use");
        assertTrue(out.contains("on cooldown"), out);
        assertFalse(p.m_21023_(Effect_Registery.ELECTRIC_CHARGE.get()));
    }

    @Test
    void solarSwordFiresAFanOfMarksOnlyInBurstMode() {
        List<Skeleton> s = arena(2, 4);
        // An attack outside burst mode fires no marks; after the use toggles BurstMode, one attack
        // fires 5.
        Game.run("give syvedor:solar_sword", "attack");
        assertEquals(0, count(Registery_Entities.LIGHTNING_MARK.get()));
        s.get(0).m_146870_();
        Game.run("use", "attack");
        assertTrue(Game.host().player.m_21205_().m_41783_().m_128471_("BurstMode"));
        assertEquals(5, count(Registery_Entities.LIGHTNING_MARK.get()));
    }

    @Test
    void solarCrossbowShootsASpearEveryTwoTicksWhileHeld() {
        arena();
        Game.run("give syvedor:solar_crossbow", "use 12");
        ItemStack bow = Game.host().player.m_21205_();
        // Holding for 12 ticks fires 5 spears, and the damage value rises to 5 with them, while
        // ShotCount is back to 0.
        assertEquals(5, count(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get()));
        assertEquals(5, bow.m_41773_());
        assertEquals(0, bow.m_41783_().m_128451_("ShotCount"));

        // Emptied, two seconds of holding reload it from four of the arrows in the inventory.
        bow.m_41721_(bow.m_41776_() - 1);
        Game.run("give-inv minecraft:arrow 5", "use 45");
        assertEquals(0, bow.m_41773_());
        int arrows = 0;
        for (int i = 0; i < Game.host().player.m_150109_().m_6643_(); i++)
            if (Game.host().player.m_150109_().m_8020_(i).m_41720_() instanceof ArrowItem) arrows += Game.host().player.m_150109_().m_8020_(i).m_41613_();
        // Reloading brings the damage value back to 0 and leaves 1 of the 5 arrows.
        assertEquals(1, arrows);
    }
}
