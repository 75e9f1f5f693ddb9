// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: only what syvedor calls; not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Vec3 motion;
    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.motion = motion;
    }
    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.m_19879_(), entity.m_20184_()); }
}
