/*
 * A door built from many connected blocks, where each block records which of three keys has been
 * applied and turns to air once all three are recorded. Using a key on one block sets its flag on
 * the server, awards a matching advancement and schedules ticks on touching door blocks. Each of
 * those ticks merges its neighbours' flags into its own and keeps spreading only while something
 * changes. When a block reaches all three flags it dissolves and forces its neighbours to
 * all-true, so the removal sweeps the whole connected door two ticks per step.
 */
package syvedor.syvedor.blocks;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Multiblock key lock for the Demord boss door.
 *
 * Holds three boolean states — one per key that needs to be used on this door.
 * Each key item is tracked separately: using one key on a block flips only that
 * key's flag, and the flag spreads outward to all touching blocks of the same
 * type. When all three flags are true, the block dissolves to air, and the
 * dissolve cascade propagates outward from the broken block tick-by-tick.
 */
public class DemordBossKeyDoor extends Block {

    /**
     * Three independent flags, so each combination of them is its own block state.
     */
    public static final BooleanProperty WITHER_KEY_USED  = BooleanProperty.m_61465_("wither_key_used");
    public static final BooleanProperty GILDED_KEY_USED  = BooleanProperty.m_61465_("gilded_key_used");
    public static final BooleanProperty SPECTRAL_KEY_USED = BooleanProperty.m_61465_("spectral_key_used");

    /**
     * With a delay of 2, a row of ten door blocks opened from one end finishes dissolving 18 ticks
     * after the first block goes.
     */
    private static final int PROPAGATION_DELAY_TICKS = 2;

    /**
     * The suppliers are resolved on every use, so the key items can be registered after this
     * block. The third supplier maps to SPECTRAL_KEY_USED.
     */
    private final Supplier<? extends Item> witherKey;
    private final Supplier<? extends Item> gildedKey;
    private final Supplier<? extends Item> soulKey;

    public DemordBossKeyDoor(BlockBehaviour.Properties properties,
                             Supplier<? extends Item> witherKey,
                             Supplier<? extends Item> gildedKey,
                             Supplier<? extends Item> soulKey) {
        super(properties);
        this.witherKey   = witherKey;
        this.gildedKey   = gildedKey;
        this.soulKey     = soulKey;
        // Setting the flags here is valid because the superclass constructor has already built the
        // state definition through the builder override below.
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(WITHER_KEY_USED, false)
            .m_61124_(GILDED_KEY_USED, false)
            .m_61124_(SPECTRAL_KEY_USED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WITHER_KEY_USED, GILDED_KEY_USED, SPECTRAL_KEY_USED);
    }

    private static boolean allUsed(BlockState state) {
        return state.m_61143_(WITHER_KEY_USED)
            && state.m_61143_(GILDED_KEY_USED)
            && state.m_61143_(SPECTRAL_KEY_USED);
    }

    /**
     * Checks the keys in a fixed order and returns the flag that the held item sets, or null for
     * any other stack, including an empty hand.
     */
    private BooleanProperty propertyFor(ItemStack stack) {
        if (stack.m_150930_(witherKey.get()))   return WITHER_KEY_USED;
        if (stack.m_150930_(gildedKey.get()))   return GILDED_KEY_USED;
        if (stack.m_150930_(soulKey.get()))     return SPECTRAL_KEY_USED;
        return null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack heldStack = player.m_21120_(hand);
        BooleanProperty property = propertyFor(heldStack);

        // Anything that is not a key only reports which keys are recorded, and changes nothing.
        if (property == null) {
            // Only show the status hint on the main-hand call.
            if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
            if (level.f_46443_) return InteractionResult.SUCCESS;
            // The true argument puts the message on the action bar rather than in chat.
            player.m_5661_(buildStatusMessage(state), true);
            return InteractionResult.CONSUME;
        }

        // If this block's flag is already set, either by a direct use or by propagation, the key
        // is refused and is not consumed.
        if (state.m_61143_(property)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("This key has already been used").m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResult.CONSUME;
        }

        // From here on, only the server changes state.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        ServerLevel serverLevel = (ServerLevel) level;
        BlockState newState = state.m_61124_(property, true);
        serverLevel.m_7731_(pos, newState, 3);

        // Award per-key advancement
        if (player instanceof ServerPlayer serverPlayer) {
            awardKeyAdvancement(serverPlayer, property);
        }

        if (!player.m_150110_().f_35937_) {
            heldStack.m_41774_(1);
        }

        // If this key completes the set on the clicked block, the block dissolves now. Otherwise
        // the status is shown and neighbours are scheduled so they pull the new flag in.
        if (allUsed(newState)) {
            dissolve(serverLevel, pos);
        } else {
            player.m_5661_(buildStatusMessage(newState), true);
            scheduleNeighbors(serverLevel, pos);
        }

        return InteractionResult.CONSUME;
    }

    /**
     * Builds a line such as Wither Key: Unlocked | Gilded Key: Locked | Soul Key: Locked. Each
     * status is coloured green or red, the first label keeps the default colour, and the other two
     * labels are grey.
     */
    private static MutableComponent buildStatusMessage(BlockState state) {
        return Component.m_237113_("Wither Key: ")
            .m_7220_(statusText(state.m_61143_(WITHER_KEY_USED)))
            .m_7220_(Component.m_237113_("  |  Gilded Key: ").m_130940_(ChatFormatting.GRAY))
            .m_7220_(statusText(state.m_61143_(GILDED_KEY_USED)))
            .m_7220_(Component.m_237113_("  |  Soul Key: ").m_130940_(ChatFormatting.GRAY))
            .m_7220_(statusText(state.m_61143_(SPECTRAL_KEY_USED)));
    }

    private static MutableComponent statusText(boolean used) {
        return used
            ? Component.m_237113_("Unlocked").m_130940_(ChatFormatting.GREEN)
            : Component.m_237113_("Locked").m_130940_(ChatFormatting.RED);
    }

    /**
     * Maps each flag to the advancement of the same name in the syvedor namespace and awards it
     * under the key_used criterion. Any other property, or an advancement that is not loaded, does
     * nothing.
     */
    private static void awardKeyAdvancement(ServerPlayer player, BooleanProperty property) {
        String id;
        if      (property == WITHER_KEY_USED)   id = "wither_key_used";
        else if (property == GILDED_KEY_USED)   id = "gilded_key_used";
        else if (property == SPECTRAL_KEY_USED) id = "spectral_key_used";
        else return;
        Advancement adv = player.f_8924_.m_129889_()
            .m_136041_(new ResourceLocation("syvedor", id));
        if (adv != null) {
            player.m_8960_().m_135988_(adv, "key_used");
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The block may have been dissolved or replaced between scheduling and this tick.
        if (!level.m_8055_(pos).m_60713_(this)) return;

        // A block that already holds all three flags, as dissolve sets on its neighbours, removes
        // itself here and carries the sweep on.
        if (allUsed(state)) {
            dissolve(level, pos);
            return;
        }

        // Propagation: pull in any "used" flags from touching neighbours of the same block.
        boolean wither = state.m_61143_(WITHER_KEY_USED);
        boolean gilded = state.m_61143_(GILDED_KEY_USED);
        boolean soul   = state.m_61143_(SPECTRAL_KEY_USED);
        for (Direction direction : Direction.values()) {
            BlockState neighbor = level.m_8055_(pos.m_121945_(direction));
            if (neighbor.m_60713_(this)) {
                wither |= neighbor.m_61143_(WITHER_KEY_USED);
                gilded |= neighbor.m_61143_(GILDED_KEY_USED);
                soul   |= neighbor.m_61143_(SPECTRAL_KEY_USED);
            }
        }
        // For example, if this block has only the wither flag and its east neighbour only the
        // gilded one, this block ends with both. The east block, scheduled in turn, also gains
        // wither on its own tick.
        BlockState newState = state
            .m_61124_(WITHER_KEY_USED,   wither)
            .m_61124_(GILDED_KEY_USED,   gilded)
            .m_61124_(SPECTRAL_KEY_USED, soul);
        // Block states are shared instances, and setting unchanged values returns the same object,
        // so this identity check detects a real change. When nothing changes, no further ticks are
        // scheduled, which is what ends the spread.
        if (newState != state) {
            level.m_7731_(pos, newState, 3);
            if (allUsed(newState)) {
                dissolve(level, pos);
            } else {
                scheduleNeighbors(level, pos);
            }
        }
    }

    /**
     * Schedules only touching door blocks, and each of them repeats the merge two ticks later.
     */
    private void scheduleNeighbors(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            if (level.m_8055_(neighborPos).m_60713_(this)) {
                level.m_186460_(neighborPos, this, PROPAGATION_DELAY_TICKS);
            }
        }
    }

    private void dissolve(ServerLevel level, BlockPos pos) {
        BlockState oldState = level.m_8055_(pos);
        // The effect is taken from the state before it becomes air.
        level.m_46796_(2001, pos, Block.m_49956_(oldState));
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighbor = level.m_8055_(neighborPos);
            if (neighbor.m_60713_(this)) {
                // Forcing all three flags on each neighbour before its tick sends that tick into
                // the allUsed branch. The neighbour then dissolves even if no key was ever used on
                // it.
                BlockState allFlagsState = neighbor
                    .m_61124_(WITHER_KEY_USED, true)
                    .m_61124_(GILDED_KEY_USED, true)
                    .m_61124_(SPECTRAL_KEY_USED, true);
                level.m_7731_(neighborPos, allFlagsState, 3);
                level.m_186460_(neighborPos, this, PROPAGATION_DELAY_TICKS);
            }
        }
    }
}
