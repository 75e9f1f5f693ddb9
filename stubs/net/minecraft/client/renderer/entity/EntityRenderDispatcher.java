// Stand-in for Minecraft's EntityRenderDispatcher: only what syvedor calls; not the real game.
package net.minecraft.client.renderer.entity;
import org.joml.Quaternionf;
public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();
    public Quaternionf m_253208_() { return cameraOrientation; }
}
