/*
 * Item whose use records the life devourment miracle as known for the player in Miracles_unlocked.
 * m_7373_ appends a type line and a description to the tooltip. In m_7203_, the stack in the hand
 * and the unlock flag are read first. Only an unknown miracle on the side where level.m_5776_() is
 * false gets the flag set, a message, a sound and the possible m_41774_(1) call.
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

public class Life_Devourment_Learner extends Item {
    public Life_Devourment_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // Calling super first keeps the base tooltip lines ahead of the two added here.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: VOID").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of life devourment. deals damage to all nearby entities and the damage is converted to Heal").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A known miracle skips to the else branch, so repeated use neither sets the flag again
        // nor calls m_41774_.
        if (!Miracles_unlocked.isMiracleLifeDevourmentUnlocked(player)) {
            // All side effects sit behind this check; with level.m_5776_() true, the unknown case
            // only reaches the final return.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleLifeDevourment(player, true);
                player.m_5661_(Component.m_237113_("Miracle of life devourment learned!").m_130940_(ChatFormatting.YELLOW), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The stack is left alone when the f_35937_ field of player.m_150110_() is true.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Only the not-yet-known path gets here; level.m_5776_() is passed as the second argument
        // to m_19092_.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
