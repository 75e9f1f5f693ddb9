/*
 * Creates a network channel under the syvedor:main name and registers CycleMiracleSlotPacket on
 * it. Peers connect only when they report the same protocol string, and register must run before
 * that packet is sent.
 */
package syvedor.syvedor.costumkey;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("syvedor", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented on each registration so every message type gets its own discriminator, which
     * means the registration order must be the same on both sides.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(packetId++, CycleMiracleSlotPacket.class,
                CycleMiracleSlotPacket::encode,
                CycleMiracleSlotPacket::decode,
                CycleMiracleSlotPacket::handle);
    }
}
