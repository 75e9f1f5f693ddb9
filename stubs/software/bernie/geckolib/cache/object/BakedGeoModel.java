// Stand-in for GeckoLib's BakedGeoModel: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.cache.object;
import java.util.List;
import java.util.Optional;
public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) { return topLevelBones.stream().filter(b -> b.getName().equals(name)).findFirst(); }
}
