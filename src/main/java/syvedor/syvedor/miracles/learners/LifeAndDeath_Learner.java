/*
 * Item whose use records the life and death miracle as known for the player in Miracles_unlocked.
 * m_7373_ adds fixed text lines to the tooltip list. m_7203_ reads the stack in the used hand and
 * checks the unlock flag. When the miracle is unknown and level.m_5776_() is false, it sets the
 * flag, sends a message, passes a sound to the level and may call m_41774_(1) on the stack.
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

public class LifeAndDeath_Learner extends Item {
    public LifeAndDeath_Learner(Properties properties) {
        super(properties);
    }
    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // The base lines are added first, so the four lines below always follow them, in the order
        // written.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: LIVING").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("IS LORD MIRACLE").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("A miracle of life and death. outburst of wither skulls both normal, dangerous and homing").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("a lord miracle is only worthy of lord status if casted by talisman with correct enhancer").m_130940_(ChatFormatting.DARK_GRAY));
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Once setMiracleLifeAndDeath has stored true, every later use takes the else branch and
        // returns before the stack is touched.
        if (!Miracles_unlocked.isMiracleLifeAndDeathUnlocked(player)) {
            // When level.m_5776_() is true, an unknown miracle changes nothing here and falls
            // through to the final return, so the flag is set only on the other side.
            if (!level.m_5776_()) {
                Miracles_unlocked.setMiracleLifeAndDeath(player, true);
                player.m_5661_(Component.m_237113_("Miracle of life and death learned!").m_130940_(ChatFormatting.YELLOW), true);
                // Uses SoundEvents.f_12496_, the same constant as Light_Barrage_Learner; the other
                // learners pass f_11713_.
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // m_41774_(1) runs only when the f_35937_ field of player.m_150110_() is false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        } else {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            // Early return through m_19100_ hands back the stack without calling m_41774_ on it.
            return InteractionResultHolder.m_19100_(stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
