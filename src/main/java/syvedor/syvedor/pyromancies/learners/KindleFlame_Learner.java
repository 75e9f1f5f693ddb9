/*
 * Item that unlocks the kindle flame pyromancy and shows a NETHER-typed tooltip describing it. On
 * use it checks the matching flag in Pyromancies_unlocked on both client and server, and when the
 * flag is already set it shows a red message and returns early. On a first use the server alone
 * sets the flag, sends a yellow confirmation, plays a sound at the player's position and shrinks
 * the held stack by one.
 */
package syvedor.syvedor.pyromancies.learners;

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

import syvedor.syvedor.pyromancies.Pyromancies_unlocked;

public class KindleFlame_Learner extends Item {
    public KindleFlame_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // Lines from the parent come first, and the gray type and dark gray description lines are
        // appended after them.
        super.m_7373_(item, level, tooltip, tooltipFlag);

        tooltip.add(Component.m_237113_("type: NETHER").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A pyromancy of kindle flame. at the place you look at replaces fire with nether fire").m_130940_(ChatFormatting.DARK_GRAY));
    }


    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {

        ItemStack stack = player.m_21120_(hand);

        // This check is not limited to the server, so the client also stops here and shows the
        // message.
        if (Pyromancies_unlocked.isPyromancyKindleFlameUnlocked(player)) {

            player.m_5661_(Component.m_237113_("You already know this pyromancy.").m_130940_(ChatFormatting.RED), true);

            return InteractionResultHolder.m_19100_(stack);

        }

        // The flag, message, sound and item removal happen only on the server.
        if (!level.m_5776_()) {

            Pyromancies_unlocked.setPyromancyKindleFlame(player, true);

            player.m_5661_(Component.m_237113_("pyromancy of kindle flame learned!").m_130940_(ChatFormatting.YELLOW),true);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);


            // The stack is reduced by one unless the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) {

                stack.m_41774_(1);
            }
        }

        // The result depends on which side is running; on the server the stack shows the reduced
        // count.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
