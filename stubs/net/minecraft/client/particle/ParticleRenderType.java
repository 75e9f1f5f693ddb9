// Stand-in for Minecraft's ParticleRenderType: only what syvedor calls; not the real game.
package net.minecraft.client.particle;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.renderer.texture.TextureManager;
public interface ParticleRenderType {
    ParticleRenderType f_107430_ = named("PARTICLE_SHEET_OPAQUE");
    ParticleRenderType f_107431_ = named("PARTICLE_SHEET_TRANSLUCENT");
    void m_6505_(BufferBuilder builder, TextureManager textureManager);
    void m_6294_(Tesselator tesselator);
    private static ParticleRenderType named(String name) {
        return new ParticleRenderType() {
            // Empty here; Minecraft's sheet types bind the particle atlas and start buffering.
            public void m_6505_(BufferBuilder builder, TextureManager textureManager) { }
            public void m_6294_(Tesselator tesselator) { }
            @Override
            public String toString() { return name; }
        };
    }
}
