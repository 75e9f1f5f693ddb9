/*
 * Consumable item that lets a player learn the enhancement-of-divinity miracle by setting a flag
 * through Miracles_unlocked. Its tooltip adds a type line and a description. Its use handler first
 * turns away players whose flag is already set. Otherwise, only when level.m_5776_() is false, it
 * sets the flag, shows a message, plays a sound and takes one item from the stack.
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

public class Enhancement_Of_Divinity_Learner extends Item {

    public Enhancement_Of_Divinity_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        // The superclass lines are added first, so the grey type line and the dark grey
        // description always appear below them.
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of enhancement of divinity. caser gets strength, health boost, speed and other good effects").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // This check runs before the side test, so a player who already knows the miracle gets the
        // red message and a fail result on either side, and the stack keeps its count.
        if (Miracles_unlocked.isMiracleEnhancementOfDivinityUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleEnhancementOfDivinity(player, true);
            player.m_5661_(Component.m_237113_("Miracle of enhancement of divinity learned!").m_130940_(ChatFormatting.GRAY), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            // A stack of 3 drops to 2 here. When f_35937_ is true nothing is taken, so the same
            // item stays usable.
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
