/*
 * Item whose use records the lightning arrow miracle as known for the player in Miracles_unlocked.
 * m_7373_ appends a type line and a description after the base tooltip lines. m_7203_ reads the
 * held stack and tests the unlock flag. An unknown miracle, when level.m_5776_() is false, gets
 * the flag set, a message, a sound and a possible m_41774_(1) call. A known one gets a refusal
 * message instead.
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

public class Lightning_Arrow_Learner extends Item {
    public Lightning_Arrow_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of Lightning Arrow. creates a bow and shots a lightning arrow").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Tests isMiracleLightningArrowUnlocked; a true result sends control to the else branch.
        if (!Miracles_unlocked.isMiracleLightningArrowUnlocked(player)) {
            // The flag write and the other effects happen only when level.m_5776_() is false;
            // otherwise the method goes straight to the final return.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleLightningArrow(player, true);
                player.m_5661_(Component.m_237113_("Miracle of great Lightning Arrow learned!").m_130940_(ChatFormatting.YELLOW), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // When the f_35937_ field of player.m_150110_() is true, m_41774_ is not called
                // and the stack keeps its count.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // Returning here means m_19092_ is never reached for a miracle already known.
            return InteractionResultHolder.m_19100_(stack);
        }
        // The second argument of m_19092_ is the same level.m_5776_() value checked above.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
