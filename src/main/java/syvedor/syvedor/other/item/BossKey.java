/*
 * A plain item with no behaviour beyond its tooltip, which appends one fixed dark-gray line after
 * whatever the superclass adds.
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

public class BossKey extends Item{
    public BossKey(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // super runs first, so the description comes after any lines the base Item contributes.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("a boss key item can be used to unlock next part of the dungeon (the red blocks in the arena)").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
