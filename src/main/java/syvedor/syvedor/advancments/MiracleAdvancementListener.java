/*
 * Reacts to each advancement a server player earns. When that advancement is one of the three
 * listed type advancements, it checks whether the player now holds all three. If so, and
 * syvedor:the_miracle is loaded and not yet complete, it awards that one. The handler is static
 * and is registered on the mod's event bus through the subscriber annotation, so nothing calls it
 * directly.
 */
package syvedor.syvedor.advancments;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens for completion of the three type advancements (light / living / wary).
 * When all three are done, awards "the_miracle" to the player.
 */
@Mod.EventBusSubscriber(modid = "syvedor")
public class MiracleAdvancementListener {

    private static final String[] TYPE_ADVANCEMENTS = {
        "syvedor:light_type_miracles",
        "syvedor:living_type_miracles",
        "syvedor:wary_type_miracles"
    };

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        // Non-server players and other entities are ignored, since advancement progress is read
        // and written on the server player.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The earned advancement's id as a namespace:path string, so it can be compared directly
        // with the entries above.
        String earnedId = event.getAdvancement().m_138327_().toString();

        boolean isTypeAdvancement = false;
        for (String id : TYPE_ADVANCEMENTS) {
            if (id.equals(earnedId)) { isTypeAdvancement = true; break; }
        }
        if (!isTypeAdvancement) return;

        // Every listed id must resolve to a loaded advancement the player has completed, and one
        // missing or unfinished entry ends the handler. For example, earning light and then living
        // does nothing, and earning wary afterwards triggers the award.
        ServerAdvancementManager advancements = player.f_8924_.m_129889_();
        for (String id : TYPE_ADVANCEMENTS) {
            Advancement adv = advancements.m_136041_(new ResourceLocation(id));
            if (adv == null || !player.m_8960_().m_135996_(adv).m_8193_()) return;
        }

        Advancement master = advancements.m_136041_(
            new ResourceLocation("syvedor", "the_miracle"));
        // The completion check stops a second award when a type advancement event fires again
        // later.
        if (master != null && !player.m_8960_().m_135996_(master).m_8193_())
            player.m_8960_().m_135988_(master, "manual_award");
    }
}
