/*
 * A pillar block that turns to air on the server when a player uses the configured trigger item on
 * it. It then schedules a tick on each adjacent block of the same kind, and each of those ticks
 * dissolves that block in turn, so a connected group clears outward two ticks per step. The
 * trigger item is resolved through its supplier on every use. One item is consumed per activation
 * unless the player can build instantly.
 */
package syvedor.syvedor.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Generic pillar-shaped block that dissolves (turns to air, cascading through
 * touching blocks of the same type) when a specific item is held in hand and
 * used on it.
 */
public class ChainDissolveBlock extends RotatedPillarBlock {

    private static final int PROPAGATION_DELAY_TICKS = 2;

    /**
     * Kept as a supplier and only called inside use, so the item can be registered after this
     * block is constructed.
     */
    private final Supplier<? extends Item> triggerItem;

    public ChainDissolveBlock(BlockBehaviour.Properties properties, Supplier<? extends Item> triggerItem) {
        super(properties);
        this.triggerItem = triggerItem;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                      InteractionHand hand, BlockHitResult hit) {
        ItemStack heldStack = player.m_21120_(hand);

        if (!heldStack.m_150930_(triggerItem.get())) {
            return InteractionResult.PASS;
        }

        // The client answers the click without changing anything, while the server call does the
        // dissolve and shrinks the stack.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        triggerDissolve((ServerLevel) level, pos);

        if (!player.m_150110_().f_35937_) {
            heldStack.m_41774_(1);
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A neighbour may already be gone before its scheduled tick runs, for example because the
        // player broke it or another block replaced it.
        if (!level.m_8055_(pos).m_60713_(this)) return;
        triggerDissolve(level, pos);
    }

    private void triggerDissolve(ServerLevel level, BlockPos pos) {
        BlockState oldState = level.m_8055_(pos);

        // The effect is played from the old state before it is overwritten. With flag 3, the
        // change to air updates neighbours and is sent to clients.
        level.m_46796_(2001, pos, Block.m_49956_(oldState));
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            if (level.m_8055_(neighborPos).m_60713_(this)) {
                // For a straight column of four connected blocks, clicking the bottom clears it at
                // once, and the other three vanish at ticks 2, 4 and 6.
                level.m_186460_(neighborPos, this, PROPAGATION_DELAY_TICKS);
            }
        }
    }
}
