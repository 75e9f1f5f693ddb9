/*
 * Finds the terrain surface with the WORLD_SURFACE_WG heightmap at the chunk's minimum X/Z corner
 * and rejects sites that are too close to the generator's bottom or too short of headroom.
 * Otherwise it returns a generation stub rooted there. The stub's callback then adds the
 * SolarCastlePiece parts, indices 0 to 2. All of them share this origin and look up their own
 * offsets, templates and sizes.
 */
package syvedor.syvedor.structures.solar_castle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

import syvedor.syvedor.registeries.ModStructureTypes;

/**
 * Solar Castle structure, placed at the world-surface height of the chunk's minimum
 * corner.
 *
 * Composed of 3 template parts, each added as its own {@link SolarCastlePiece} at a
 * fixed offset from the structure origin.
 */
public class SolarCastle extends Structure {

    public static final Codec<SolarCastle> CODEC = RecordCodecBuilder.create(i ->
            i.group(m_226567_(i)).apply(i, SolarCastle::new)
    );

    private static final int PART_COUNT = 3;

    public SolarCastle(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext ctx) {
        ChunkPos chunkPos = ctx.f_226628_();

        int surfaceY = ctx.f_226622_().m_223221_(
                chunkPos.m_45604_(),
                chunkPos.m_45605_(),
                Heightmap.Types.WORLD_SURFACE_WG,
                ctx.f_226629_(),
                ctx.f_226624_()
        );

        int bottomY = ctx.f_226622_().m_142062_();
        int topY    = ctx.f_226629_().m_151558_();
        // 123 equals the Y size of the tallest part in SolarCastlePiece.
        int highestPartY = 123; // height clearance required above the surface

        // With a top of 320, a surface at 200 fails because 200 + 123 = 323.
        if (surfaceY < bottomY + 5 || surfaceY + highestPartY > topY) {
            return Optional.empty();
        }

        BlockPos origin = new BlockPos(chunkPos.m_45604_(), surfaceY, chunkPos.m_45605_());

        return Optional.of(new Structure.GenerationStub(origin, builder -> {
            // PART_COUNT must not exceed the length of SolarCastlePiece's part arrays, or the
            // index lookup in create fails.
            for (int i = 0; i < PART_COUNT; i++) {
                builder.m_142679_(SolarCastlePiece.create(ctx.f_226626_(), origin, i));
            }
        }));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructureTypes.SOLAR_CASTLE.get();
    }
}
