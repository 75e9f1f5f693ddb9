// Stand-in for JEI's IDrawable: only what syvedor calls; not the real library.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    default void draw(GuiGraphics graphics, int x, int y) {}
}
