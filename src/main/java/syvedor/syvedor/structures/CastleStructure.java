/*
 * Places a castle in each chunk the structure placement selects. It samples the world-surface
 * height at the chunk's minimum x and z corner and hands one CastleStructurePiece, anchored there,
 * to the piece builder. The codec reads only the shared structure settings, and the type getter
 * ties the class to its registered structure type.
 */
package syvedor.syvedor.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

import syvedor.syvedor.registeries.ModStructureTypes;

public class CastleStructure extends Structure {
    public static final Codec<CastleStructure> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(CastleStructure.m_226567_(instance))
                    .apply(instance, CastleStructure::new));

    public CastleStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos chunkPos = context.f_226628_();

        // Height comes from the WORLD_SURFACE_WG heightmap used during generation. For example,
        // chunk (2, -1) samples block x 32, z -16.
        int y = context.f_226622_().m_223221_(
                chunkPos.m_45604_(),
                chunkPos.m_45605_(),
                Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(),
                context.f_226624_());

        BlockPos pos = new BlockPos(
                chunkPos.m_45604_(),
                y,
                chunkPos.m_45605_());

        // Always returns a stub, so every selected chunk gets a castle with no terrain or biome
        // check here.
        return Optional.of(new GenerationStub(pos, builder -> {
            builder.m_142679_(new CastleStructurePiece(
                    context.f_226626_(),
                    pos));
        }));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructureTypes.CASTLE.get();
    }
}
