// Stand-in for GeckoLib's BoneSnapshot: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.state;
public record BoneSnapshot(float getRotX, float getRotY, float getRotZ) {
}
