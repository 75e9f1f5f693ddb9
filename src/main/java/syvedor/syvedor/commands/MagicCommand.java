/*
 * Registers a chat command that turns single spells, or every spell of one kind, on or off for a
 * player. Name-to-setter tables, grouped under one table keyed by type, drive both tab completion
 * and execution. register builds the argument chain, the two suggestion providers read the tables
 * to offer type and spell names, and run looks up the typed type and spell and passes the player
 * and boolean to the matching static setter. The tables are filled once in the static initializer
 * and are only read after that in this file.
 */
package syvedor.syvedor.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import syvedor.syvedor.miracles.Miracles_unlocked;
import syvedor.syvedor.pyromancies.Pyromancies_unlocked;

/**
 * /soulslikemagic <magictype> <targets> <name> <value>
 **/

public class MagicCommand {

    /**
     * Each spell table maps a lower-case spell name to a method reference taking the player and
     * the new unlocked flag; LinkedHashMap keeps insertion order, so suggestions and the "all"
     * loop follow the order listed below.
     */
    private static final Map<String, BiConsumer<Player, Boolean>> MIRACLES = new LinkedHashMap<>();
    private static final Map<String, BiConsumer<Player, Boolean>> PYROMANCIES = new LinkedHashMap<>();
    /**
     * Nothing is ever put into this table, so "sorcery" is a valid type with no spell names to
     * set.
     */
    private static final Map<String, BiConsumer<Player, Boolean>> SORCERIES = new LinkedHashMap<>();
    /**
     * Maps the lower-case type word to its spell table by reference; run and NAME_SUGGESTIONS both
     * resolve the typed type through this one map, so a new type only needs an entry here plus its
     * own table.
     */
    private static final Map<String, Map<String, BiConsumer<Player, Boolean>>> TYPES = new LinkedHashMap<>();
   
    
    // for filling data above ^^^^^^^^^^^^
    static {
        // MIRACLES ||||||||||||||||||||
        MIRACLES.put("heal", Miracles_unlocked::setMiracleHeal); // 0
        // Each key must be unique within its table, since a repeated put would silently replace
        // the earlier setter and shrink the count reported by "all"; the 36 entries here give "Set
        // all 36 miracles ...".
        MIRACLES.put("lightning_strike", Miracles_unlocked::setMiracleLightning_Strike); //1
        MIRACLES.put("replenish", Miracles_unlocked::setMiracleReplenish); //2
        
        MIRACLES.put("force", Miracles_unlocked::setMiracleForce); // 3
        MIRACLES.put("unseen", Miracles_unlocked::setMiracleUnseen); // 4
        MIRACLES.put("assistance", Miracles_unlocked::setMiracleAssistance); // 5
        
        MIRACLES.put("lightning_spear", Miracles_unlocked::setMiracleLightningSpear); // 6
        MIRACLES.put("homewarp", Miracles_unlocked::setMiraclehomewarp); // 7
        MIRACLES.put("soul_appease", Miracles_unlocked::setMiracleSoulAppease); // 8

        MIRACLES.put("greater_heal", Miracles_unlocked::setMiracleGreaterHeal); // 9
        MIRACLES.put("great_lightning_spear", Miracles_unlocked::setMiracleGreatLightningSpear); // 10
        MIRACLES.put("barrier", Miracles_unlocked::setMiracleBarrier); // 11

        MIRACLES.put("silence", Miracles_unlocked::setMiracleSilence); // 12
        MIRACLES.put("justice", Miracles_unlocked::setMiracleJustice); // 13
        MIRACLES.put("gnaw", Miracles_unlocked::setMiracleGnaw); // 14

        MIRACLES.put("way_of_white_corona", Miracles_unlocked::setMiracleWayOfWhiteCorona); // 15
        MIRACLES.put("lightning_arrow", Miracles_unlocked::setMiracleLightningArrow); // 16
        MIRACLES.put("denial", Miracles_unlocked::setMiracleDenial); // 17

        MIRACLES.put("caressing_prayer", Miracles_unlocked::setMiracleCaressingPrayer); // 18
        MIRACLES.put("escape_death", Miracles_unlocked::setMiracleEscapeDeath); // 19
        MIRACLES.put("sunlight_spear", Miracles_unlocked::setMiracleSunlightSpear); // 20

        MIRACLES.put("triple_way_of_white_corona", Miracles_unlocked::setMiracleTripleWayWhiteCorona); // 21
        MIRACLES.put("wrath_of_gods", Miracles_unlocked::setMiracleWrathOfGods); // 22
        MIRACLES.put("electric_charge", Miracles_unlocked::setMiracleElectricCharge); // 23

        MIRACLES.put("spike", Miracles_unlocked::setMiracleSpike); // 24
        MIRACLES.put("enhancement_of_divinity", Miracles_unlocked::setMiracleEnhancementOfDivinity); // 25
        MIRACLES.put("call_of_void", Miracles_unlocked::setMiracleVoidCall); // 26

        MIRACLES.put("slices_of_life", Miracles_unlocked::setMiracleSlicesOfLife); // 27
        MIRACLES.put("lightning_blade", Miracles_unlocked::setMiracleLightningBlade); // 28
        MIRACLES.put("life_devourment", Miracles_unlocked::setMiracleLifeDevourment); // 29

        MIRACLES.put("arrow_rain", Miracles_unlocked::setMiracleArrowRain); // 30
        MIRACLES.put("void_blade", Miracles_unlocked::setMiracleVoid_Blade); // 31
        MIRACLES.put("light_barrage", Miracles_unlocked::setMiracleLightBarrage); // 32
        
        MIRACLES.put("life_and_death", Miracles_unlocked::setMiracleLifeAndDeath); // 33
        MIRACLES.put("anti_vulnerability", Miracles_unlocked::setMiracleAntiVulnerability); // 34
        MIRACLES.put("call_of_the_void", Miracles_unlocked::setMiracleCallOfTheVoid); // 35

        // PYROMANCIES ||||||||||||||||||||
        PYROMANCIES.put("fireball", Pyromancies_unlocked::setPyromancyFireBall); // 0
        // Same scheme as the miracle table, 36 entries, each routed to a static setter.
        PYROMANCIES.put("soul_fireball", Pyromancies_unlocked::setPyromancySoulFireBall); //1
        PYROMANCIES.put("nether_fireball", Pyromancies_unlocked::setPyromancyNetherFireBall); //2

        PYROMANCIES.put("void_fireball", Pyromancies_unlocked::setPyromancyVoidFireBall); // 3
        PYROMANCIES.put("self_burn", Pyromancies_unlocked::setPyromancySelfBurn); // 4
        PYROMANCIES.put("sparks", Pyromancies_unlocked::setPyromancySparks); // 5

        PYROMANCIES.put("equipment_incineration", Pyromancies_unlocked::setPyromancyEquipmentIncineration); // 6
        PYROMANCIES.put("fire_blade", Pyromancies_unlocked::setPyromancyFireBlade); // 7
        PYROMANCIES.put("soul_fire_blade", Pyromancies_unlocked::setPyromancySoulFireBlade); // 8

        PYROMANCIES.put("sentient_flame", Pyromancies_unlocked::setPyromancySentientFlame); // 9
        PYROMANCIES.put("fire_whirl", Pyromancies_unlocked::setPyromancyFireWhirl); // 10
        PYROMANCIES.put("shotgun", Pyromancies_unlocked::setPyromancyShotgun); // 11

        PYROMANCIES.put("orbital_flame", Pyromancies_unlocked::setPyromancyOrbitalFlame); // 12
        PYROMANCIES.put("fire_breath", Pyromancies_unlocked::setPyromancyFireBreath); // 13
        PYROMANCIES.put("soul_shower", Pyromancies_unlocked::setPyromancySoulShower); // 14

        PYROMANCIES.put("homing_cinders", Pyromancies_unlocked::setPyromancyHomingCinders); // 15
        PYROMANCIES.put("fire_concentration", Pyromancies_unlocked::setPyromancyFireConcentration); // 16
        PYROMANCIES.put("soul_fire_concentration", Pyromancies_unlocked::setPyromancySoulFireConcentration); // 17

        PYROMANCIES.put("eruption", Pyromancies_unlocked::setPyromancyEruption); // 18
        PYROMANCIES.put("soul_bend", Pyromancies_unlocked::setPyromancySoulBend); // 19
        PYROMANCIES.put("path_of_souls", Pyromancies_unlocked::setPyromancyPathOfSouls); // 20

        PYROMANCIES.put("orbiting_void", Pyromancies_unlocked::setPyromancyOrbitingVoid); // 21
        PYROMANCIES.put("kindle_flame", Pyromancies_unlocked::setPyromancyKindleFlame); // 22
        PYROMANCIES.put("void_burning", Pyromancies_unlocked::setPyromancyBurningVoid); // 23

        PYROMANCIES.put("arena_eruption", Pyromancies_unlocked::setPyromancyArena); // 24
        PYROMANCIES.put("embers", Pyromancies_unlocked::setPyromancyEmbers); // 25
        PYROMANCIES.put("nether_rain", Pyromancies_unlocked::setPyromancyNetherRain); // 26

        PYROMANCIES.put("lava_wall",  Pyromancies_unlocked::setPyromancyLavaWall); // 27
        PYROMANCIES.put("flame_nova", Pyromancies_unlocked::setPyromancyFlameNova); // 28
        PYROMANCIES.put("void_plasma_chain", Pyromancies_unlocked::setPyromancyPlasmaChain); // 29

        PYROMANCIES.put("soul_fire_breath", Pyromancies_unlocked::setPyromancySoulBreath); // 30
        PYROMANCIES.put("void_fire_breath", Pyromancies_unlocked::setPyromancyVoidBreath); // 31
        PYROMANCIES.put("vulcan", Pyromancies_unlocked::setPyromancyVulcan); // 32

        PYROMANCIES.put("soul_blast", Pyromancies_unlocked::setPyromancyHellBlast); // 33
        PYROMANCIES.put("supernova", Pyromancies_unlocked::setPyromancySuperNova); // 34
        PYROMANCIES.put("plasma_beam", Pyromancies_unlocked::setPyromancyPlasmaBeam); // 35
        
        // These keys are exactly what the type argument must match after lowercasing, and what the
        // unknown-type error lists.
        TYPES.put("miracle", MIRACLES);
        TYPES.put("pyromancy", PYROMANCIES);
        TYPES.put("sorcery", SORCERIES);
    }

    /**
     * Offers the three type keys for the first argument; the lambda returns whatever the shared
     * helper returns, which serves as the suggestion future.
     */
    private static final SuggestionProvider<CommandSourceStack> TYPE_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(TYPES.keySet(), builder);

    /**
     * Runs while the name argument is being typed, so the magictype argument before it is already
     * parsed and can be read here.
     */
    private static final SuggestionProvider<CommandSourceStack> NAME_SUGGESTIONS = (ctx, builder) -> {
        String type = StringArgumentType.getString(ctx, "magictype").toLowerCase();
        // An unknown type falls back to an empty map instead of null, so completion still works
        // and offers only "all".
        Map<String, BiConsumer<Player, Boolean>> map = TYPES.getOrDefault(type, Collections.emptyMap());
        SharedSuggestionProvider.m_82970_(map.keySet(), builder);
        // "all" is added to every type's list, including the empty sorcery table, because run
        // treats it as a keyword for every entry.
        SharedSuggestionProvider.m_82967_(new String[]{"all"}, builder);
        return builder.buildFuture();
    };

    /**
     * The nodes are nested magictype, targets, name, value, and only the last node has executes,
     * so all four arguments must be present before run is called.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate is checked before any argument is parsed, gating the whole
        // command tree. The type uses word(), so it cannot contain spaces, while the name uses
        // string(), which also accepts a quoted name.
        dispatcher.register(
            Commands.m_82127_("soulslikemagic")
                .requires(src -> src.m_6761_(2))
                .then(
                    Commands.m_82129_("magictype", StringArgumentType.word())
                        .suggests(TYPE_SUGGESTIONS)
                        .then(
                            Commands.m_82129_("targets", EntityArgument.m_91466_())
                                .then(
                                    Commands.m_82129_("name", StringArgumentType.string())
                                        .suggests(NAME_SUGGESTIONS)
                                        .then(
                                            Commands.m_82129_("value", BoolArgumentType.bool())
                                                .executes(MagicCommand::run)
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Returns 1 after a setter has run and 0 on an unknown type, unknown name or exception.
     */
    private static int run(CommandContext<CommandSourceStack> ctx) {
        try {
            // Only the type is lowercased, so "MIRACLE" works, but the name below is looked up
            // exactly as typed except for the "all" keyword.
            String type = StringArgumentType.getString(ctx, "magictype").toLowerCase();
            // The targets argument is read as one Player, and that player is the one passed to
            // every setter.
            Player target = EntityArgument.m_91474_(ctx, "targets");
            String name = StringArgumentType.getString(ctx, "name");
            boolean value = BoolArgumentType.getBool(ctx, "value");

            // Uses get rather than getOrDefault so that an unknown type can be told apart and
            // reported, instead of acting on an empty table.
            Map<String, BiConsumer<Player, Boolean>> map = TYPES.get(type);
            if (map == null) {
                // The error text joins the valid keys in insertion order, for example "Use:
                // miracle, pyromancy, sorcery".
                ctx.getSource().m_81352_(Component.m_237113_("Unknown magic type: \"" + type + "\". Use: " + String.join(", ", TYPES.keySet())));
                return 0;
            }

            // equalsIgnoreCase makes "ALL" or "All" match too; a spell named "all" could never be
            // reached through the else branch.
            if (name.equalsIgnoreCase("all")) {
                // Calls every setter in the table with the same value; for sorcery the table is
                // empty, so nothing changes, yet the branch still reports success.
                map.values().forEach(magicSetter -> magicSetter.accept(target, value));
                // The message is built inside a supplier and appends "s" to the type, giving for
                // example "Set all 36 miracles to true for ..." or "Set all 0 sorcerys to false
                // for ...".
                ctx.getSource().m_288197_(() ->
                        Component.m_237113_("Set all " + map.size() + " " + type + "s to " + value + " for " + target.m_7755_().getString()),
                        true);
                return 1;
            } else {
                // Case-sensitive lookup: "heal" finds a setter, while "Heal" returns null and
                // takes the error branch.
                BiConsumer<Player, Boolean> setter = map.get(name);
                if (setter == null) {
                    ctx.getSource().m_81352_(Component.m_237113_("Unknown " + type + ": \"" + name + "\""));
                    return 0;
                }

                // Only this one setter runs; the other entries keep their current unlocked state.
                setter.accept(target, value);
                ctx.getSource().m_288197_(() ->
                        Component.m_237113_("Set " + type + " \"" + name + "\" to " + value + " for " + target.m_7755_().getString()),
                        true);
                return 1;
            }

        } catch (Exception e) {
            // Any exception from reading the arguments or from a setter ends up here; if the
            // exception carries no message, the text reads "Command failed: null".
            ctx.getSource().m_81352_(Component.m_237113_("Command failed: " + e.getMessage()));
            return 0;
        }
    }
}
