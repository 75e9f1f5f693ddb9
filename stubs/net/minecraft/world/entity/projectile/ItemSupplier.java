// Stand-in for Minecraft's ItemSupplier: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.item.ItemStack;
public interface ItemSupplier {
    ItemStack m_7846_();
}
