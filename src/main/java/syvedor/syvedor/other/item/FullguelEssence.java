/*
 * A lore item with no state; its tooltip override appends one fixed description after the
 * superclass lines.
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

public class FullguelEssence extends Item {
    public FullguelEssence(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        // The two string pieces are joined with + into one string, so the whole description shows
        // as a single tooltip entry.
        tooltip.add(Component.m_237113_("essence of the current general of solar. the general dedicated his life to endless fight with other factions despite " +
                "knowing that they are nothing more then a joke against the enemy from below").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
