/*
 * Registers a command of the form miracle set <targets> <miracle> <value> that switches one
 * miracle flag, or all of them, on a player. SETTERS maps each id to a Miracles_unlocked setter.
 * MIRACLE_SUGGESTIONS offers those ids plus "all" while the command is typed. run reads the parsed
 * arguments, then applies the boolean through the matching setter or through every setter.
 * register must be called with the dispatcher for the command to exist.
 */
package syvedor.syvedor.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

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

public class MiracleCommand {

    /**
     * Insertion-ordered, so suggestions and the "all" loop follow the order of the put calls
     * below. run matches keys exactly and case-sensitively. "call_of_void" and "call_of_the_void"
     * are separate keys bound to different setters. A new miracle needs only one put line here to
     * be settable, suggested and included in "all".
     */
    private static final Map<String, BiConsumer<Player, Boolean>> SETTERS = new LinkedHashMap<>();

    static {
        SETTERS.put("heal",                           (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleHeal);
        SETTERS.put("lightning_strike",               (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLightning_Strike);
        SETTERS.put("replenish",                      (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleReplenish);
        SETTERS.put("force",                          (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleForce);
        SETTERS.put("unseen",                         (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleUnseen);
        SETTERS.put("assistance",                     (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleAssistance);
        SETTERS.put("lightning_spear",                (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLightningSpear);
        SETTERS.put("homewarp",                       (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiraclehomewarp);
        SETTERS.put("soul_appease",                   (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleSoulAppease);
        SETTERS.put("greater_heal",                   (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleGreaterHeal);
        SETTERS.put("great_lightning_spear",          (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleGreatLightningSpear);
        SETTERS.put("barrier",                        (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleBarrier);
        SETTERS.put("silence",                        (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleSilence);
        SETTERS.put("justice",                        (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleJustice);
        SETTERS.put("gnaw",                           (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleGnaw);
        SETTERS.put("way_of_white_corona",            (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleWayOfWhiteCorona);
        SETTERS.put("lightning_arrow",                (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLightningArrow);
        SETTERS.put("denial",                         (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleDenial);
        SETTERS.put("caressing_prayer",               (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleCaressingPrayer);
        SETTERS.put("escape_death",                   (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleEscapeDeath);
        SETTERS.put("sunlight_spear",                 (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleSunlightSpear);
        SETTERS.put("triple_way_of_white_corona",     (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleTripleWayWhiteCorona);
        SETTERS.put("wrath_of_gods",                  (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleWrathOfGods);
        SETTERS.put("electric_charge",                (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleElectricCharge);
        SETTERS.put("spike",                          (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleSpike);
        SETTERS.put("enhancement_of_divinity",        (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleEnhancementOfDivinity);
        SETTERS.put("call_of_void",                   (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleVoidCall);
        SETTERS.put("slices_of_life",                 (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleSlicesOfLife);
        SETTERS.put("lightning_blade",                (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLightningBlade);
        SETTERS.put("life_devourment",                (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLifeDevourment);
        SETTERS.put("arrow_rain",                     (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleArrowRain);
        SETTERS.put("void_blade",                     (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleVoid_Blade);
        SETTERS.put("light_barrage",                  (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLightBarrage);
        SETTERS.put("life_and_death",                 (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleLifeAndDeath);
        SETTERS.put("anti_vulnerability",             (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleAntiVulnerability);
        SETTERS.put("call_of_the_void",               (BiConsumer<Player, Boolean>) Miracles_unlocked::setMiracleCallOfTheVoid);
    }

    /**
     * Adds every SETTERS key and the extra word "all" to the builder. "all" is not a map key, so
     * run must handle it before the lookup; a SETTERS entry named "all" would never be reached.
     */
    private static final SuggestionProvider<CommandSourceStack> MIRACLE_SUGGESTIONS = (ctx, b) -> {
        SharedSuggestionProvider.m_82970_(SETTERS.keySet(), b);
        SharedSuggestionProvider.m_82967_(new String[]{"all"}, b);
        return b.buildFuture();
    };

    /**
     * Builds the node chain "miracle" → "set" → targets → miracle → value, with run attached only
     * to the last node, so all arguments are required. The requires predicate sits on the root, so
     * it gates every child node. StringArgumentType.string() accepts one unquoted word or a quoted
     * string, so ids made of letters and underscores need no quotes.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("miracle")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("targets", EntityArgument.m_91466_())
                .then(Commands.m_82129_("miracle", StringArgumentType.string())
                    .suggests(MIRACLE_SUGGESTIONS)
                    .then(Commands.m_82129_("value", BoolArgumentType.bool())
                    .executes(MiracleCommand::run)))))
        );
    }

    /**
     * Returns 1 when a setter ran and 0 when the id is unknown or anything threw. For example,
     * "miracle set <player> ALL true" runs all 36 setters because "all" is compared ignoring case,
     * while "HEAL" fails the exact-case map lookup and returns 0.
     */
    private static int run(CommandContext<CommandSourceStack> ctx) {
        try {
            Player target     = EntityArgument.m_91474_(ctx, "targets");
            String miracleId  = StringArgumentType.getString(ctx, "miracle");
            boolean value     = BoolArgumentType.getBool(ctx, "value");

            // Checked before the map lookup and ignoring case, so "All" and "ALL" behave like
            // "all".
            if (miracleId.equalsIgnoreCase("all")) {
                // Every setter receives the same target and value in map order. If one throws, the
                // setters after it don't run and the catch reports the error, while the earlier
                // ones stay applied.
                SETTERS.values().forEach(s -> s.accept(target, value));
                // SETTERS.size() is 36 with the current entries, so the text reads "Set all 36
                // miracles to true for " followed by the target's name string.
                ctx.getSource().m_288197_(
                    () -> Component.m_237113_("Set all " + SETTERS.size() + " miracles to " + value + " for " + target.m_7755_().getString()), true);
                return 1;
            }

            // Exact-case lookup: "Heal" or "HEAL" returns null here.
            BiConsumer<Player, Boolean> setter = SETTERS.get(miracleId);
            if (setter == null) {
                // Quotes the rejected id in the message and returns 0 without calling any setter.
                ctx.getSource().m_81352_(Component.m_237113_("Unknown miracle: \"" + miracleId + "\""));
                return 0;
            }

            setter.accept(target, value);
            ctx.getSource().m_288197_(
                () -> Component.m_237113_("Set \"" + miracleId + "\" to " + value + " for " + target.m_7755_().getString()), true);
            return 1;

        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("Command failed: " + e.getMessage()));
            return 0;
        }
    }
}
