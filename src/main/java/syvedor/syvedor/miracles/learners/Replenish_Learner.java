/*
 * Item whose use records the replenish miracle as known for the player in Miracles_unlocked.
 * m_7373_ appends a type line and a description to the tooltip after the base lines. m_7203_
 * checks isMiracleReplenishUnlocked for the player. When the miracle is unknown and
 * level.m_5776_() is false, it sets the flag, sends a message, passes a sound to the level and may
 * call m_41774_(1) on the held stack.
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

public class Replenish_Learner extends Item {
    public Replenish_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIVING").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of replenishment. grands regeneration 3 for 30 seconds.").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // After setMiracleReplenish stores true, each later use is refused in the else branch.
        if (!Miracles_unlocked.isMiracleReplenishUnlocked(player)) {
            // The flag and every other effect are behind this check; when level.m_5776_() is true,
            // only the final return runs.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleReplenish(player, true);
                // Both this message and the refusal below use ChatFormatting.RED, so color alone
                // does not tell the two outcomes apart.
                player.m_5661_(Component.m_237113_("Miracle of replenishment learned!").m_130940_(ChatFormatting.RED), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The stack is changed only when the f_35937_ field of player.m_150110_() is
                // false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // Returning through m_19100_ here means m_41774_ is never called for a known miracle.
            return InteractionResultHolder.m_19100_(stack);
        }
        // m_19092_ receives the stack and the level.m_5776_() value tested above.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
