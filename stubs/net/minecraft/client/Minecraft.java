// Stand-in for Minecraft's Minecraft: only what syvedor calls; not the real game.
package net.minecraft.client;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
// The client side of the one single-player game; the host sets the player and level fields.
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public static Minecraft m_91087_() { return INSTANCE; }
}
