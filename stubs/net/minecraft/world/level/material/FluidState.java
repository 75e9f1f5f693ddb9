// Stand-in for Minecraft's FluidState: only what syvedor calls; not the real game.
package net.minecraft.world.level.material;
import net.minecraft.tags.TagKey;
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public boolean m_76178_() { return true; }
    public boolean m_205070_(TagKey<Fluid> tag) { return false; }
}
