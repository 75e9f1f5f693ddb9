// Stand-in for Minecraft's Screen: only what syvedor calls; not the real game.
package net.minecraft.client.gui.screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_ = Minecraft.m_91087_().f_91062_;
    protected Screen(Component title) { this.f_96539_ = title; }
    /**
     * Draws nothing; Minecraft's Screen renders its widgets here.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
    public void m_280273_(GuiGraphics graphics) { }
}
