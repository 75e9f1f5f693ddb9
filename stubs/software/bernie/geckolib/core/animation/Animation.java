// Stand-in for GeckoLib's Animation: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animation;
public record Animation(String name, double length, Animation.LoopType loopType) {
    public enum LoopType { DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}
