// Stand-in for Minecraft's LevelChunkSection: only what syvedor calls; not the real game.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

// A 16x16x16 part of a chunk: block states are the level's own (read and written through it);
// biomes are kept here in 4x4x4 cells.
public class LevelChunkSection {
    private final Level level;
    private final int minX, minY, minZ;
    private final PalettedContainer<Holder<Biome>> biomes;
    public LevelChunkSection(Level level, int minX, int minY, int minZ, Holder<Biome> biome) {
        this.level = level;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.biomes = new PalettedContainer<>(4, biome);
    }
    public BlockState m_62982_(int x, int y, int z) { return level.m_8055_(new BlockPos(minX + x, minY + y, minZ + z)); }
    public BlockState m_62986_(int x, int y, int z, BlockState state) {
        BlockPos pos = new BlockPos(minX + x, minY + y, minZ + z);
        BlockState old = level.m_8055_(pos);
        level.m_7731_(pos, state, 2);
        return old;
    }
    public boolean m_63002_(Predicate<BlockState> predicate) {
        for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
            if (predicate.test(m_62982_(x, y, z))) return true;
        }
        return false;
    }
    public boolean m_188008_() { return !m_63002_(s -> !s.m_60795_()); }
    public PalettedContainerRO<Holder<Biome>> m_187996_() { return biomes; }
}
