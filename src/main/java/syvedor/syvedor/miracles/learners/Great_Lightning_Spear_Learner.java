/*
 * Consumable that unlocks the great lightning spear miracle. Its tooltip gives a LIGHT type and a
 * description. Its use handler returns a fail result with a red message if Miracles_unlocked
 * already reports the miracle as known. Otherwise, on the side where level.m_5776_() is false, it
 * sets the unlock, announces it in yellow, plays a sound at the player's block position and
 * shrinks the held stack by one.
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

public class Great_Lightning_Spear_Learner extends Item {

    public Great_Lightning_Spear_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: LIGHT").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of Great lighting spear. stronger version of lightning spear").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack is read from the hand passed in, so use from either hand consumes the item
        // held in that hand.
        ItemStack item = player.m_21120_(hand);
        // Since this test happens before any change, using the item twice never sets the flag
        // twice or takes a second item.
        if (Miracles_unlocked.isMiracleGreatLightningSpearUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleGreatLightningSpear(player, true);
            player.m_5661_(Component.m_237113_("Miracle of great lightning spear learned!").m_130940_(ChatFormatting.YELLOW), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        // The second argument is level.m_5776_(), so the returned result depends on which side ran
        // this.
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
