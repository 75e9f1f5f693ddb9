// Stand-in for Minecraft's ResultContainer: only what syvedor calls; not the real game.
package net.minecraft.world.inventory;
import net.minecraft.world.SimpleContainer;
public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
