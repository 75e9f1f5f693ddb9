package syvedor.syvedor.costumkey;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.eventsandhandler.NetworkHandler;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.pyromancies.Incendiar.Incendiar;

/**
 * Fires CycleMiracleSlotPacket to the server when the cycle key is pressed.
 * Checks both hands and picks the first one holding a Talisman or an Incendiar.
 * Runs on the CLIENT side only.
 */
@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientKeyInputHandler {

    /**
     * Runs once per client tick and polls the cycle key; the server does the actual slot change.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each tick is processed once and not twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // The player is null when no world is loaded; key presses are ignored then.
        if (player == null) return;

        // Each queued key press is consumed once
        while (ModKeyMappings.CYCLE_MIRACLE_SLOT.m_90859_()) {
            InteractionHand hand = getHandHoldingCycleable(player);
            // A press with no Talisman or Incendiar in either hand is still consumed, so it does
            // not fire later.
            if (hand == null) continue;
            NetworkHandler.CHANNEL.sendToServer(
                    new CycleMiracleSlotPacket(hand)
            );
        }
    }

    /**
     * Returns the first hand, in InteractionHand declaration order, holding a Talisman or
     * Incendiar, or null if neither does.
     */
    private static InteractionHand getHandHoldingCycleable(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            Item item = player.m_21120_(hand).m_41720_();
            if (item instanceof Talisman || item instanceof Incendiar) return hand;
        }
        return null;
    }
}
