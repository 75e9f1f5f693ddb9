// Stand-in for Minecraft's LevelReader: only what syvedor calls; not the real game.
package net.minecraft.world.level;
import net.minecraft.core.BlockPos;
public interface LevelReader extends BlockGetter {
    int m_141937_();
    int m_151558_();
    boolean m_46859_(BlockPos pos);
    boolean m_5776_();
}
