// Stand-in for Minecraft's BlockBehaviour: only what syvedor calls; not the real game.
package net.minecraft.world.level.block.state;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected BlockBehaviour(Properties properties) { f_60439_ = properties; }
    boolean hasCollision() { return f_60439_.hasCollision; }
    float destroyTime() { return f_60439_.destroyTime; }
    public float m_7325_() { return f_60439_.explosionResistance; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_(); }
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return m_5939_(state, level, pos, ctx); }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public boolean m_5946_(BlockState state, Fluid fluid) { return f_60439_.replaceable; }
    /**
     * Only the replaceable flag decides here; the game also refuses when the player places this
     * block's own item.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) { return f_60439_.replaceable; }
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) { return m_5939_(state, level, pos, CollisionContext.m_82749_()).m_83281_(); }
    /**
     * Always an empty list here, whereas the game rolls the block's loot table for its drops.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) { return List.of(); }
    public static class Properties {
        float destroyTime, explosionResistance;
        boolean hasCollision = true, replaceable;
        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.f_60439_, p = new Properties();
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.hasCollision = o.hasCollision; p.replaceable = o.replaceable;
            return p;
        }
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; this.explosionResistance = resistance; return this; }
        public Properties m_60966_() { return m_60913_(0, 0); }
        public Properties m_60910_() { hasCollision = false; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        /**
         * This setter and every one below it store nothing and only return this, whereas the
         * game's Properties keep each setting.
         */
        public Properties m_60918_(SoundType s) { return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; }
        public Properties m_60955_() { return this; }
        public Properties m_60999_() { return this; }
        public Properties m_60977_() { return this; }
        public Properties m_284180_(MapColor c) { return this; }
        public Properties m_278166_(PushReaction r) { return this; }
        public Properties m_222994_() { return this; }
        public Properties m_60996_() { return this; }
    }
}
