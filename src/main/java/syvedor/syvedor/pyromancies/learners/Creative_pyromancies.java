/*
 * Item that turns on every pyromancy flag this method lists for the player who uses it, rather
 * than just one. Unlike the single learners, use reads no stored flag first, so each use repeats
 * the unlock, message, sound and possible item removal. The work happens only when level.m_5776_()
 * is false and the player is a ServerPlayer; the private helper then calls the
 * Pyromancies_unlocked setters one after another. The tooltip override appends a GRAY type line
 * and a DARK_GRAY description after the inherited lines.
 */
package syvedor.syvedor.pyromancies.learners;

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

import syvedor.syvedor.pyromancies.Pyromancies_unlocked;

public class Creative_pyromancies extends Item {
    public Creative_pyromancies(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: ALL").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("just unlocks all pyromancies").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Both conditions must hold; a player that is not a ServerPlayer gets no unlock, no
        // message and no sound, and keeps the full stack, yet the method still returns m_19092_
        // below.
        if (!level.m_5776_() && player instanceof ServerPlayer) {
            unlockAllMiracles(player);
            player.m_5661_(
                Component.m_237113_("pyromancies learned!")
                    .m_130940_(ChatFormatting.YELLOW),
                true
            );

            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // A player whose m_150110_().f_35937_ flag is set keeps the item; anyone else loses
            // one per use, even when every flag was already set before.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // Reached on every path, since there is no early return here; the boolean passed to
        // m_19092_ is the m_5776_() result.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Makes 36 setter calls in a fixed order, each with true, and reads nothing back. A flag that
     * is already true is simply set again, and any pyromancy whose setter is not called here stays
     * as it was, so a newly added pyromancy is only covered once its setter is added to this list.
     */
    private void unlockAllMiracles(Player player) {
        Pyromancies_unlocked.setPyromancyFireBall(player, true);
        Pyromancies_unlocked.setPyromancySoulFireBall(player, true);
        Pyromancies_unlocked.setPyromancyNetherFireBall(player, true);
        Pyromancies_unlocked.setPyromancyVoidFireBall(player, true);
        Pyromancies_unlocked.setPyromancySelfBurn(player, true);
        Pyromancies_unlocked.setPyromancySparks(player, true);
        Pyromancies_unlocked.setPyromancyEquipmentIncineration(player, true);
        Pyromancies_unlocked.setPyromancyFireBlade(player, true);
        Pyromancies_unlocked.setPyromancySentientFlame(player, true);
        Pyromancies_unlocked.setPyromancySoulFireBlade(player, true);
        Pyromancies_unlocked.setPyromancyFireWhirl(player, true);
        Pyromancies_unlocked.setPyromancyShotgun(player, true);
        Pyromancies_unlocked.setPyromancyOrbitalFlame(player, true);
        Pyromancies_unlocked.setPyromancyFireBreath(player, true);
        Pyromancies_unlocked.setPyromancySoulShower(player, true);
        Pyromancies_unlocked.setPyromancyHomingCinders(player, true);
        Pyromancies_unlocked.setPyromancyFireConcentration(player, true);
        Pyromancies_unlocked.setPyromancySoulFireConcentration(player, true);
        Pyromancies_unlocked.setPyromancyEruption(player, true);
        Pyromancies_unlocked.setPyromancySoulBend(player, true);
        Pyromancies_unlocked.setPyromancyPathOfSouls(player, true);
        Pyromancies_unlocked.setPyromancyOrbitingVoid(player, true);
        Pyromancies_unlocked.setPyromancyKindleFlame(player, true);
        Pyromancies_unlocked.setPyromancyBurningVoid(player, true);
        Pyromancies_unlocked.setPyromancyArena(player, true);
        Pyromancies_unlocked.setPyromancyEmbers(player, true);
        Pyromancies_unlocked.setPyromancyNetherRain(player, true);
        Pyromancies_unlocked.setPyromancyLavaWall(player, true);
        Pyromancies_unlocked.setPyromancyFlameNova(player, true);
        Pyromancies_unlocked.setPyromancyPlasmaChain(player, true);
        Pyromancies_unlocked.setPyromancySoulBreath(player, true);
        Pyromancies_unlocked.setPyromancyVoidBreath(player, true);
        Pyromancies_unlocked.setPyromancyVulcan(player, true);
        Pyromancies_unlocked.setPyromancyHellBlast(player, true);
        Pyromancies_unlocked.setPyromancySuperNova(player, true);
        Pyromancies_unlocked.setPyromancyPlasmaBeam(player, true);
    }
}
