package syvedor.syvedor.blocks.soulfused;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Stairs flavor of the soul-fused block family — see
 * {@link SoulFusedBlock} for the blast design. Silk Touch always
 * yields exactly one stair, enforced in {@link #m_49635_}.
 */
public class SoulFusedStairs extends StairBlock {

    /**
     * There is no no-arg constructor, because the superclass needs the base block state.
     */
    public SoulFusedStairs(Supplier<BlockState> baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
    }

    /**
     * The blast runs before the superclass handles the break. Only the server-side call detonates;
     * Silk Touch on the held tool suppresses it.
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
        // A Silk Touch tool always gets the stair itself back.
        ItemStack breaker = params.m_287159_(LootContextParams.f_81463_);
        if (SoulSilkTouch.has(breaker)) {
            // Exactly one stair, whatever the loot table says.
            return List.of(new ItemStack(this));
        }
        return super.m_49635_(state, params);
    }
}
