// Stand-in for GeckoLib's GeckoLibCache: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.cache;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.loading.object.BakedAnimations;
// Animation files are not loaded, so nothing is baked.
public class GeckoLibCache {
    private static final Map<ResourceLocation, BakedAnimations> ANIMATIONS = new HashMap<>();
    public static Map<ResourceLocation, BakedAnimations> getBakedAnimations() { return ANIMATIONS; }
}
