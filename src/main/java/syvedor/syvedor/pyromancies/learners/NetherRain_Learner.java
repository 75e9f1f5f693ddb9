/*
 * Item that unlocks the nether rain pyromancy and shows a NETHER-typed tooltip describing it. A
 * use reads the flag from Pyromancies_unlocked on both sides, and if the pyromancy is already
 * unlocked it shows a red message and ends early with no state change. For a new learner the
 * server alone sets the flag, shows a yellow message, plays a sound at the player's block position
 * and removes one item unless a player ability flag is set.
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

public class NetherRain_Learner extends Item {
    public NetherRain_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // Calls the parent first, so any lines it adds sit above the two lines appended here.
        super.m_7373_(item, level, tooltip, tooltipFlag);

        tooltip.add(Component.m_237113_("type: NETHER").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A pyromancy of nether rain. makes that at target place creates rain of nether fireballs").m_130940_(ChatFormatting.DARK_GRAY));
    }


    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {

        ItemStack stack = player.m_21120_(hand);

        // The client also runs this check, so the red message appears and the item is kept.
        if (Pyromancies_unlocked.isPyromancyNetherRainUnlocked(player)) {

            player.m_5661_(Component.m_237113_("You already know this pyromancy.").m_130940_(ChatFormatting.RED), true);

            return InteractionResultHolder.m_19100_(stack);

        }

        // The unlock state and the stack change only on the server.
        if (!level.m_5776_()) {

            Pyromancies_unlocked.setPyromancyNetherRain(player, true);

            player.m_5661_(Component.m_237113_("pyromancy of nether rain learned!").m_130940_(ChatFormatting.YELLOW),true);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);


            // One item is spent unless the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) {

                stack.m_41774_(1);
            }
        }

        // The result differs between client and server, and it wraps the stack after any
        // server-side decrement.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
