/*
 * A key item with no use behaviour; only its tooltip is extended, with one dark-gray line appended
 * after the base lines.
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

public class GildedKey extends Item {
    public GildedKey(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        // The stack, level and flag do not affect the text, so every GildedKey stack shows the
        // same description.
        tooltip.add(Component.m_237113_("a decorated key of the first piglin which was passed down generations, it is said that the key unlocks door to the true lord of the nether").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
