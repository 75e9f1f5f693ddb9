// Stand-in for Minecraft's BlockPos: only what syvedor calls; not the real game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static BlockPos m_274446_(Vec3 v) { return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_); }
    // Packed as 26 bits x, 26 bits z, 12 bits y.
    public long m_121878_() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL); }
    public static BlockPos m_122022_(long v) { return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38)); }
    /**
     * Builds every position up front as a new object; Minecraft yields one reused mutable position
     * lazily, so callers there must copy it.
     */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        List<BlockPos> out = new ArrayList<>();
        for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++)
            for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
                for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) out.add(new BlockPos(x, y, z));
        return out;
    }
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }
    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }
    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }
    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }
    public BlockPos m_7949_() { return this; }
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
        public MutableBlockPos m_142448_(int y) {
            this.y = y;
            return this;
        }
        public MutableBlockPos m_122173_(Direction d) { return m_122178_(x + d.m_122429_(), y + d.m_122430_(), z + d.m_122431_()); }
        @Override public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
