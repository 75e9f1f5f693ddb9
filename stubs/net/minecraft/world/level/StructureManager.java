// Stand-in for Minecraft's StructureManager: only what syvedor calls; not the real game.
package net.minecraft.world.level;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
// Keeps the structure starts generated in one level (the host adds them with addStart).
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();
    public void addStart(StructureStart start) { starts.add(start); }
    public List<StructureStart> starts() { return starts; }
    /**
     * Only starts given to addStart are seen; the game looks them up in the chunks' stored
     * references.
     */
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        for (StructureStart s : starts) {
            BoundingBox box = s.m_73601_();
            if (s.m_226861_() == structure && box != null && box.isInside(pos)) return s;
        }
        return StructureStart.f_73561_;
    }
    public StructureStart m_220488_(BlockPos pos, ResourceKey<Structure> key) {
        for (StructureStart s : starts) if (key.m_135782_().equals(id(s.m_226861_())) && s.isInsidePiece(pos)) return s;
        return StructureStart.f_73561_;
    }
    public static ResourceLocation id(Structure structure) { return structure == null ? null : RegistryAccess.f_243945_.m_175515_(Registries.f_256944_).m_7981_(structure); }
}
