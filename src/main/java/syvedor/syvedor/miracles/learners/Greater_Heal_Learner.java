/*
 * Item for learning the greater heal miracle. Its tooltip adds a LIVING type and a description
 * line. On use, if Miracles_unlocked already shows the miracle, the player gets a red refusal and
 * a fail result. Otherwise, where level.m_5776_() is false, the flag is set, a red confirmation is
 * sent, a sound plays and one item is removed unless f_35937_ is true.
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

public class Greater_Heal_Learner extends Item {

    public Greater_Heal_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: LIVING").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of greater healing. stronger variation of the heal miracle.").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // The refusal path returns before the side check, so it needs no server work and leaves
        // the stack count as is.
        if (Miracles_unlocked.isMiracleGreaterHealUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            // The unlock is recorded first, then the message, sound and shrink follow in that
            // order within the same branch.
            Miracles_unlocked.setMiracleGreaterHeal(player, true);
            player.m_5661_(Component.m_237113_("Miracle of  Greater Healing learned!").m_130940_(ChatFormatting.RED), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            // A stack of 1 becomes empty, while a stack of 2 keeps one for later use.
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
