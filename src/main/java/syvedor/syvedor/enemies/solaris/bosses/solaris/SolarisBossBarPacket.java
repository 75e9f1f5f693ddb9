/*
 * Carries boss bar progress, name and visibility from the server to the client and copies them
 * into SolarisBossBarOverlay's static fields. SolarisBossBarTracker builds and sends it. On the
 * client, the buffer constructor decodes it and handle applies it.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class SolarisBossBarPacket {

    private final float progress;
    private final Component name;
    private final boolean visible;

    /**
     * Shorthand for a packet that shows the bar.
     */
    public SolarisBossBarPacket(float progress, Component name) {
        this(progress, name, true);
    }

    public SolarisBossBarPacket(float progress, Component name, boolean visible) {
        this.progress = progress;
        this.name = name;
        this.visible = visible;
    }

    /**
     * Reads in the same order that encode writes (float, component, boolean); changing one order
     * without the other breaks decoding.
     */
    public SolarisBossBarPacket(FriendlyByteBuf buf) {
        this.progress = buf.readFloat();
        this.name = buf.m_130238_();
        this.visible = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(progress);
        buf.m_130083_(name);
        buf.writeBoolean(visible);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The writes are queued with enqueueWork so they run on the game thread, which is where
        // render reads the same fields.
        ctx.get().enqueueWork(() -> {
            SolarisBossBarOverlay.currentProgress = progress;
            SolarisBossBarOverlay.bossName = name;
            SolarisBossBarOverlay.visible = visible;
        });
        ctx.get().setPacketHandled(true);
    }
}
