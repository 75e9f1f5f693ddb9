/*
 * SimpleContainer that runs a caller-supplied callback on every change, after the base class has
 * done its own change handling.
 */
package syvedor.syvedor.blocks.soul_inuser;

import net.minecraft.world.SimpleContainer;

public class EssenceInfusingContainer extends SimpleContainer {
    private final Runnable onChanged;

    public EssenceInfusingContainer(Runnable onChanged, int size) {
        super(size);
        this.onChanged = onChanged;
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        onChanged.run();
    }
}
