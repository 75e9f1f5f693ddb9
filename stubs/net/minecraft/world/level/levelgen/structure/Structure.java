// Stand-in for Minecraft's Structure: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected Structure(StructureSettings settings) {}
    // The settings field every structure codec starts with.
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return RecordCodecBuilder.of(StructureSettings::fromJson);
    }
    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);
    public abstract StructureType<?> m_213658_();
    // Finds the generation point and builds the start's pieces (an invalid start when there is none).
    public StructureStart generate(GenerationContext context) {
        // The point is used as found; the game also drops it when the biome there is outside the
        // structure's biomes.
        Optional<GenerationStub> stub = m_214086_(context);
        if (stub.isEmpty()) return StructureStart.f_73561_;
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        List<StructurePiece> pieces = builder.pieces();
        return pieces.isEmpty() ? StructureStart.f_73561_ : new StructureStart(this, context.f_226628_(), pieces);
    }
    public static class StructureSettings {
        public final String biomes, step, terrainAdaptation;
        public StructureSettings(String biomes, String step, String terrainAdaptation) {
            this.biomes = biomes;
            this.step = step;
            this.terrainAdaptation = terrainAdaptation;
        }
        public static StructureSettings fromJson(JsonObject json) {
            return new StructureSettings(text(json, "biomes", ""), text(json, "step", "surface_structures"), text(json, "terrain_adaptation", "none"));
        }
        private static String text(JsonObject json, String key, String fallback) {
            return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : fallback;
        }
    }
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, RandomSource f_226626_, ChunkPos f_226628_, ServerLevel f_226629_) {
    }
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
