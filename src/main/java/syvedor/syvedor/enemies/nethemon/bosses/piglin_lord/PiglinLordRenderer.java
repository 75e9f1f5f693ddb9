/*
 * Draws piglin lords with GeckoLib using the shared PiglinLordModel. It picks the texture for each
 * entity from its main flag, so the main lord looks different from its followers.
 */
package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

// The main lord and the followers use different textures.
public class PiglinLordRenderer extends GeoEntityRenderer<PiglinLord>{
    
    private static final ResourceLocation MAIN =
            new ResourceLocation("syvedor", "textures/entity/piglin_lord.png");
    private static final ResourceLocation FOLLOWER =
            new ResourceLocation("syvedor", "textures/entity/piglin_lord_follower.png");

    public PiglinLordRenderer(EntityRendererProvider.Context context) {
        super(context, new PiglinLordModel());
        // Shadow radius of half a block.
        this.f_114477_ = 0.5f;
    }

    @Override
    public ResourceLocation m_5478_(PiglinLord entity) {
        // isMain reads synced entity data, so the client sees what the server set. Followers are
        // marked as followers before they are added to the level.
        return entity.isMain() ? MAIN : FOLLOWER;
    }
}
