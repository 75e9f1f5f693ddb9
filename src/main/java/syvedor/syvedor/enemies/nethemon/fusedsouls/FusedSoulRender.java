/*
 * Renders a fused soul with one model that holds the bones of all three variants. Before each
 * render it shows only the current variant's bones. It also scales the pose and f_114477_ by a
 * factor chosen per variant. HIDDEN_BONES is filled once in the static block and drives the bone
 * toggling. preRender applies all of this before handing off to the parent, so the parent draws
 * the adjusted model.
 */
package syvedor.syvedor.enemies.nethemon.fusedsouls;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FusedSoulRender extends GeoEntityRenderer<FusedSoul> {
    // Bones of the other variants that are hidden while a variant is rendered
    private static final Map<FusedSoul.Variant, List<String>> HIDDEN_BONES = new EnumMap<>(FusedSoul.Variant.class);

    public FusedSoulRender(EntityRendererProvider.Context context) {
        super(context, new FusedSoulModel());
        // Starts at 0.5, the BALL value; preRender overwrites it on every call.
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(FusedSoul animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, FusedSoul animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        applyBoneVisibility(model, animatable.getVariant());

        // The switch covers all three variants; SPIDER, for example, gives 0.7, so f_114477_
        // becomes 0.35 and m_85841_ receives 0.7 on every axis.
        float scale = switch (animatable.getVariant()) {
            case BALL -> 1.0F;
            case SPIDER -> 0.7F;
            case MASS -> 1.2F;
        };
        this.f_114477_ = 0.5F * scale;
        poseStack.m_85841_(scale, scale, scale);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight,
                packedOverlay, red, green, blue, alpha);
    }

    private static void applyBoneVisibility(BakedGeoModel model, FusedSoul.Variant variant) {
        // Every listed bone is unhidden first, so a bone hidden for another variant on an earlier
        // call is restored; without this reset, bones of earlier variants would stay hidden when
        // the same model is passed again.
        for (List<String> names : HIDDEN_BONES.values()) {
            for (String name : names) {
                model.getBone(name).ifPresent(bone -> bone.setHidden(false));
            }
        }
        for (String name : HIDDEN_BONES.get(variant)) {
            model.getBone(name).ifPresent(bone -> bone.setHidden(true));
        }
    }

    static {
        HIDDEN_BONES.put(FusedSoul.Variant.BALL, List.of("SPIDER", "MASS"));
        HIDDEN_BONES.put(FusedSoul.Variant.SPIDER, List.of("BALL", "MASS"));
        HIDDEN_BONES.put(FusedSoul.Variant.MASS, List.of("BALL", "SPIDER"));
    }
}
