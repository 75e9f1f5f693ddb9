// Stand-in for Minecraft's GuiGraphics: only what syvedor calls; not the real game.
package net.minecraft.client.gui;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
// Nothing is drawn; the textures of the sized blits are kept, in order (the boss bars' textures).
public class GuiGraphics {
    public final List<ResourceLocation> textures = new ArrayList<>();
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { }
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) { textures.add(texture); }
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) { }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return x; }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) { return x; }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) { return x; }
}
