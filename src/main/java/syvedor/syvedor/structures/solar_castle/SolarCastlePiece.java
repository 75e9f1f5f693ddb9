/*
 * Represents one castle part, chosen by partIndex, which selects its template, offset and size
 * from parallel arrays. The generation constructor derives the bounding box and placement origin
 * from the structure origin. The tag constructor restores the index and origin from the keys that
 * the save method writes. On each chunk, the part's template is placed clipped to that chunk's
 * box, and then stone is filled below the part for the same columns.
 */
package syvedor.syvedor.structures.solar_castle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import syvedor.syvedor.registeries.ModStructurePieceTypes;

/**
 * One template part of the Solar Castle structure.
 *
 * Each part is placed at a fixed offset from the structure origin, with a bounding box
 * of the part's template size, and is supported by stone filled down to Y=0.
 */
public class SolarCastlePiece extends StructurePiece {

    /**
     * Entry i of each array describes part i, so the arrays must stay the same length and order.
     */
    private static final ResourceLocation[] PART_TEMPLATES = {
            new ResourceLocation("syvedor", "solar_castle/solar_castle_main_entrance"),
            new ResourceLocation("syvedor", "solar_castle/solar_castle_part_connecting_corridor"),
            new ResourceLocation("syvedor", "solar_castle/solar_castle_final_part")
    };

    /**
     * Offsets are added to the structure origin; with origin (0, 70, 0), part 0 starts at (-85,
     * 70, -79). Y is 0 for every part, so every part's base sits at the surface height.
     */
    private static final BlockPos[] PART_OFFSETS = {
            new BlockPos(-85, 0, -79),
            new BlockPos(-18, 0, -80),
            new BlockPos( 11, 0, -81)
    };

    /**
     * The Y size 123 of the last part matches the clearance SolarCastle requires above the
     * surface.
     */
    private static final Vec3i[] PART_SIZES = {
            new Vec3i(67, 58, 140),
            new Vec3i(29, 44, 139),
            new Vec3i(75, 123, 159)
    };

    private final int partIndex;
    private final BlockPos partOrigin;

    public SolarCastlePiece(RandomSource random, BlockPos structureOrigin, int partIndex) {
        super(
                ModStructurePieceTypes.SOLAR_CASTLE.get(),
                0,
                makeBoundingBox(structureOrigin, partIndex)
        );
        this.partIndex = partIndex;
        // Computed the same way as in makeBoundingBox, so the template corner and the box's
        // minimum corner coincide.
        this.partOrigin = structureOrigin.m_121955_(PART_OFFSETS[partIndex]);
        this.m_73519_(Direction.NORTH); // fixed orientation
    }

    public SolarCastlePiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(ModStructurePieceTypes.SOLAR_CASTLE.get(), tag);
        // These keys must match those written by the save method below.
        this.partIndex = tag.m_128451_("PartIndex");
        this.partOrigin = new BlockPos(
                tag.m_128451_("POX"),
                tag.m_128451_("POY"),
                tag.m_128451_("POZ")
        );
    }

    private static BoundingBox makeBoundingBox(BlockPos structureOrigin, int partIndex) {
        BlockPos origin = structureOrigin.m_121955_(PART_OFFSETS[partIndex]);
        Vec3i size = PART_SIZES[partIndex];
        // The maximum corner is inclusive, hence the -1. Part 0 at origin (0, 70, 0) spans X
        // -85..-19, Y 70..127 and Z -79..60.
        return new BoundingBox(
                origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + size.m_123341_() - 1,
                origin.m_123342_() + size.m_123342_() - 1,
                origin.m_123343_() + size.m_123343_() - 1
        );
    }

    public static SolarCastlePiece create(RandomSource random, BlockPos structureOrigin, int partIndex) {
        return new SolarCastlePiece(random, structureOrigin, partIndex);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.m_128405_("PartIndex", partIndex);
        tag.m_128405_("POX", partOrigin.m_123341_());
        tag.m_128405_("POY", partOrigin.m_123342_());
        tag.m_128405_("POZ", partOrigin.m_123343_());
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator chunkGenerator, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        StructureTemplateManager templateManager = level.m_6018_().m_7654_().m_236738_();
        StructureTemplate template = templateManager.m_230359_(PART_TEMPLATES[partIndex]);

        // Only the part of the template inside the current chunk is placed.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74381_(chunkBox);

        template.m_230328_(level, partOrigin, pivot, settings, random, 2);

        // Fill terrain from bounding-box bottom to Y=0 with stone.
        generateSupportBeams(level, chunkBox);
    }

    /**
     * Fills from the structure piece's bounding-box bottom downward to Y=0 with stone,
     * for every column of the piece that lies within this chunk.
     */
    private void generateSupportBeams(WorldGenLevel level, BoundingBox chunkBox) {
        BoundingBox pieceBox = this.m_73547_();

        // Clamping X and Z to the overlap of the piece box and the chunk box keeps each call to
        // its own chunk's columns. With no overlap, min exceeds max and the loops do nothing.
        int minX = Math.max(pieceBox.m_162395_(), chunkBox.m_162395_());
        int maxX = Math.min(pieceBox.m_162399_(), chunkBox.m_162399_());
        int minZ = Math.max(pieceBox.m_162398_(), chunkBox.m_162398_());
        int maxZ = Math.min(pieceBox.m_162401_(), chunkBox.m_162401_());
        // baseY is the box's lowest Y, which is the surface height from SolarCastle, so the stone
        // starts one block below it.
        int baseY = pieceBox.m_162396_();
        int minY  = 0;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Each column is filled down to Y=0 inclusive, and the stone replaces whatever
                // blocks are already there.
                for (int y = baseY - 1; y >= minY; y--) {
                    BlockPos p = new BlockPos(x, y, z);
                    level.m_7731_(p, Blocks.f_50069_.m_49966_(), 2);
                }
            }
        }
    }
}
