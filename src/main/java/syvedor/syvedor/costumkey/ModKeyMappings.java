/*
 * Defines the cycle key binding and registers it on the mod event bus, on the client only. The
 * client tick handler polls this same static mapping to decide when to send cycle packets.
 */
package syvedor.syvedor.costumkey;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyMappings {

    public static final String CATEGORY = "key.categories.syvedor";

    // R key — cycles whichever item is in your hands through its slots
    // Works for both Talisman (miracles) and Incendiar (pyromancies)
    public static KeyMapping CYCLE_MIRACLE_SLOT = new KeyMapping(
            "key.syvedor.cycle_miracle_slot",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            CATEGORY
    );

    /**
     * Registers the single mapping once, with the key name, the IN_GAME conflict context, R as the
     * default key and CATEGORY as given above.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(CYCLE_MIRACLE_SLOT);
    }
}
