// Stand-in for Forge's IForgeMenuType: only what syvedor calls; not the real Forge.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) { return new FactoryMenuType<>(factory); }

    // a menu type that keeps the factory building its menu from the open-screen buffer
    class FactoryMenuType<T extends AbstractContainerMenu> extends MenuType<T> {
        private final IContainerFactory<T> factory;
        public FactoryMenuType(IContainerFactory<T> factory) { this.factory = factory; }
        public IContainerFactory<T> getFactory() { return factory; }
    }
}
