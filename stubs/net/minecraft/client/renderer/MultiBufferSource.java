// Stand-in for Minecraft's MultiBufferSource: only what syvedor calls; not the real game.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.VertexConsumer;
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);
}
