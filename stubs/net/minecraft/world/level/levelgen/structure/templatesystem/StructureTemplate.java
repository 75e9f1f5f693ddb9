// Stand-in for Minecraft's StructureTemplate: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    // Block states by position relative to the template's corner (filled by the host from a template file).
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    public void setBlock(BlockPos relative, BlockState state) { blocks.put(relative, state); }
    public Map<BlockPos, BlockState> blocks() { return blocks; }
    // Places the blocks (no rotation or mirror) that fall inside the settings' box, if any.
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.boundingBox();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos rel = e.getKey();
            BlockPos at = new BlockPos(pos.m_123341_() + rel.m_123341_(), pos.m_123342_() + rel.m_123342_(), pos.m_123343_() + rel.m_123343_());
            if (box == null || box.isInside(at)) level.m_7731_(at, e.getValue(), flags);
        }
        return true;
    }
}
