/*
 * Item whose use records the arrow rain miracle as known for the player in Miracles_unlocked.
 * m_7373_ appends a type line and a description after the base tooltip lines. m_7203_ reads the
 * held stack and checks isMiracleArrowRainUnlocked. When the miracle is unknown and
 * level.m_5776_() is false, it sets the flag, sends a message, passes SoundEvents.f_11713_ to the
 * level and may call m_41774_(1) on the stack.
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

public class Rain_Arrow_Learner extends Item {
    public Rain_Arrow_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of rain arrows. Launches a volley of arrows.").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // This flag is stored by setMiracleArrowRain below, so a second use goes to the refusal
        // branch.
        if (!Miracles_unlocked.isMiracleArrowRainUnlocked(player)) {
            // When level.m_5776_() is true, the unknown case skips all of this and reaches the
            // final return with the flag still unset.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleArrowRain(player, true);
                player.m_5661_(Component.m_237113_("Miracle of rain lightning learned!").m_130940_(ChatFormatting.YELLOW), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // m_41774_(1) runs only when the f_35937_ field of player.m_150110_() is false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // The known case returns early through m_19100_, so the stack keeps its count.
            return InteractionResultHolder.m_19100_(stack);
        }
        // Only the unknown path gets here; m_19092_ gets level.m_5776_() as its second argument.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
