// Stand-in for Minecraft's BlockStateProperties: only what syvedor calls; not the real game.
package net.minecraft.world.level.block.state.properties;
public class BlockStateProperties {
    public static final IntegerProperty f_61410_ = IntegerProperty.m_61631_("age", 0, 15);
}
