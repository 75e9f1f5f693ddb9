// Stand-in for Minecraft's StructurePiece: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;
    @Nullable private Direction orientation;
    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = box;
    }
    // Rebuilds the base fields from a tag written by createTag.
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), new BoundingBox(tag.m_128451_("BBMinX"), tag.m_128451_("BBMinY"), tag.m_128451_("BBMinZ"),
                tag.m_128451_("BBMaxX"), tag.m_128451_("BBMaxY"), tag.m_128451_("BBMaxZ")));
        String o = tag.m_128461_("O");
        this.orientation = o.isEmpty() ? null : Direction.valueOf(o);
    }
    public BoundingBox m_73547_() { return boundingBox; }
    public void m_73519_(@Nullable Direction orientation) { this.orientation = orientation; }
    @Nullable public Direction getOrientation() { return orientation; }
    public StructurePieceType type() { return type; }
    public int genDepth() { return genDepth; }
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.STRUCTURE_PIECE.m_7981_(type);
        tag.m_128359_("id", id == null ? "" : id.toString());
        tag.m_128405_("GD", genDepth);
        tag.m_128405_("BBMinX", boundingBox.m_162395_()); tag.m_128405_("BBMinY", boundingBox.m_162396_()); tag.m_128405_("BBMinZ", boundingBox.m_162398_());
        tag.m_128405_("BBMaxX", boundingBox.m_162399_()); tag.m_128405_("BBMaxY", boundingBox.m_162400_()); tag.m_128405_("BBMaxZ", boundingBox.m_162401_());
        if (orientation != null) tag.m_128359_("O", orientation.name());
        m_183620_(context, tag);
        return tag;
    }
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);
}
