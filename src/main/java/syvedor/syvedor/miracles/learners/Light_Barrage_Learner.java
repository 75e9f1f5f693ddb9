/*
 * Item whose use records the light barrage miracle as known for the player in Miracles_unlocked.
 * m_7373_ fills the tooltip with a type line, a gold lord line and two descriptions. m_7203_
 * checks the unlock flag for the player. When the flag is unset and level.m_5776_() is false, it
 * stores true, messages the player, passes SoundEvents.f_12496_ to the level and may call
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

public class Light_Barrage_Learner extends Item {
    public Light_Barrage_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // The base lines stay first; the four lines below are appended after them in this order.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("IS LORD MIRACLE").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("A miracle of light barrage. throws around ten disc that proceeds to do one of of three things").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("a lord miracle is only worthy of lord status if casted by talisman with correct enhancer").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // After setMiracleLightBarrage stores true, every later use hits the else branch and
        // returns early.
        if (!Miracles_unlocked.isMiracleLightBarrageUnlocked(player)) {
            // If level.m_5776_() is true and the miracle is unknown, this block is skipped and the
            // flag stays unset.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleLightBarrage(player, true);
                player.m_5661_(Component.m_237113_("Miracle of light barrage learned!").m_130940_(ChatFormatting.YELLOW), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // m_41774_(1) is called only when the f_35937_ field of player.m_150110_() is
                // false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // The early return through m_19100_ leaves the stack without any m_41774_ call.
            return InteractionResultHolder.m_19100_(stack);
        }
        // The unknown case reaches m_19092_ on both sides of the level.m_5776_() check, with that
        // value as its second argument.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
