/*
 * Renders the Skeler entity through GeoEntityRenderer. The bone named root is drawn with the
 * vanilla skeleton texture, and every other bone uses the entity's own texture. Each bone builds
 * its own render type and vertex buffer before the superclass draws it.
 */
package syvedor.syvedor.enemies.solaris.catacombs;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SkelerRenderer extends GeoEntityRenderer<Skeler> {
    private static final ResourceLocation VANILLA_SKULL =
            new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");

    public SkelerRenderer(EntityRendererProvider.Context context) {
        super(context, new SkelerModel());
        // Sets the shadow radius to 0.25. FlagRenderer sets this same field to 0 so that no shadow
        // is drawn.
        this.f_114477_ = 0.25f;
    }

    @Override
    public void renderRecursively(PoseStack poseStack, Skeler animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // Only a bone named exactly root gets the vanilla skeleton texture. Any other name falls
        // back to the texture this renderer normally looks up for the entity.
        ResourceLocation texture = bone.getName().equals("root")
                ? VANILLA_SKULL
                : this.m_5478_(animatable);

        // The renderType and buffer passed in are set aside. A new type and buffer are built from
        // the chosen texture so that the two textures never share one buffer.
        RenderType type = RenderType.m_110458_(texture);
        VertexConsumer consumer = bufferSource.m_6299_(type);

        super.renderRecursively(poseStack, animatable, bone, type, bufferSource, consumer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
