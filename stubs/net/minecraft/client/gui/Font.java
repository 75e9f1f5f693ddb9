// Stand-in for Minecraft's Font: only what syvedor calls; not the real game.
package net.minecraft.client.gui;
import net.minecraft.network.chat.Component;
// No glyphs are loaded, so text has no measured width.
public class Font {
    public int m_92852_(Component text) { return 0; }
}
