// Stand-in for Minecraft's RenderType: only what syvedor calls; not the real game.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;
// A named render type; nothing is drawn with it.
public class RenderType extends RenderStateShard {
    protected RenderType(String name) { super(name); }
    /**
     * Each call makes a new type; Minecraft memoizes one per texture.
     */
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout(" + texture + ")"); }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull(" + texture + ")"); }
    public static RenderType m_110470_(ResourceLocation texture) { return new RenderType("entity_translucent_cull(" + texture + ")"); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent(" + texture + ")"); }
    /**
     * New each call; Minecraft returns one shared type.
     */
    public static RenderType m_110502_() { return new RenderType("lightning"); }
    /**
     * Keeps only the name; format, mode, buffer size, flags and state are dropped, unlike
     * Minecraft.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name);
    }
    public static final class CompositeState {
        final RenderStateShard.ShaderStateShard shader;
        final RenderStateShard.CullStateShard cull;
        final boolean outline;
        CompositeState(RenderStateShard.ShaderStateShard shader, RenderStateShard.CullStateShard cull, boolean outline) { this.shader = shader; this.cull = cull; this.outline = outline; }
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }
        public static class CompositeStateBuilder {
            private RenderStateShard.ShaderStateShard shader;
            private RenderStateShard.CullStateShard cull;
            public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shader) { this.shader = shader; return this; }
            public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard cull) { this.cull = cull; return this; }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(shader, cull, outline); }
        }
    }
}
