/*
 * Item with a fixed lore line in its tooltip. The line is appended in dark gray after the base
 * Item's lines, and it is a literal text rather than a translation key, so it is not translated.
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

public class WitheringKey extends Item{

    public WitheringKey(Item.Properties propeties) {
        super(propeties);
    }

    @Override
    public void m_7373_ (ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag){
        // The base lines are added first, so the lore line is always the last one.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("an ancient key which is in advanced stage of decay. one of three keys which can open ancient prison of demord if all keys are used").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
