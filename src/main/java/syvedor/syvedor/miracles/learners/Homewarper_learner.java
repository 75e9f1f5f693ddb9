/*
 * Learning item for the homewarp miracle. Its tooltip adds a WARY type line and a longer
 * description. Its use handler asks Miracles_unlocked whether homewarp is already known and fails
 * with a red message if so. Otherwise, inside the branch where level.m_5776_() is false, it
 * records the unlock, confirms in grey, plays a sound and takes one item unless f_35937_ is true.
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

public class Homewarper_learner extends Item {

    public Homewarper_learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: WARY").m_130940_(ChatFormatting.GRAY));
        // Only the description is added here; the spawn point and nearby monster checks it
        // mentions are not made in this class.
        components.add(Component.m_237113_("A miracle of homewarp. caster gets teleported to his spawn point only if in same dimension as he spawn point and no  nearby monster are present").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // The check and setter are named with a lowercase homewarp, unlike the other miracles; the
        // calls must use these exact names.
        if (Miracles_unlocked.isMiraclehomewarpUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiraclehomewarp(player, true);
            player.m_5661_(Component.m_237113_("Miracle of homewarp learned!").m_130940_(ChatFormatting.GRAY), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        // Reached after a successful learn and on the side that skipped it, returning the possibly
        // shrunk stack.
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
