// Stand-in for Minecraft's ServerLevel: only what syvedor calls; not the real game.
package net.minecraft.server.level;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
public class ServerLevel extends Level implements WorldGenLevel {
    private record ScheduledTick(BlockPos pos, Block block, long due) {}
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { this(server, dimension, null); }
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, false);
        this.server = server;
    }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public StructureManager m_215010_() { return structureManager; }
    // Nearest generated start (by its box centre) whose structure is in the tag, within radius chunks.
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        // The skipKnown flag is not read, and only starts the structure manager already holds are
        // searched, while Minecraft can also find structures not yet generated.
        BlockPos best = null;
        for (StructureStart s : structureManager.starts()) {
            BoundingBox box = s.m_73601_();
            if (box == null || !tag.contains(StructureManager.id(s.m_226861_()))) continue;
            BlockPos c = box.center();
            if (Math.max(Math.abs((c.m_123341_() >> 4) - (from.m_123341_() >> 4)), Math.abs((c.m_123343_() >> 4) - (from.m_123343_() >> 4))) > radius) continue;
            if (best == null || c.m_123331_(from) < best.m_123331_(from)) best = c;
        }
        return best;
    }
    public Entity m_8791_(UUID id) {
        if (id == null) return null;
        for (Entity e : entities()) if (id.equals(e.m_20148_())) return e;
        return null;
    }
    public Iterable<Entity> m_8583_() { return entities(); }
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    /**
     * The spawn is fixed at x 0, z 0 here, while Minecraft reads it from the level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, Math.max(m_6924_(null, 0, 0), m_5736_() + 1), 0); }
    /**
     * No particles are sent and 0 is returned, where Minecraft returns how many players it sent
     * them to.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    // A tick already waiting for the same block at the same position is not scheduled twice.
    @Override public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos p = pos.m_7949_();
        for (ScheduledTick t : scheduled) if (t.pos().equals(p) && t.block() == block) return;
        scheduled.add(new ScheduledTick(p, block, gameTime + delay));
    }
    // One tick: due scheduled block ticks, then every entity (and the blocks it stands in), then block entity tickers.
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : scheduled) if (t.due() <= gameTime) due.add(t);
        scheduled.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState s = m_8055_(t.pos());
            if (s.m_60713_(t.block())) t.block().m_213897_(s, this, t.pos(), f_46441_);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (gone(e)) continue;
            // the level counts an entity's ticks, so entities whose tick skips super.m_8119_ still age
            e.f_19797_++;
            e.m_8119_();
            if (!gone(e)) insideBlocks(e);
        }
        entities.removeIf(this::gone);
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
    }
    private void insideBlocks(Entity e) {
        AABB box = e.m_20191_().m_82406_(1.0E-7);
        for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y <= (int) Math.floor(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (!s.m_60795_() && !gone(e)) s.m_60734_().m_7892_(s, this, p, e);
                }
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        if (be.m_58901_() || m_7702_(be.m_58899_()) != be) return;
        BlockState s = m_8055_(be.m_58899_());
        if (!(s.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.m_142354_(this, s, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), s, be);
    }
}
