// Stand-in for Minecraft's StructurePiece: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    /**
     * The type and depth are dropped here, while Minecraft's piece keeps both.
     */
    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.boundingBox = box;
    }
    // Rebuilds the box from a saved piece's tag.
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), new BoundingBox(tag.m_128451_("BBMinX"), tag.m_128451_("BBMinY"), tag.m_128451_("BBMinZ"),
                tag.m_128451_("BBMaxX"), tag.m_128451_("BBMaxY"), tag.m_128451_("BBMaxZ")));
    }
    public BoundingBox m_73547_() { return boundingBox; }
    /**
     * This body is empty, while Minecraft's sets the piece's orientation, mirror and rotation.
     */
    public void m_73519_(@Nullable Direction orientation) {}
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);
}
