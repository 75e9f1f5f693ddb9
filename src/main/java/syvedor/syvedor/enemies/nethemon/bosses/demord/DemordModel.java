/*
 * Supplies the GeckoLib geometry, animation file and a phase-based texture for the boss. After the
 * normal animations are applied, it adds a look-at rotation to the head and three neck bones. That
 * rotation is the entity's head yaw and pitch, scaled by distance to the nearest player, the
 * current action's look scale and a per-bone weight. Bones the current action animates are skipped
 * so the animation keeps control of them.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class DemordModel extends GeoModel<DemordEntity> {

    private static final ResourceLocation GEO =
            new ResourceLocation("syvedor", "geo/demord.geo.json");

    private static final ResourceLocation TEX_P1 =
            new ResourceLocation("syvedor", "textures/entity/demord/demord_ph1.png");
    private static final ResourceLocation TEX_P2 =
            new ResourceLocation("syvedor", "textures/entity/demord/demord_ph2.png");
    private static final ResourceLocation TEX_P3 =
            new ResourceLocation("syvedor", "textures/entity/demord/demord_ph3.png");

    private static final ResourceLocation ANIM =
            new ResourceLocation("syvedor", "animations/demord.animation.json");

    private static final String HEAD_BONE       = "head";
    /**
     * Order matters, since weight falls by index: neck gets 0.55, neck2 0.35 and neck3 0.15.
     */
    private static final String[] NECK_BONES    = {"neck", "neck2", "neck3"};
    private static final float HEAD_WEIGHT      = 0.8f;
    private static final float NECK_WEIGHT_BASE = 0.55f;
    private static final float NECK_WEIGHT_STEP = 0.2f;
    private static final float MAX_PITCH_DEG    = 50f;

    /**
     * Returns false until the animation file has been baked into the cache, or when the name is
     * absent.
     */
    public static boolean hasAnimation(String name) {
        BakedAnimations baked = GeckoLibCache.getBakedAnimations().get(ANIM);
        return baked != null && baked.getAnimation(name) != null;
    }

    @Override
    public ResourceLocation getModelResource(DemordEntity entity) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(DemordEntity entity) {
        // Any phase other than 2 or 3, including unexpected values, uses the phase 1 texture.
        return switch (entity.getPhase()) {
            case 2 -> TEX_P2;
            case 3 -> TEX_P3;
            default -> TEX_P1;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(DemordEntity entity) {
        return ANIM;
    }

    /**
     * Look strength is full up to 8 blocks, fades until 32 and stays at 0.05 beyond that.
     */
    private static final float LOOK_FULL_DIST = 8.0f;
    private static final float LOOK_FALLOFF_END = 32.0f;
    private static final float MIN_LOOK_WEIGHT = 0.05f;

    @Override
    public void setCustomAnimations(DemordEntity animatable, long instanceId, AnimationState<DemordEntity> animationState) {
        // The base animations run first so the look offsets below are added after them.
        super.setCustomAnimations(animatable, instanceId, animationState);

        EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Without entity model data no look rotation is applied this frame.
        if (entityData == null) return;

        float yawDeg = entityData.netHeadYaw();
        float pitchDeg = Mth.m_14036_(entityData.headPitch(), -MAX_PITCH_DEG, MAX_PITCH_DEG);

        // Find nearest player within 64 blocks
        Player nearestPlayer = animatable.m_9236_().m_45930_(animatable, 64.0);
        // With no player within 64 blocks, the distance becomes MAX_VALUE and the minimum weight
        // is used.
        float distance = nearestPlayer != null ? animatable.m_20270_(nearestPlayer) : Float.MAX_VALUE;

        float distWeight;
        if (distance <= LOOK_FULL_DIST) {
            distWeight = 1.0f;
        } else if (distance >= LOOK_FALLOFF_END) {
            distWeight = MIN_LOOK_WEIGHT;
        } else {
            // At 20 blocks, t = 12 / 24 = 0.5, which gives a weight halfway between 1 and 0.05, or
            // 0.525.
            float t = (distance - LOOK_FULL_DIST) / (LOOK_FALLOFF_END - LOOK_FULL_DIST);
            distWeight = Mth.m_14179_(t, 1.0f, MIN_LOOK_WEIGHT);
        }

        float actionScale = animatable.getAction().lookScale();

        // Degrees are converted to radians and scaled. For example, 30 degrees of yaw within 8
        // blocks during BITE (0.35) gives about 0.183 rad, and the head receives 0.8 of that,
        // about 0.147.
        float yawRad = yawDeg * 0.017453292f * distWeight * actionScale;
        float pitchRad = pitchDeg * 0.017453292f * distWeight * actionScale;

        boolean flying = animatable.getMode() == DemordEntity.Mode.FLYING;
        DemordAction action = animatable.getAction();

        applyLook(HEAD_BONE, pitchRad * HEAD_WEIGHT, yawRad * HEAD_WEIGHT, action, flying);
        for (int i = 0; i < NECK_BONES.length; i++) {
            // Clamped at 0 so a longer neck array never gets a negative weight.
            float weight = Math.max(0f, NECK_WEIGHT_BASE - i * NECK_WEIGHT_STEP);
            applyLook(NECK_BONES[i], pitchRad * weight, yawRad * weight, action, flying);
        }
    }

    private void applyLook(String boneName, float pitchOffset, float yawOffset, DemordAction action, boolean flying) {

        // Skips bones the action animates. While flying with no action, the first neck bone is
        // also left alone.
        if (action.drivesLookBone(boneName) || (flying && action == DemordAction.NONE && boneName.equals("neck"))) {
            return;
        }
        CoreGeoBone bone = this.getAnimationProcessor().getBone(boneName);
        // A bone missing from the geometry is ignored.
        if (bone == null) return;
        // Set from the initial snapshot rather than the current rotation, so offsets do not build
        // up across frames.
        bone.setRotX(bone.getInitialSnapshot().getRotX() + pitchOffset);
        bone.setRotY(bone.getInitialSnapshot().getRotY() + yawOffset);
    }
}
