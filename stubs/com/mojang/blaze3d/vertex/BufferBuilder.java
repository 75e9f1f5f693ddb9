// Stand-in for Minecraft's BufferBuilder: only what syvedor calls; not the real game.
package com.mojang.blaze3d.vertex;
public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { }
}
