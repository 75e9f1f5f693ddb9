/*
 * Three-slot input store for the infusing menu that reports every m_6596_ call back to its owning
 * menu's m_6199_, so the result follows the inputs.
 */
package syvedor.syvedor.other.soul_inuser;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class EssenceInfusingContainer extends SimpleContainer {
    private final AbstractContainerMenu menu;

    public EssenceInfusingContainer(AbstractContainerMenu menu, int size) {
        super(size);
        this.menu = menu;
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        menu.m_6199_(this);
    }
}
