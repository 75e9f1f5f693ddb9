/*
 * Clears the Solaris boss bar overlay when the client logs out, listening only on the Forge bus
 * and only on the client side.
 */
package syvedor.syvedor.clients;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.enemies.solaris.bosses.solaris.SolarisBossBarOverlay;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientLifecycleEvents {

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this reset, a bar left visible by the last server packet would still be drawn
        // after joining another world.
        SolarisBossBarOverlay.reset();
    }
}
