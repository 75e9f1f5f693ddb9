// Stand-in for Minecraft's RenderStateShard: only what syvedor calls; not the real game.
package net.minecraft.client.renderer;
import java.util.function.Supplier;
public abstract class RenderStateShard {
    private final String name;
    /**
     * Holds only a name; Minecraft's shards also carry setup and clear actions.
     */
    protected RenderStateShard(String name) { this.name = name; }
    @Override
    public String toString() { return name; }
    public static class ShaderStateShard extends RenderStateShard {
        private final Supplier<ShaderInstance> shader;
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader"); this.shader = shader; }
    }
    public static class CullStateShard extends RenderStateShard {
        private final boolean cull;
        public CullStateShard(boolean cull) { super("cull"); this.cull = cull; }
    }
}
