/*
 * Sets every miracle flag at once on use, and adds an ALL type line and a short description to the
 * tooltip. When m_5776_() is false and the player is a ServerPlayer, unlockAllMiracles calls each
 * listed Miracles_unlocked setter with true, then a yellow message and a sound follow and the held
 * stack may be reduced. The setters it calls include every one that the single learner items in
 * this package call, such as setMiracleBarrier, setMiracleDenial and setMiracleCallOfTheVoid.
 */
package syvedor.syvedor.miracles.learners;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

/**
 * Item that sets every miracle flag listed in unlockAllMiracles at once.
 */
public class Creative_miracle extends Item {
    public Creative_miracle(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: ALL").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("just unlocks all miracles").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack is read from the used hand before the branch, so the same object is returned
        // whether or not the branch runs.
        ItemStack stack = player.m_21120_(hand);

        // Unlike the single learners there is no known-check, so a player who already has every
        // flag still gets the message, the sound and the m_41774_ call. Both the m_5776_ test and
        // the ServerPlayer check must pass.
        if (!level.m_5776_() && player instanceof ServerPlayer) {
            // Flags are written before the message and sound, so the message follows the writes to
            // Miracles_unlocked.
            unlockAllMiracles(player);
            player.m_5661_(
                Component.m_237113_("miracles learned!")
                    .m_130940_(ChatFormatting.YELLOW),
                true
            );

            // Same sound, f_11713_, as most single learners; Call_Of_The_Void_Learner plays
            // f_12496_ instead.
            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // As in the single learners, the stack is untouched while f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // Where the branch is skipped, the stack comes back unchanged with m_5776_() as the second
        // argument.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Sets all 36 miracle flags to true without reading any first. */
    private void unlockAllMiracles(Player player) {
        // Trace: a player with none of the flags ends with all 36 set to true, and a player who
        // already had some reaches the same end state, since each setter is called with true.
        Miracles_unlocked.setMiracleHeal(player, true);
        Miracles_unlocked.setMiracleLightning_Strike(player, true);
        Miracles_unlocked.setMiracleReplenish(player, true);
        Miracles_unlocked.setMiracleForce(player, true);
        Miracles_unlocked.setMiracleUnseen(player, true);
        Miracles_unlocked.setMiracleAssistance(player, true);
        Miracles_unlocked.setMiracleLightningSpear(player, true);
        Miracles_unlocked.setMiraclehomewarp(player, true);
        Miracles_unlocked.setMiracleSoulAppease(player, true);
        Miracles_unlocked.setMiracleGreaterHeal(player, true);
        Miracles_unlocked.setMiracleGreatLightningSpear(player, true);
        Miracles_unlocked.setMiracleBarrier(player, true);
        Miracles_unlocked.setMiracleSilence(player, true);
        Miracles_unlocked.setMiracleJustice(player, true);
        Miracles_unlocked.setMiracleGnaw(player, true);
        Miracles_unlocked.setMiracleWayOfWhiteCorona(player, true);
        Miracles_unlocked.setMiracleLightningArrow(player, true);
        Miracles_unlocked.setMiracleDenial(player, true);
        Miracles_unlocked.setMiracleCaressingPrayer(player, true);
        Miracles_unlocked.setMiracleEscapeDeath(player, true);
        Miracles_unlocked.setMiracleSunlightSpear(player, true);
        Miracles_unlocked.setMiracleTripleWayWhiteCorona(player, true);
        Miracles_unlocked.setMiracleWrathOfGods(player, true);
        Miracles_unlocked.setMiracleElectricCharge(player, true);
        Miracles_unlocked.setMiracleSpike(player, true);
        Miracles_unlocked.setMiracleEnhancementOfDivinity(player, true);
        // setMiracleVoidCall and setMiracleCallOfTheVoid are separate setters and both are called;
        // setMiracleCallOfTheVoid is the one Call_Of_The_Void_Learner calls.
        Miracles_unlocked.setMiracleVoidCall(player, true);
        Miracles_unlocked.setMiracleSlicesOfLife(player, true);
        Miracles_unlocked.setMiracleLightningBlade(player, true);
        Miracles_unlocked.setMiracleLifeDevourment(player, true);
        Miracles_unlocked.setMiracleArrowRain(player, true);
        Miracles_unlocked.setMiracleVoid_Blade(player, true);
        Miracles_unlocked.setMiracleLightBarrage(player, true);
        Miracles_unlocked.setMiracleLifeAndDeath(player, true);
        Miracles_unlocked.setMiracleAntiVulnerability(player, true);
        Miracles_unlocked.setMiracleCallOfTheVoid(player, true);
    }
}
