package syvedor.syvedor.blocks.soulfused;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Slab flavor of the soul-fused block family — see
 * {@link SoulFusedBlock} for the blast behavior. With Silk Touch a
 * double slab drops two slabs, a single slab one.
 */
public class SoulFusedSlab extends SlabBlock {

    public SoulFusedSlab() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50730_));
    }

    public SoulFusedSlab(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * One break fires one blast, even for a double slab.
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
        // Silk Touch hands back the slabs that broke: two for a double slab.
        ItemStack breaker = params.m_287159_(LootContextParams.f_81463_);
        // SoulSilkTouch.has returns false for a null or empty stack, so a break with no tool falls
        // through to the normal drops.
        if (SoulSilkTouch.has(breaker)) {
            // A double slab is two slabs in one block state, so Silk Touch returns 2 for it and 1
            // otherwise.
            int count = state.m_61143_(f_56353_) == SlabType.DOUBLE ? 2 : 1;
            return List.of(new ItemStack(this, count));
        }
        return super.m_49635_(state, params);
    }
}
