/*
 * Defines the castle's single piece. It stores the block position where the syvedor:castle
 * template is pasted, writes and reads that position with the piece's saved data, and pastes the
 * template during chunk generation. Whichever constructor runs, it sets templatePosition, and the
 * save and placement methods read it back.
 */
package syvedor.syvedor.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import syvedor.syvedor.registeries.ModStructurePieceTypes;

public class CastleStructurePiece extends StructurePiece {
    private static final ResourceLocation TEMPLATE = new ResourceLocation("syvedor", "castle");
    private final BlockPos templatePosition;

    /**
     * The bounding box is fixed at 64 x 32 x 32 blocks from pos rather than taken from the
     * template's size. For example, pos (32, 70, -16) gives a box reaching (96, 102, 16).
     */
    public CastleStructurePiece(RandomSource random, BlockPos pos) {
        super(
                ModStructurePieceTypes.CASTLE.get(),
                0,
                new BoundingBox(
                        pos.m_123341_(),
                        pos.m_123342_(),
                        pos.m_123343_(),
                        pos.m_123341_() + 64,
                        pos.m_123342_() + 32,
                        pos.m_123343_() + 32));
        this.templatePosition = pos;
        this.m_73519_(Direction.NORTH);
    }

    /**
     * This is the load path. The keys TPX, TPY and TPZ must match the ones written in the save
     * method, and a missing key reads as 0.
     */
    public CastleStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(ModStructurePieceTypes.CASTLE.get(), tag);
        this.templatePosition = new BlockPos(
                tag.m_128451_("TPX"),
                tag.m_128451_("TPY"),
                tag.m_128451_("TPZ"));
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        // Stored as three ints alongside the base piece data so the loading constructor can
        // rebuild templatePosition.
        tag.m_128405_("TPX", this.templatePosition.m_123341_());
        tag.m_128405_("TPY", this.templatePosition.m_123342_());
        tag.m_128405_("TPZ", this.templatePosition.m_123343_());
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager,
            ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos,
            BlockPos pivot) {

        StructureTemplateManager templateManager = level.m_6018_().m_7654_().m_236738_();
        StructureTemplate template = templateManager.m_230359_(TEMPLATE);

        // Clipping to chunkBox limits each call to the blocks of the chunk being generated, so the
        // template is pasted in slices as each overlapping chunk generates.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74381_(chunkBox);

        // Flag 2 sends the block changes to clients without triggering neighbour updates.
        template.m_230328_(level, templatePosition, pivot, settings, random, 2);
    }
}
