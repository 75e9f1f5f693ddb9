/*
 * A lore item with no use behaviour; its only override adds one fixed dark-gray description line
 * to the tooltip.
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

public class DragonicEssence extends Item {
    public DragonicEssence(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        // The line is appended after the superclass call, so it follows any lines the base Item
        // has already put in the list.
        tooltip.add(Component.m_237113_("essence of a dragon, the ancient tyrant of nether he alone made all living things fear him after his defeat he was weakened and imprisoned").m_130940_(ChatFormatting.DARK_GRAY));

    }
}
