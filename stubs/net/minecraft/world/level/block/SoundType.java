// Stand-in for Minecraft's SoundType: only what syvedor calls; not the real game.
package net.minecraft.world.level.block;
public class SoundType {
    public static final SoundType f_56742_ = new SoundType();
    public static final SoundType f_56729_ = new SoundType();
    public static final SoundType f_56745_ = new SoundType();
    public static final SoundType f_279557_ = new SoundType();
}
