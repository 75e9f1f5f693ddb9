/*
 * A lore item that keeps no state; its tooltip override adds one dark-gray line after whatever the
 * base Item supplies.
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

public class SolarEssence extends Item {
    public SolarEssence(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        // The tooltip flag is ignored, so the line shows the same whether or not advanced tooltips
        // are on.
        tooltip.add(Component.m_237113_("essence of solaris the father of storms and sun, he once designed the cycle of life and death but now the essences power is depleted ").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
