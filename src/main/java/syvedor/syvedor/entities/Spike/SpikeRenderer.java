/*
 * Renders SpikeEntity through GeckoLib with SpikeModel, replacing the default rotation step with
 * one turn about Axis.f_252436_ by the negated m_146908_(). Both texture lookups return the same
 * spike texture path.
 */
package syvedor.syvedor.entities.Spike;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SpikeRenderer extends GeoEntityRenderer<SpikeEntity> {
    public SpikeRenderer(EntityRendererProvider.Context context) {
        super(context, new SpikeModel());
    }

    /**
     * ageInTicks, rotationYaw and partialTick are ignored, so the turn is not blended between
     * ticks.
     */
    protected void applyRotations(SpikeEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
    }

    public ResourceLocation m_5478_(SpikeEntity entity) {
        return new ResourceLocation("syvedor", "textures/entity/spike.png");
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return this.m_5478_((SpikeEntity)animatable);
    }
}
