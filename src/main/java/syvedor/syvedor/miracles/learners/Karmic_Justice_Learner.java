/*
 * Item that unlocks the karmic justice miracle, whose flag is read and written through the Justice
 * methods of Miracles_unlocked. The tooltip adds a WARY type and a description. Use fails with a
 * red message when the flag is already set. Otherwise, on the side where level.m_5776_() is false,
 * it sets the flag, shows a grey confirmation, plays a sound and shrinks the stack by one.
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

public class Karmic_Justice_Learner extends Item {

    public Karmic_Justice_Learner(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> components, TooltipFlag tooltipFlag) {
        super.m_7373_(itemStack, level, components, tooltipFlag);
        components.add(Component.m_237113_("type: WARY").m_130940_(ChatFormatting.GRAY));
        // Only the description text lives here; the explosion on damage is not part of this class.
        components.add(Component.m_237113_("A miracle of Karmic Justice. caster gets that upon being damaged losses the effect but explodes (does not deal damage to caster or block)").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // The unlock is checked through isMiracleJusticeUnlocked, not a name with Karmic, so any
        // rename must keep both calls in step.
        if (Miracles_unlocked.isMiracleJusticeUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this miracle.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }
        if (!level.m_5776_()) {
            Miracles_unlocked.setMiracleJustice(player, true);
            player.m_5661_(Component.m_237113_("Miracle of karmic justice learned!").m_130940_(ChatFormatting.GRAY), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS,1, 1);
            if (!player.m_150110_().f_35937_) {
                // A stack of 4 becomes 3. When f_35937_ is true, nothing is consumed.
                item.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(item, level.m_5776_());
    }
}
