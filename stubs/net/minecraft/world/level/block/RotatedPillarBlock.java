// Stand-in for Minecraft's RotatedPillarBlock: only what syvedor calls; not the real game.
package net.minecraft.world.level.block;
public class RotatedPillarBlock extends Block {
    public RotatedPillarBlock(Properties properties) { super(properties); }
}
