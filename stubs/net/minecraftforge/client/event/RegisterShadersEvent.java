// Stand-in for Forge's RegisterShadersEvent: only what syvedor calls; not real Forge.
package net.minecraftforge.client.event;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;
// Keeps the shaders by name; each one counts as loaded at once, so its callback runs here.
public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;
    private final Map<String, ShaderInstance> shaders = new LinkedHashMap<>();
    public RegisterShadersEvent(ResourceProvider resourceProvider) { this.resourceProvider = resourceProvider; }
    public ResourceProvider getResourceProvider() { return resourceProvider; }
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.put(shader.m_173365_(), shader);
        onLoaded.accept(shader);
    }
    public Map<String, ShaderInstance> getShaders() { return shaders; }
}
