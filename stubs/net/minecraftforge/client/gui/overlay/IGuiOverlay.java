// Stand-in for Forge's IGuiOverlay: only what syvedor calls; not real Forge.
package net.minecraftforge.client.gui.overlay;
import net.minecraft.client.gui.GuiGraphics;
@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
