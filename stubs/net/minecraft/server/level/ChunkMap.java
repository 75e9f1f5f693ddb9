// Stand-in for Minecraft's ChunkMap: only what syvedor calls; not the real game.
package net.minecraft.server.level;
import java.util.List;
import net.minecraft.world.level.chunk.ChunkAccess;
public class ChunkMap {
    public void m_274524_(List<ChunkAccess> chunks) {}
}
