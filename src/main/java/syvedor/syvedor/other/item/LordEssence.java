/*
 * A lore item with no behaviour besides a tooltip override that adds one fixed line after the
 * superclass content.
 */
package syvedor.syvedor.other.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LordEssence extends Item {
    public LordEssence(Properties propeties) {
        super(propeties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        // The two literals are concatenated into one string, giving one tooltip entry rather than
        // two.
        tooltip.add(Component.m_237113_("essence of the piglin lords. the lords are the last true descendants of the mythical pigmen, when there were " +
                "nearly wiped out along with most of the nether by demord").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
