/*
 * Registers a client-only listener on the FORGE bus for RenderLevelStageEvent. The handler body is
 * empty, so it has no effect on rendering.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
    }
}
