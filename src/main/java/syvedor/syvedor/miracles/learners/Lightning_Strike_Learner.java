/*
 * Item whose use records the lightning strike miracle as known for the player in
 * Miracles_unlocked. m_7373_ adds type, tier and description lines to the tooltip after the base
 * lines. m_7203_ reads the held stack and checks isMiracleLightning_SrikeUnlocked. When the
 * miracle is unknown and level.m_5776_() is false, it calls setMiracleLightning_Strike with true,
 * sends a message, passes a sound to the level and may call m_41774_(1) on the stack.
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

public class Lightning_Strike_Learner extends Item {
    public Lightning_Strike_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // The base lines come first; the three lines below follow them in this order.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("tier: BASE").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of lightning strike. strikes the place where caster is looking with lighting bolt.").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Learning is gated on isMiracleLightning_SrikeUnlocked, but the write goes through
        // setMiracleLightning_Strike, so both must refer to the same stored flag for refusal to
        // work.
        if (!Miracles_unlocked.isMiracleLightning_SrikeUnlocked(player)) {
            // Every effect below, the flag write included, happens only when level.m_5776_() is
            // false.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleLightning_Strike(player, true);
                player.m_5661_(Component.m_237113_("Miracle of lightning strike learned!").m_130940_(ChatFormatting.YELLOW), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // m_41774_(1) is skipped when the f_35937_ field of player.m_150110_() is true.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // The early m_19100_ return leaves the stack untouched.
            return InteractionResultHolder.m_19100_(stack);
        }
        // Reached only on the unknown path; m_19092_ receives level.m_5776_() as its second
        // argument.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
