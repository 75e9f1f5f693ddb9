/*
 * Item that unlocks the escape-death miracle for whoever uses it, recording the unlock through
 * Miracles_unlocked. The tooltip shows a LIVING type line and a description. Use refuses a player
 * who already has the flag. Otherwise, on the side where level.m_5776_() is false, it sets the
 * flag, sends a red confirmation, plays SoundEvents.f_11713_ at the player's position and uses up
 * one item.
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

public class Escape_Death_Learner extends Item {

    public Escape_Death_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: LIVING").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of escape death. causes upon death that you will not lose some items.").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // A second copy used after learning is not consumed, because this early return happens
        // before any shrink.
        if (Miracles_unlocked.isMiracleEscapeDeathUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        // Where level.m_5776_() is true, nothing here changes, and the returned holder carries
        // that same boolean.
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleEscapeDeath(player, true);
            player.m_5661_(Component.m_237113_("Miracle of escape death learned!").m_130940_(ChatFormatting.RED), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            if (!player.m_150110_().f_35937_) {
                // Taking one item from a single-item stack leaves it empty.
                item.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
