/*
 * Registers the Solaris boss bar overlay on the mod event bus, client side only, so its render
 * method is called while the GUI is drawn.
 */
package syvedor.syvedor.clients;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.enemies.solaris.bosses.solaris.SolarisBossBarOverlay;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientOverlayEvents {

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // The one shared INSTANCE is added above all other overlays under the id
        // "solaris_bossbar"; its drawing reads only static state.
        event.registerAboveAll("solaris_bossbar", SolarisBossBarOverlay.INSTANCE);
    }
}
