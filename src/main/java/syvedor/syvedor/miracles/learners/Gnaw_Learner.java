/*
 * Item that teaches the gnaw miracle. The tooltip lists a VOID type and a description. Use first
 * asks Miracles_unlocked whether gnaw is already known and, if so, fails without touching the
 * stack. Otherwise, inside the branch where level.m_5776_() is false, it sets the flag, shows a
 * dark purple message, plays a sound and removes one item.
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

public class Gnaw_Learner extends Item {

    public Gnaw_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        // The type line is grey and the description dark grey, following the superclass lines.
        components.add(Component.m_237113_("type: VOID").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of gnaw. throws orb of void creatures that bites and consume all that they touch").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // The known check reads state before the side branch, so both sides refuse in the same
        // way.
        if (Miracles_unlocked.isMiracleGnawUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleGnaw(player, true);
            player.m_5661_(Component.m_237113_("Miracle of Gnaw learned!").m_130940_(ChatFormatting.DARK_PURPLE), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            // For example, a stack of 5 drops to 4. When f_35937_ is true the count is kept.
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
