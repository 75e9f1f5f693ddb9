/*
 * Item whose use records the lightning blade miracle as known for the player in Miracles_unlocked.
 * m_7373_ adds a type line and a description to the tooltip after the base lines. m_7203_ checks
 * the unlock flag for the player. When the flag is unset and level.m_5776_() is false, it stores
 * true, sends a gray message, passes SoundEvents.f_11713_ to the level and may call m_41774_(1) on
 * the held stack.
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

public class Lightning_Blade_Learner extends Item {
    public Lightning_Blade_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of lightning blade. your atacks have chance to summon lightning bolt").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Because the flag is stored as true on first learning, any later use lands in the else
        // branch.
        if (!Miracles_unlocked.isMiracleLightningBladeUnlocked(player)) {
            // With level.m_5776_() true, an unknown miracle skips every effect, and the flag stays
            // unset.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleLightningBlade(player, true);
                // The message here uses ChatFormatting.GRAY, while most learners use YELLOW for
                // this step.
                player.m_5661_(Component.m_237113_("Miracle of lightning blade learned!").m_130940_(ChatFormatting.GRAY), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // m_41774_(1) runs only if the f_35937_ field of player.m_150110_() is false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // The known case ends here through m_19100_, with no m_41774_ call.
            return InteractionResultHolder.m_19100_(stack);
        }
        // m_19092_ gets the stack and level.m_5776_() on the not-yet-known path.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
