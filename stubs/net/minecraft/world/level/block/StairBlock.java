// Stand-in for Minecraft's StairBlock: only what syvedor calls; not the real game.
package net.minecraft.world.level.block;
import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;
public class StairBlock extends Block {
    public StairBlock(Supplier<BlockState> baseState, Properties properties) { super(properties); }
}
