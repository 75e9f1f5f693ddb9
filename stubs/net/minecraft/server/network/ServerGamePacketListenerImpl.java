// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what syvedor calls; not the real game.
package net.minecraft.server.network;
import net.minecraft.network.protocol.Packet;
public class ServerGamePacketListenerImpl {
    // no client connection in the stand-in: packets go nowhere
    public void m_9829_(Packet<?> packet) {}
}
