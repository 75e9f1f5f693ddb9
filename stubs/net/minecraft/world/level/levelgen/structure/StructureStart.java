// Stand-in for Minecraft's StructureStart: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null, null, List.of());
    @Nullable private final Structure structure;
    private final List<StructurePiece> pieces;
    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }
    public boolean m_73603_() { return !pieces.isEmpty(); }
    public List<StructurePiece> pieces() { return pieces; }
    @Nullable public Structure m_226861_() { return structure; }
    // The box around every piece (null without pieces).
    @Nullable public BoundingBox m_73601_() {
        // Without pieces this gives null, while Minecraft's throws an IllegalStateException.
        BoundingBox box = null;
        for (StructurePiece p : pieces) {
            BoundingBox b = p.m_73547_();
            box = box == null ? new BoundingBox(b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()) : box.encapsulate(b);
        }
        return box;
    }
    // True when a piece's box holds the position.
    public boolean isInsidePiece(BlockPos pos) {
        for (StructurePiece p : pieces) if (p.m_73547_().isInside(pos)) return true;
        return false;
    }
    // Places the pieces that touch one chunk, clipped to chunkBox.
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos) {
        BoundingBox all = m_73601_();
        if (all == null) return;
        BlockPos center = all.center();
        BlockPos pivot = new BlockPos(center.m_123341_(), all.m_162396_(), center.m_123343_());
        // Minecraft's start then calls the structure's afterPlace hook, but this one stops after
        // the pieces.
        for (StructurePiece p : pieces) {
            if (p.m_73547_().intersects(chunkBox)) p.m_213694_(level, structureManager, generator, random, chunkBox, chunkPos, pivot);
        }
    }
    // Places the whole start, chunk by chunk, as world generation would.
    public void placeAll(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random) {
        BoundingBox all = m_73601_();
        if (all == null) return;
        int minY = generator.m_142062_(), maxY = minY + generator.genDepth() - 1;
        for (int cx = all.m_162395_() >> 4; cx <= all.m_162399_() >> 4; cx++) {
            for (int cz = all.m_162398_() >> 4; cz <= all.m_162401_() >> 4; cz++) {
                BoundingBox chunkBox = new BoundingBox(cx << 4, minY, cz << 4, (cx << 4) + 15, maxY, (cz << 4) + 15);
                placeInChunk(level, structureManager, generator, random, chunkBox, new ChunkPos(cx, cz));
            }
        }
    }
}
