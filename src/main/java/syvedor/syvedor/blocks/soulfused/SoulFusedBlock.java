package syvedor.syvedor.blocks.soulfused;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Solid soul-fused block, alongside {@link SoulFusedSlab} and
 * {@link SoulFusedStairs}.
 * <ol>
 *   <li>Breaking it WITHOUT Silk Touch sets off a soul blast
 *       ({@link SoulBlockBlast}).</li>
 *   <li>With Silk Touch the block drops itself and no blast fires.</li>
 * </ol>
 */
public class SoulFusedBlock extends Block {

    public SoulFusedBlock() {
        // The no-arg constructor copies its properties from a fixed vanilla block.
        this(BlockBehaviour.Properties.m_60926_(Blocks.f_50730_));
    }

    public SoulFusedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The blast runs before the superclass handles the break. Only the server-side call detonates;
     * the tool checked is the one in the player's hand.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Blast before super runs, server side only. Silk Touch breaks are safe.
        if (level instanceof ServerLevel serverLevel
                && !SoulSilkTouch.has(player.m_21205_())) {
            SoulBlockBlast.trigger(serverLevel, pos, player);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // A Silk Touch tool always gets the block itself back.
        ItemStack breaker = params.m_287159_(LootContextParams.f_81463_);
        // SoulSilkTouch.has returns false for a null or empty stack, so a break with no tool falls
        // through to the normal drops.
        if (SoulSilkTouch.has(breaker)) {
            // One intact block, whatever the loot table says.
            return List.of(new ItemStack(this));
        }
        return super.m_49635_(state, params);
    }
}
