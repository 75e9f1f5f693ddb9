// Stand-in for GeckoLib's CoreGeoBone: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animatable.model;
import software.bernie.geckolib.core.state.BoneSnapshot;
public interface CoreGeoBone {
    String getName();
    float getRotX();
    float getRotY();
    float getRotZ();
    void setRotX(float rotX);
    void setRotY(float rotY);
    void setRotZ(float rotZ);
    void setHidden(boolean hidden);
    BoneSnapshot getInitialSnapshot();
}
