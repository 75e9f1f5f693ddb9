// Stand-in for GeckoLib's GeoBone: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.cache.object;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.state.BoneSnapshot;
public class GeoBone implements CoreGeoBone {
    private final String name;
    private final BoneSnapshot initialSnapshot;
    private float rotX, rotY, rotZ;
    private boolean hidden;
    public GeoBone(String name, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.rotX = rotX; this.rotY = rotY; this.rotZ = rotZ;
        this.initialSnapshot = new BoneSnapshot(rotX, rotY, rotZ);
    }
    public String getName() { return name; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float rotX) { this.rotX = rotX; }
    public void setRotY(float rotY) { this.rotY = rotY; }
    public void setRotZ(float rotZ) { this.rotZ = rotZ; }
    /**
     * The hidden flag is stored but nothing here reads it, while GeckoLib skips drawing a hidden
     * bone.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public BoneSnapshot getInitialSnapshot() { return initialSnapshot; }
}
