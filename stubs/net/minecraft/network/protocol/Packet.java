// Stand-in for Minecraft's Packet: only what syvedor calls; not the real game (no network: packets are plain objects).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
