// Stand-in for Minecraft's PacketListener: only what syvedor calls; not the real game.
package net.minecraft.network;

public interface PacketListener {
}
