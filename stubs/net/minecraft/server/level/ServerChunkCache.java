// Stand-in for Minecraft's ServerChunkCache: only what syvedor calls; not the real game.
package net.minecraft.server.level;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
public class ServerChunkCache {
    private final ServerLevel level;
    public final ChunkMap f_8325_ = new ChunkMap();
    public ServerChunkCache(ServerLevel level) { this.level = level; }
    public LevelChunk m_7131_(int x, int z) { return level.m_6325_(x, z); }
    public void m_8394_(Entity entity, Packet<?> packet) {}
}
