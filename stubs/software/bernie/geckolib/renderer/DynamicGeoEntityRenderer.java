// Stand-in for GeckoLib's DynamicGeoEntityRenderer: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.renderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
public abstract class DynamicGeoEntityRenderer<T extends Entity & GeoAnimatable> extends GeoEntityRenderer<T> {
    public DynamicGeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) { super(context, model); }
    // null: the bone keeps the entity's texture.
    public ResourceLocation getTextureOverrideForBone(GeoBone bone, T animatable, float partialTick) { return null; }
}
