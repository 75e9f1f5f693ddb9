/*
 * Learning item for the force miracle. It appends a WARY type line and a description to its
 * tooltip. On use, it checks Miracles_unlocked for an existing unlock and fails with a red message
 * if one is found. Only when level.m_5776_() is false does it then record the unlock, confirm in
 * grey, play a sound at the player and consume one item unless f_35937_ is set.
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

public class Force_Learner extends Item {

    public Force_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: WARY").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237113_("A miracle of force. deals knockback to nearby entities").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // Duplicate learning is blocked here, so setMiracleForce is never called for a player
        // already marked as knowing it.
        if (Miracles_unlocked.isMiracleForceUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            // The flag is set before the stack is shrunk, so the unlock is recorded even when
            // f_35937_ skips the shrink.
            Miracles_unlocked.setMiracleForce(player, true);
            player.m_5661_(Component.m_237113_("Miracle of Force learned!").m_130940_(ChatFormatting.GRAY), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            if (!player.m_150110_().f_35937_) {
                item.m_41774_(1);
            }
        }
        // This is reached both after learning and on the side that skipped the branch; in both
        // cases the same stack object is returned.
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
