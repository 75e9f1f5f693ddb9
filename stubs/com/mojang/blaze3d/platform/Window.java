// Stand-in for Minecraft's Window: only what syvedor calls; not the real game.
package com.mojang.blaze3d.platform;
public class Window {
    private final int guiScaledWidth;
    public Window(int guiScaledWidth) { this.guiScaledWidth = guiScaledWidth; }
    public int m_85445_() { return guiScaledWidth; }
}
