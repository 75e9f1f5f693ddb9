/*
 * Renders the High Solar Priest with HighSolarPriestModel and the m_110473_ render type of its
 * texture. The bone named "crossbow" is drawn with a separate solar crossbow item texture. Every
 * other bone goes through the inherited per-bone override lookup.
 */
package syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class HighSolarPriestRenderer extends DynamicGeoEntityRenderer<HighSolarPriest> {

    public HighSolarPriestRenderer(EntityRendererProvider.Context context) {
        super(context, new HighSolarPriestModel());
        this.f_114477_ = 0.5f;
    }

    private static final ResourceLocation CROSSBOW =
            new ResourceLocation("syvedor", "textures/item/solar_crossbow.png");

    @Override
    public RenderType getRenderType(HighSolarPriest animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureOverrideForBone(GeoBone bone, HighSolarPriest animatable, float partialTick) {
        // Bone names are matched exactly and with case, so renaming the bone in the geometry file
        // quietly drops the crossbow texture.
        if ("crossbow".equals(bone.getName())) {
            return CROSSBOW;
        }
        return super.getTextureOverrideForBone(bone, animatable, partialTick);
    }
}
