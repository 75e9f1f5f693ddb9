/*
 * Grants the player the wrath-of-gods miracle through Miracles_unlocked when the item is used, and
 * adds a type line and a description to its tooltip. The use handler first checks whether the
 * miracle is already unlocked. If it is, a red message is shown and the stack is returned through
 * m_19100_ without being consumed. If not, then when level.m_5776_() is false it records the
 * unlock, shows a confirmation and plays a sound at the player's position, and it can shrink the
 * stack by one.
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

public class Wrath_Of_Gods_Learner extends Item {

    public Wrath_Of_Gods_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, level, tooltip, flagIn);
        tooltip.add(Component.m_237113_("type: WARY").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("A miracle of wrath of gods. deals knockback to enemies while also launching entities").m_130940_(ChatFormatting.DARK_GRAY));
    }



    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player playerIn, InteractionHand handIn) {
        ItemStack itemstack = playerIn.m_21120_(handIn);

    // This check runs before the m_5776_ test, so the red message goes out on either side whenever
    // the miracle is already known, and the stack is left unchanged.
    if (Miracles_unlocked.isMiracleWrathOfGodsUnlocked( playerIn)){
        playerIn. m_5661_(Component.m_237113_(
                "You already know this miracle.").m_130940_(ChatFormatting.RED),
                true);
        return InteractionResultHolder.m_19100_(itemstack);
    }
        else {
            // The unlock, message, sound and shrink happen only when level.m_5776_() is false;
            // otherwise the branch just returns the holder.
            if (!level.m_5776_()) {

                Miracles_unlocked.setMiracleWrathOfGods(playerIn, true);
                playerIn.m_5661_(Component.m_237113_("Miracle of wrath of gods learned!")
                                .m_130940_(ChatFormatting.GRAY),
                        true);
                level.m_5594_(null, playerIn.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1F, 1F);


                // The stack drops by one through m_41774_(1) unless the player's
                // m_150110_().f_35937_ flag is true, in which case the item stays in the hand.
                if (!playerIn.m_150110_().f_35937_) itemstack.m_41774_(1);
            }
            // The boolean given to m_19092_ is level.m_5776_() itself, so the two sides of that
            // check return different holders.
            return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
        }

    }
    }
