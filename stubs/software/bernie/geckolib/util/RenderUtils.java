// Stand-in for GeckoLib's RenderUtils: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.util;
public final class RenderUtils {
    private static final long START = System.nanoTime();
    // Ticks (1/20 s) of wall-clock time since start.
    public static double getCurrentTick() { return (System.nanoTime() - START) / 50_000_000d; }
}
