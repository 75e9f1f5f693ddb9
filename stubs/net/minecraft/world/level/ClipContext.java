// Stand-in for Minecraft's ClipContext: only what syvedor calls; not the real game.
package net.minecraft.world.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
public class ClipContext {
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE }
    private final Vec3 from, to;
    private final Block block;
    private final CollisionContext collisionContext;
    /**
     * The fluid argument is not stored, while the real class keeps it for a fluid-shape query that
     * this stub lacks.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }
    public Vec3 m_45702_() { return from; }
    public Vec3 m_45693_() { return to; }
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.m_60742_(level, pos, collisionContext) : state.m_60808_(level, pos);
    }
}
