// Stand-in for GeckoLib's PlayState: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.object;
public enum PlayState {
    CONTINUE, STOP
}
