// Stand-in for Minecraft's BlockState: only what syvedor calls; not the real game.
package net.minecraft.world.level.block.state;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.BLOCK.m_7981_(owner)); }
    public boolean m_60795_() { return owner == Blocks.f_50016_; }
    public Collection<Property<?>> m_61147_() { return values.keySet(); }
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.m_6908_().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, v);
        return owner.m_49965_().state(next);
    }
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5939_(this, level, pos, ctx); }
    // Sturdy and solid here mean: the collision shape covers the whole cube.
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return fullCube(m_60812_(level, pos)); }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return fullCube(m_60812_(level, pos)); }
    public boolean m_280296_() { return !m_60795_() && ((BlockBehaviour) owner).hasCollision(); }
    private static boolean fullCube(VoxelShape s) {
        for (AABB b : s.m_83299_()) if (b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1) return true;
        return false;
    }
    public float m_60800_(BlockGetter level, BlockPos pos) { return ((BlockBehaviour) owner).destroyTime(); }
    /**
     * Always the empty fluid here; in the game a state reports its own fluid, such as water in a
     * waterlogged block.
     */
    public FluidState m_60819_() { return FluidState.EMPTY; }
    public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) { return owner.isFlammable(this, level, pos, face); }
    @Override public String toString() {
        String props = values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]"));
        return owner + props;
    }
}
