// Stand-in for Minecraft's ChunkGenerator: only what syvedor calls; not the real game.
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

// No noise terrain: heights are read from the blocks the level already holds.
public class ChunkGenerator {
    private final ServerLevel level;
    public ChunkGenerator(ServerLevel level) { this.level = level; }
    public int m_223221_(int x, int z, Heightmap.Types type, ServerLevel heightAccessor, RandomState randomState) {
        return level.m_6924_(type, x, z);
    }
    public int m_142062_() { return level.m_141937_(); }
    public int genDepth() { return level.m_151558_() - level.m_141937_(); }
}
