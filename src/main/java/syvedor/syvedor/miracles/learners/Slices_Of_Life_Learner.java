/*
 * Teaches the slices of life miracle on use, with a LIVING type line and a description in the
 * tooltip. Use reads the slices of life flag from Miracles_unlocked and stops with a refusal when
 * it is set. Otherwise, when m_5776_() is false, the flag is set, a message and sound go out, and
 * the held stack may be reduced.
 */
package syvedor.syvedor.miracles.learners;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.miracles.Miracles_unlocked;

/**
 * Item that sets the slices of life miracle flag for a player who does not have it yet.
 */
public class Slices_Of_Life_Learner extends Item {
    public Slices_Of_Life_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // Base lines come first, then the type line, then the description.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIVING").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of slices of life. fires three slashes in a horizontal fan").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Because this check precedes the m_5776_ test, the red message and the m_19100_ result
        // come whatever m_5776_ returns.
        if (Miracles_unlocked.isMiracleSlicesOfLifeUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleSlicesOfLife(player, true);
            player.m_5661_(Component.m_237113_("Miracle of slices of life learned!").m_130940_(ChatFormatting.YELLOW), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // m_41774_(1) is skipped while f_35937_ is set, but the flag, message and sound still
            // happen.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        // Trace: flag unset and m_5776_() false with f_35937_ false gives a set flag, m_41774_(1),
        // and m_19092_(stack, false).
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
