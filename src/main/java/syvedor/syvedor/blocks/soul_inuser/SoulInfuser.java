/*
 * Defines the soul infuser block, whose CHARGES state shows how many towers currently count for
 * it, from 0 to MAX_TOWERS. The block itself holds no logic: it creates a SoulInfuserBlockEntity
 * and attaches a server-only ticker to it. It opens that entity's menu when used, and drops its
 * items when the block is removed. registerTower is the static entry point that towers call to
 * report themselves to the infuser at a given position.
 */
package syvedor.syvedor.blocks.soul_inuser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class SoulInfuser extends BaseEntityBlock {

    //Highest number of towers counted and shown by the CHARGES state
    public static final int MAX_TOWERS = 4;

    /**
     * Capped at MAX_TOWERS, so the block entity clamps its tower count before writing it here.
     */
    public static final IntegerProperty CHARGES =
            IntegerProperty.m_61631_("charges", 0, MAX_TOWERS);


    public SoulInfuser(BlockBehaviour.Properties properties) {
        super(properties);
        // New infusers start with no charges.
        m_49959_(
                this.f_49792_.m_61090_()
                        .m_61124_(CHARGES, 0)
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CHARGES);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SoulInfuserBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so tower pruning and crafting progress run only on the server.
        if (level.f_46443_){return null;}
        return m_152132_(type, RegisteryItems_Blocks.ESSENCE_INFUSER_ENTITY.get(), (tickLevel,tickPos,tickState,entity)-> SoulInfuserBlockEntity.serverTick(tickLevel,tickPos,tickState,(SoulInfuserBlockEntity)entity));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Does nothing if no infuser entity is at infuserPos; otherwise it stamps the tower with the
     * current game time.
     */
    public static void registerTower(Level level, BlockPos infuserPos, BlockPos towerPos) {
        if (!(level.m_7702_(infuserPos) instanceof SoulInfuserBlockEntity infuser)) return;

        infuser.registerTower(towerPos, level.m_46467_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server opens the menu.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (level.m_7702_(pos) instanceof SoulInfuserBlockEntity infuser) {
            player.m_5893_(infuser);
        }
        return InteractionResult.CONSUME;

    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items drop only when the block turns into a different block. A state change on the same
        // block, such as the CHARGES update from the ticker, keeps the inventory.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof SoulInfuserBlockEntity infuser) {
                infuser.dropContents(level, pos);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
