// Stand-in for Minecraft's ShaderInstance: only what syvedor calls; not the real game.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
// Nothing is compiled: the shader keeps its name.
public class ShaderInstance {
    private final String name;
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat vertexFormat) throws IOException {
        this.name = name.toString();
    }
    public String m_173365_() { return name; }
}
