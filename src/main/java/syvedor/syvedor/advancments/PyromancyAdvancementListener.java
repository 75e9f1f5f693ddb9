/*
 * Watches each advancement a server player earns and reacts only to the three fire-related ids
 * listed below. Once all three resolve and are complete for that player, it awards
 * syvedor:the_pyromancy, unless that advancement is missing or already done. The event bus
 * registers the static handler by annotation.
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
 * Listens for completion of the three type advancements (burning_souls / fire_is_hot / the_supreme_fire).
 * When all three are done, awards "the_pyromancy" to the player.
 */
@Mod.EventBusSubscriber(modid = "syvedor")
public class PyromancyAdvancementListener {

    private static final String[] TYPE_ADVANCEMENTS = {
        "syvedor:burning_souls",
        "syvedor:fire_is_hot",
        "syvedor:the_supreme_fire"
    };

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The earned id, as namespace:path text, is matched against the list so that unrelated
        // advancements exit early.
        String earnedId = event.getAdvancement().m_138327_().toString();
        boolean isType = false;
        for (String id : TYPE_ADVANCEMENTS) {
            if (id.equals(earnedId)) { isType = true; break; }
        }
        if (!isType) return;

        ServerAdvancementManager advMgr = player.f_8924_.m_129889_();
        // Each id is looked up again instead of trusting the event, so the order they are earned
        // in does not matter. For example, burning_souls, then the_supreme_fire, then fire_is_hot
        // awards on the third event.
        for (String id : TYPE_ADVANCEMENTS) {
            Advancement adv = advMgr.m_136041_(new ResourceLocation(id));
            if (adv == null || !player.m_8960_().m_135996_(adv).m_8193_()) return;
        }

        Advancement master = advMgr.m_136041_(new ResourceLocation("syvedor", "the_pyromancy"));
        // The award is given under the criterion name manual_award. The master advancement gains
        // progress only if it defines a criterion with that name.
        if (master != null && !player.m_8960_().m_135996_(master).m_8193_())
            player.m_8960_().m_135988_(master, "manual_award");
    }
}
