// Stand-in for Minecraft's TextureSheetParticle: only what syvedor calls; not the real game.
package net.minecraft.client.particle;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_;
    protected SpriteSet sprite;
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }
    /**
     * Just stores the set; Minecraft picks a random sprite from it.
     */
    public void m_108335_(SpriteSet sprites) { this.sprite = sprites; }
    /**
     * Stored too; Minecraft picks by age.
     */
    public void m_108339_(SpriteSet sprites) { this.sprite = sprites; }
    public float m_5902_(float partialTick) { return f_107663_; }
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) { }
}
