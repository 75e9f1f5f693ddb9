// Stand-in for Forge's NetworkHooks: only what syvedor calls; not the real Forge.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    // no network here: the host never sends spawn packets
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return null; }

    // The extra data last written for a client-side menu, as the client reads it (the host hands it on).
    public static FriendlyByteBuf lastOpenData;

    // the menu opens on the server player through the provider; the extra data is written as for the client
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_5893_(containerSupplier).isPresent()) {
            FriendlyByteBuf data = new FriendlyByteBuf();
            extraDataWriter.accept(data);
            lastOpenData = data;
        }
    }
}
