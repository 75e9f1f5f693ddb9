/*
 * Draws the spear with the GeckoLib model, turns it by the yaw and pitch stored on the entity, and
 * picks a texture from the entity's tier. getTextureLocation returns the m_5478_ choice, so the
 * model's own texture method is bypassed here.
 */
package syvedor.syvedor.entities.projeciles.spear.lightning;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class uni_lighning_spear_projectileRenderer extends GeoEntityRenderer<uni_lighning_spear_projecile> {

    public uni_lighning_spear_projectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new uni_lightning_spear_projecileModel());
    }

    @Override
    public RenderType getRenderType(
            uni_lighning_spear_projecile animatable,
            ResourceLocation texture,
            MultiBufferSource bufferSource,
            float partialTick
    ) {
        // Only the texture argument is used; the animatable, buffer source and partialTick are not
        // consulted.
        return RenderType.m_110473_(texture);
    }

    @Override
    protected void applyRotations(uni_lighning_spear_projecile entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Reads the entity's stored angles rather than rotationYaw and ignores partialTick, so the
        // rotation is not interpolated between frames.
        float yaw = entity.m_146908_();
        float pitch = entity.m_146909_();

        // Negated yaw is applied before pitch; swapping the two rotations would tilt the model
        // around a different axis once it has turned.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
    }

    @Override
    public ResourceLocation m_5478_(uni_lighning_spear_projecile entity) {
        return switch (entity.getTier()) {
    case "GRAND" ->
            new ResourceLocation("syvedor", "textures/item/great_lightning_spear.png");
    case "LORD" ->
            new ResourceLocation("syvedor", "textures/item/sunlight_spear.png");
    default ->
            new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");
};

    }
    @Override
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast assumes every animatable passed to this renderer is the spear entity.
        return this.m_5478_((uni_lighning_spear_projecile) animatable);
    }
}
