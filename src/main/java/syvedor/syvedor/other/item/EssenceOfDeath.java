/*
 * A lore item that does nothing on use and only extends its tooltip with a single fixed line of
 * text.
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

public class EssenceOfDeath extends Item {
    public EssenceOfDeath(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack item, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        // Because super.m_7373_ runs first, this line comes after anything the superclass added,
        // and it is formatted with ChatFormatting.DARK_GRAY.
        tooltip.add(Component.m_237113_("essence of death, an amalgamation of souls and skeletons, this entity is reborn from countless dead and undead whose eternally seek vengeance against life itself").m_130940_(ChatFormatting.DARK_GRAY));

    }
}
