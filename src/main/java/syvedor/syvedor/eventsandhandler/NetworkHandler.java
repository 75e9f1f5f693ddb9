/*
 * Sets up the mod's single SimpleChannel and registers its two packet types with sequential ids.
 * The channel accepts a connection only when the other side reports the same protocol string,
 * compared with equals for both the client and the server check.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import syvedor.syvedor.costumkey.CycleMiracleSlotPacket;
import syvedor.syvedor.enemies.solaris.bosses.solaris.SolarisBossBarPacket;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("syvedor", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids follow registration order: CycleMiracleSlotPacket gets 0 and SolarisBossBarPacket gets
     * 1. Both sides must call register() exactly once and in the same order; a second call would
     * continue at 2.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                CycleMiracleSlotPacket.class,
                CycleMiracleSlotPacket::encode,
                CycleMiracleSlotPacket::decode,
                CycleMiracleSlotPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SolarisBossBarPacket.class,
                SolarisBossBarPacket::encode,
                SolarisBossBarPacket::new,
                SolarisBossBarPacket::handle
        );
    }}
