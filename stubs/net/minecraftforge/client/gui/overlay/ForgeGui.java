// Stand-in for Forge's ForgeGui: only what syvedor calls; not real Forge.
package net.minecraftforge.client.gui.overlay;
public class ForgeGui {
}
