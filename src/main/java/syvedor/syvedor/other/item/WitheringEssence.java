/*
 * Item with a fixed lore line in its tooltip. The line is appended in dark gray after whatever the
 * base Item adds, and it is a literal text rather than a translation key, so it shows the same in
 * every language.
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

public class WitheringEssence extends Item{

    public WitheringEssence(Item.Properties propeties) {
        super(propeties);
    }

    @Override
    public void m_7373_ (ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag){
        // The base lines go first, so the lore line always comes last.
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("withering essence. essence of ancient wither skeleton who was in the war that marked demords fall, which game him an experience in ranged and melee combat").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
