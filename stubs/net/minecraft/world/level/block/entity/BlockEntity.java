// Stand-in for Minecraft's BlockEntity: only what syvedor calls; not the real game.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }
    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void m_155250_(BlockState state) { blockState = state; }
    public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    /**
     * Does nothing here, while the game's version marks the chunk holding this block entity as
     * needing saving.
     */
    public void m_6596_() {}
    public void m_7651_() { removed = true; }
    public boolean m_58901_() { return removed; }
    protected void m_183515_(CompoundTag tag) {}
    public void m_142466_(CompoundTag tag) {}
}
