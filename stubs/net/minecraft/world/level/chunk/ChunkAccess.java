// Stand-in for Minecraft's ChunkAccess: only what syvedor calls; not the real game.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final int minBuildHeight;
    protected final LevelChunkSection[] sections;
    protected ChunkAccess(ChunkPos chunkPos, int minBuildHeight, LevelChunkSection[] sections) {
        this.chunkPos = chunkPos;
        this.minBuildHeight = minBuildHeight;
        this.sections = sections;
    }
    public LevelChunkSection[] m_7103_() { return sections; }
    public LevelChunkSection m_183278_(int index) { return sections[index]; }
    public int m_151559_() { return sections.length; }
    public int m_151564_(int y) { return (y >> 4) - (minBuildHeight >> 4); }
    /**
     * Does nothing here, while the game records that the chunk needs saving.
     */
    public void m_8092_(boolean unsaved) {}
    public abstract BlockState m_8055_(BlockPos pos);
    // The biome of the 4x4x4 cell holding the position (null outside the sections).
    public Holder<Biome> getBiome(BlockPos pos) {
        int i = m_151564_(pos.m_123342_());
        if (i < 0 || i >= sections.length) return null;
        return sections[i].m_187996_().get((pos.m_123341_() >> 2) & 3, (pos.m_123342_() >> 2) & 3, (pos.m_123343_() >> 2) & 3);
    }
}
