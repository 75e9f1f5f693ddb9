// Stand-in for Minecraft's Camera: only what syvedor calls; not the real game.
package net.minecraft.client;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
public class Camera {
    private final Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    public Vec3 m_90583_() { return position; }
    public Quaternionf m_253121_() { return rotation; }
}
