// Stand-in for Minecraft's BaseFireBlock: only what syvedor calls; not the real game.
package net.minecraft.world.level.block;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
public abstract class BaseFireBlock extends Block {
    protected final float f_49241_;
    public BaseFireBlock(Properties properties, float fireDamage) { super(properties); f_49241_ = fireDamage; }
    protected abstract boolean m_7599_(BlockState state);
    // Entities standing in fire are set burning and take the fire's damage.
    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity.m_5825_()) return;
        entity.m_20254_(8);
        entity.m_6469_(level.m_269111_().m_269233_(), f_49241_);
    }
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) { return Blocks.f_50083_.m_49966_(); }
}
