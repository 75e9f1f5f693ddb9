// Stand-in for JEI's IRecipeSlotBuilder: only what syvedor calls; not the real library.
package mezz.jei.api.gui.builder;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);
    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
