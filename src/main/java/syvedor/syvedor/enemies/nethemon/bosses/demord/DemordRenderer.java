/*
 * Renders the boss through GeckoLib at 1.75 times model size using DemordModel. While dying, it
 * drops the usual death tip-over, multiplies alpha by the entity's death fade and swaps the
 * overlay. The dying state and phase 3 both use a separate render type built from the texture.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DemordRenderer extends GeoEntityRenderer<DemordEntity> {

    public static final float SCALE = 1.75f;

    public DemordRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DemordModel());
        // 2.625 is 1.5 times SCALE.
        this.f_114477_ = 2.625f;
        this.withScale(SCALE);
    }

    @Override
    protected float getDeathMaxRotation(DemordEntity animatable) {
        // Zero rotation keeps the body upright while the death animation plays.
        return 0f;
    }

    @Override
    public RenderType getRenderType(DemordEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // A positive death counter or phase 3 switches to this render type.
        if (animatable.f_20919_ > 0 || animatable.getPhase() == 3) {
            return RenderType.m_110470_(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, DemordEntity animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Fading applies only while the death counter is running.
        if (animatable.f_20919_ > 0) {
            alpha *= animatable.getDeathAlpha(partialTick);
            // Uses a fixed overlay instead of the one passed in while dying.
            packedOverlay = OverlayTexture.f_118083_;
        }
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
