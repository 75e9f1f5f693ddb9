// Stand-in for Minecraft's Blocks: only what syvedor calls; not the real game.
package net.minecraft.world.level.block;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_280170_().m_222994_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5f, 6f)));
    // The bottom layer of the mod's flat dimensions.
    public static final Block BEDROCK = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1f, 3600000f)));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60913_(50f, 1200f)));
    public static final Block f_50083_ = register("fire", fire(1.0f));
    public static final Block f_50084_ = register("soul_fire", fire(2.0f));
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().m_60910_().m_280170_().m_60913_(100f, 100f)));
    public static final Block f_50197_ = register("nether_bricks", new Block(Properties.m_284310_().m_60913_(2f, 6f)));
    public static final Block f_50198_ = register("nether_brick_fence", new Block(Properties.m_284310_().m_60913_(2f, 6f)));
    public static final Block f_50199_ = register("nether_brick_stairs", new Block(Properties.m_284310_().m_60913_(2f, 6f)));
    public static final Block f_50412_ = register("nether_brick_slab", new Block(Properties.m_284310_().m_60913_(2f, 6f)));
    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_().m_60913_(0.5f, 0.5f)));
    public static final Block f_50451_ = register("nether_wart_block", new Block(Properties.m_284310_().m_60913_(1f, 1f)));
    public static final Block f_50730_ = register("blackstone", new Block(Properties.m_284310_().m_60913_(1.5f, 6f)));
    /**
     * Fire here accepts any state in m_7599_; in the game fire checks flammability and soul fire
     * accepts only its soul base blocks.
     */
    private static Block fire(float damage) {
        return new BaseFireBlock(Properties.m_284310_().m_60910_().m_60966_().m_280170_(), damage) {
            @Override protected boolean m_7599_(BlockState state) { return true; }
        };
    }
    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
