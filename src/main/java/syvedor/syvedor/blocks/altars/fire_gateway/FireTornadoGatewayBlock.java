/*
 * Makes an invisible block that moves touching entities to another dimension. It creates a
 * FireTornadoGatewayBlockEntity for each placed block, and the touch callback hands the entity to
 * that block entity's teleportEntity.
 */
package syvedor.syvedor.blocks.altars.fire_gateway;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Invisible portal-like block.
 * An entity touching it is teleported by its block entity to a target dimension.
 * The visual is rendered by {@link FireTornadoGatewayRenderer} (no vanilla block model).
 */
public class FireTornadoGatewayBlock extends BaseEntityBlock {

    public FireTornadoGatewayBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FireTornadoGatewayBlockEntity(pos, state);
    }

    /**
     * The block has no model of its own, so its look comes only from its block-entity renderer.
     */
    @Override public RenderShape m_7514_(BlockState s) { return RenderShape.INVISIBLE; }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // This runs only on the server. It skips entities that cannot change dimension and
        // entities still on portal cooldown, so an entity that has just passed through is not sent
        // again at once.
        if (level.f_46443_ || !entity.m_6072_() || entity.m_20092_()) return;
        if (level.m_7702_(pos) instanceof FireTornadoGatewayBlockEntity e) {
            e.teleportEntity(entity);
        }
    }

    /**
     * Fluids can never replace this block, and pick-block gives an empty stack.
     */
    @Override public boolean m_5946_(BlockState state, Fluid fluid) { return false; }
    @Override public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return ItemStack.f_41583_;
    }
}
