// Stand-in for Minecraft's LevelChunk: only what syvedor calls; not the real game.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    // One section per 16 blocks of height from minY (inclusive) to maxY (exclusive), all in the given biome.
    public LevelChunk(Level level, ChunkPos pos, int minY, int maxY, Holder<Biome> biome) {
        super(pos, minY, sections(level, pos, minY, maxY, biome));
        this.level = level;
    }
    private static LevelChunkSection[] sections(Level level, ChunkPos pos, int minY, int maxY, Holder<Biome> biome) {
        int count = Math.max(0, ((maxY - 1) >> 4) - (minY >> 4) + 1);
        LevelChunkSection[] s = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) s[i] = new LevelChunkSection(level, pos.m_45604_(), ((minY >> 4) + i) << 4, pos.m_45605_(), biome);
        return s;
    }
    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
}
