/*
 * Item whose use records the lightning spear miracle as known for the player in Miracles_unlocked.
 * m_7373_ appends a type line and a description after the base tooltip lines. In m_7203_, the
 * unlock flag chooses between learning and refusal. Learning runs only when level.m_5776_() is
 * false: it sets the flag, sends a yellow message, passes a sound to the level and may call
 * m_41774_(1) on the held stack.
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

public class Lightning_Spear_Learner extends Item {
    public Lightning_Spear_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of lighting spear. throws a lightning bolt at target, if hit or missed it deals aoe witch is only 50% of original dmg").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A true flag from isMiracleLightningSpearUnlocked skips learning entirely and goes to the
        // refusal branch.
        if (!Miracles_unlocked.isMiracleLightningSpearUnlocked(player)) {
            // When level.m_5776_() is true, the unknown case does nothing here and only reaches
            // the final return.
            if (!level.m_5776_()) {
                // The flag is set before the stack is touched, so the next use is already refused.
                Miracles_unlocked.setMiracleLightningSpear(player, true);
                player.m_5661_(Component.m_237113_("Miracle of lightning spear learned!").m_130940_(ChatFormatting.YELLOW), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The stack is only changed when the f_35937_ field of player.m_150110_() is
                // false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // Refusal returns through m_19100_ with the stack as it was.
            return InteractionResultHolder.m_19100_(stack);
        }
        // The second argument of m_19092_ is level.m_5776_(), so it differs between the two sides
        // of that check.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
