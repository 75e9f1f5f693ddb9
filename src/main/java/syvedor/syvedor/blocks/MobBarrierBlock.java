package syvedor.syvedor.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Barrier that stops mobs while players, projectiles and item drops pass through.
 */
public class MobBarrierBlock extends Block {

    public MobBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Standard properties for an unbreakable, explosion-resistant barrier.
     */
    public static BlockBehaviour.Properties defaultProperties() {
        // PushReaction.DESTROY makes a piston remove the block rather than move it.
        return BlockBehaviour.Properties.m_284310_()
            .m_60910_()
            .m_60955_()
            .m_60996_()
            .m_278166_(PushReaction.DESTROY)
            .m_60913_(-1.0f, 3_600_000.0f)  // unbreakable, immune to explosions
            .m_222994_();
    }

    // ── Collision rules ───────────────────────────────────────────────────────

    /**
     * Determines whether an entity can collide with this block,
     * based on entity type:
     * <ul>
     *   <li>Player         → pass through</li>
     *   <li>Mob            → blocked  (walls)</li>
     *   <li>Anything else  → pass through</li>
     * </ul>
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Queries without an entity context get no collision.
        if (!(context instanceof EntityCollisionContext ectx)) return Shapes.m_83040_();
        Entity entity = ectx.m_193113_();
        // An entity context may carry no entity; that case is treated as passable.
        if (entity == null) return Shapes.m_83040_();

        // Players walk through freely
        if (entity instanceof Player) return Shapes.m_83040_();

        // All other mobs – including bosses – are solid walls
        if (entity instanceof Mob) return Shapes.m_83144_();

        // Projectiles, item drops, etc. pass through
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always a full cube, unlike the empty shape above and the entity-dependent collision
        // shape.
        return Shapes.m_83144_();
    }

    // ── Flags ─────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return true; // always replaceable
    }

    /**
     * Never navigable for mob AI → pathfinding treats this as a permanent wall.
     */
    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return false;
    }
}
