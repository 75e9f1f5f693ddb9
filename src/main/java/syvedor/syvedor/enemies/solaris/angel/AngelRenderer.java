/*
 * Renders the Angel with AngelModel and gives the bone named "spear" its own lightning spear
 * texture; every other bone uses the model's normal texture.
 */
package syvedor.syvedor.enemies.solaris.angel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class AngelRenderer extends DynamicGeoEntityRenderer<Angel> {
    private static final ResourceLocation SPEAR =
            new ResourceLocation("syvedor",
                    "textures/entity/angel_lighting_spear.png");

    public AngelRenderer(EntityRendererProvider.Context context) {
        super(context, new AngelModel());
    }

    @Override
    public ResourceLocation getTextureOverrideForBone(GeoBone bone, Angel animatable, float partialTick) {
        // The name match is exact and case-sensitive; any other bone name falls through to the
        // parent, which keeps the default texture.
        if ("spear".equals(bone.getName())) return SPEAR;
        return super.getTextureOverrideForBone(bone, animatable, partialTick);
    }
}
