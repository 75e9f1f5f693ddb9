/*
 * Lets a player learn the soul shower pyromancy by using this item, and labels it as a SOUL type
 * in the tooltip. Learned state is shared through Pyromancies_unlocked, tested with
 * isPyromancySoulShowerUnlocked and set with setPyromancySoulShower. The test comes before any
 * change, so a player who already knows it keeps the stack.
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

public class SoulShower_Learner extends Item {
    public SoulShower_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        super.m_7373_(itemStack, level, tooltip, isAdvanced);
        // The type line is gray and the description dark gray; they appear in the order they are
        // added.
        tooltip.add(Component.m_237113_("type: SOUL").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A pyromancy of soul shower. creates around you shower of soul fireballs").m_130940_(ChatFormatting.DARK_GRAY));

    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        if (Pyromancies_unlocked.isPyromancySoulShowerUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this pyromancy.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemstack);
        }

        // Order matters here: the flag is set before the stack is changed, so if the set call
        // throws, the item is not spent.
        if (!world.m_5776_()) {
            Pyromancies_unlocked.setPyromancySoulShower(player, true);
            player.m_5661_(Component.m_237113_("pyromancy of soul shower learned!").m_130940_(ChatFormatting.YELLOW), true);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0f, 1.0f);

            // With f_35937_ true the player keeps the item after learning.
            if (!player.m_150110_().f_35937_)
                itemstack.m_41774_(1);

        }

        return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
    }
}
