/*
 * An item that, when used on the server, searches for a structure matching SOLAR_CASTLE_TAG and
 * throws a ThrownDivineMedallion toward it. The target keeps the structure's x and z but takes the
 * player's own height. A successful throw plays a sound, raises a game event and a level event,
 * and takes one item unless the player's f_35937_ ability is set. A failed search shows a message
 * instead.
 */
package syvedor.syvedor.other.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.registeries.ModTags;
import syvedor.syvedor.registeries.Registery_Entities;

public class Divine_Medallion extends Item {
    private static final TagKey<Structure> SOLAR_CASTLE_TAG = ModTags.Structures.SOLAR_CASTLE_LOCATED;

    public Divine_Medallion(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("medallion given to those who are working under the solar empire...")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (level instanceof ServerLevel serverLevel) {
                // The search is centred on the player's block position with a radius argument of
                // 100; a null result means nothing matched, which the else branch reports.
                BlockPos structurePos = serverLevel.m_215011_(
                        SOLAR_CASTLE_TAG,
                        player.m_20183_(),
                        100,
                        false
                );

            if (structurePos != null) {

                double playerHeight = player.m_20186_();
                // The cast truncates toward zero, so a player at y 64.9 aims at 64 and one at y
                // -3.5 aims at -3.
                BlockPos adjustedTarget = new BlockPos(
                        structurePos.m_123341_(),
                        (int)playerHeight,  // Use the player's height instead of the structure's
                        structurePos.m_123343_()
                );

                // Spawned at the player's x and z, with the height from m_20227_(0.5).
                ThrownDivineMedallion thrown = new ThrownDivineMedallion(
                        Registery_Entities.DIVINE_MEDALLION_THROWN.get(),
                        level,
                        player.m_20185_(),
                        player.m_20227_(0.5),
                        player.m_20189_()
                );

                // The thrown entity receives the held stack before one item is removed below.
                thrown.setItem(stack);
                thrown.signalTo(adjustedTarget);  // Use our custom height-adjusted target
                System.out.println(adjustedTarget);
                level.m_220400_(player, GameEvent.f_223698_, player.m_20182_());
                level.m_7967_(thrown);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11898_, SoundSource.NEUTRAL, 0.5F,
                        0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
                level.m_5898_(null, 1003, player.m_20183_(), 0);

                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                return InteractionResultHolder.m_19090_(stack);            }
            else {player.m_5661_(Component.m_237113_("You sense nothing..."), true);}
        }
        // Client-side calls always reach this line, as do server calls whose search found nothing.
        return InteractionResultHolder.m_19100_(stack);
    }
}
