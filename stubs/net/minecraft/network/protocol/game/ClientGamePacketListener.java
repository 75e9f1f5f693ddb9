// Stand-in for Minecraft's ClientGamePacketListener: only what syvedor calls; not the real game.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {
}
