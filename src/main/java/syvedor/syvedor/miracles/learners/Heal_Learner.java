/*
 * Item that teaches the heal miracle by setting its flag through Miracles_unlocked. The tooltip
 * shows a LIVING type and a description. Using the item fails if the flag is already set.
 * Otherwise, only in the branch where level.m_5776_() is false, it sets the flag, shows a red
 * message, plays a sound at the player and consumes one item.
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

public class Heal_Learner extends Item {

    public Heal_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        // These lines are appended after the superclass call, so any lines it adds stay on top.
        components.add(Component.m_237113_("type: LIVING").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of healing. Slightly heals the caster based on max Health.").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // A player who already knows heal gets the refusal message and keeps the item.
        if (Miracles_unlocked.isMiracleHealUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleHeal(player, true);
            player.m_5661_(Component.m_237113_("Miracle of Healing learned!").m_130940_(ChatFormatting.RED), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            // When f_35937_ is true, the count stays, so one stack can teach several players.
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
