// Stand-in for Minecraft's MapColor: only what syvedor calls; not the real game.
package net.minecraft.world.level.material;
public class MapColor {
    public static final MapColor f_283750_ = new MapColor();
    public static final MapColor f_283757_ = new MapColor();
    public static final MapColor f_283869_ = new MapColor();
    public static final MapColor f_283913_ = new MapColor();
    public static final MapColor f_283927_ = new MapColor();
}
