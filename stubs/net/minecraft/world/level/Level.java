// Stand-in for Minecraft's Level: only what syvedor calls; not the real game.
package net.minecraft.world.level;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
// Blocks, block entities and entities are kept in plain maps and lists; unset positions read as the
// flat generator's layer at their height, if any, else as air.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public enum ExplosionInteraction { NONE, BLOCK, MOB }
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    protected final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<BlockState> flatLayers = new ArrayList<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected final DimensionType dimensionType;
    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this(dimension, null, clientSide); }
    // Without a given type: the one registered under the dimension's id, else a plain one per vanilla dimension.
    protected Level(ResourceKey<Level> dimension, DimensionType type, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(dimension.m_135782_().hashCode());
        if (type == null) type = RegistryAccess.f_243945_.m_175515_(Registries.f_256787_).m_7745_(dimension.m_135782_());
        if (type == null) type = dimension == f_46429_ ? new DimensionType(0, 256, 128, true) : dimension == f_46430_ ? new DimensionType(0, 256, 256, false) : new DimensionType(-64, 384, 384, false);
        this.dimensionType = type;
    }
    private static ResourceKey<Level> key(String name) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", name)); }
    public ResourceKey<Level> m_46472_() { return dimension; }
    @Override public boolean m_5776_() { return f_46443_; }
    @Override public RandomSource m_213780_() { return f_46441_; }
    @Override public MinecraftServer m_7654_() { return null; }
    public RegistryAccess m_9598_() { return RegistryAccess.f_243945_; }
    public RecipeManager m_7465_() { return m_7654_() == null ? null : m_7654_().m_129894_(); }
    public DamageSources m_269111_() { return damageSources; }
    public GameRules m_46469_() { return gameRules; }
    public long m_46467_() { return gameTime; }
    @Override public int m_141937_() { return dimensionType.minY(); }
    @Override public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }
    /**
     * Fixed here: -63 when flat layers are set, 32 in the nether, else 63; the game takes sea
     * level from the chunk generator.
     */
    public int m_5736_() { return !flatLayers.isEmpty() ? -63 : dimension == f_46429_ ? 32 : 63; }
    public int m_151568_(int sectionIndex) { return (m_141937_() >> 4) + sectionIndex; }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
    public DimensionType m_6042_() { return dimensionType; }
    /**
     * Always NORMAL here, not the difficulty from the level's settings.
     */
    public Difficulty m_46791_() { return Difficulty.NORMAL; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    // Chunks are views on this level's blocks, made on first use; their biomes start as the dimension's default.
    public LevelChunk m_6325_(int x, int z) { return chunks.computeIfAbsent(new ChunkPos(x, z), p -> new LevelChunk(this, p, m_141937_(), m_151558_(), defaultBiome())); }
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public Holder<Biome> m_204166_(BlockPos pos) {
        Holder<Biome> b = m_46745_(pos).getBiome(pos);
        return b == null ? defaultBiome() : b;
    }
    private Holder<Biome> defaultBiome() {
        ResourceLocation id = new ResourceLocation("minecraft", dimension == f_46429_ ? "nether_wastes" : dimension == f_46430_ ? "the_end" : "plains");
        Registry<Biome> reg = m_9598_().m_175515_(Registries.f_256952_);
        Biome b = reg.m_7745_(id);
        if (b == null) { b = new Biome(); reg.register(id, b); }
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, id), b);
    }
    /**
     * Each of these four returns a fixed answer for any position, where the game checks the
     * level's real state.
     */
    public boolean m_46749_(BlockPos pos) { return true; }
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_46832_(BlockPos from, BlockPos to) { return true; }
    public boolean m_46758_(BlockPos pos) { return false; }
    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        int layer = pos.m_123342_() - m_141937_();
        if (s == null && layer >= 0 && layer < flatLayers.size()) s = flatLayers.get(layer);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * The moving flag is ignored and the block always becomes air; the game leaves the fluid
     * state's own block instead.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    /**
     * drop is ignored: nothing is dropped and no break effect is sent, unlike the game.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) { return !m_46859_(pos) && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    /**
     * Only flag 16 is read; neighbourChanged is never sent, and shape updates stop 64 levels deep.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 64); }
    // onRemove runs while the old block entity is still there; the new one is made from EntityBlock;
    // unless flag 16 is set, neighbours get updateShape (to a limited depth).
    private boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        pos = pos.m_7949_();
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_() && pos.m_123342_() - m_141937_() >= flatLayers.size()) blocks.remove(pos); else blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.m_7651_();
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity nb = eb.m_142194_(pos, state);
                if (nb != null) { nb.m_142339_(this); blockEntities.put(pos, nb); }
            }
        } else if (blockEntities.get(pos) != null) blockEntities.get(pos).m_155250_(state);
        if (m_8055_(pos) == state) state.m_60734_().m_6807_(state, this, pos, old, false);
        if ((flags & 16) == 0 && depth > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                if (ns.m_60795_()) continue;
                BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), m_8055_(pos), this, np, pos);
                if (updated != ns) setBlock(np, updated, flags, depth - 1);
            }
        }
        return true;
    }
    /**
     * Always returns true, even when the entity is already present; the game can refuse an entity.
     */
    @Override public boolean m_7967_(Entity entity) { if (!entities.contains(entity)) entities.add(entity); return true; }
    protected boolean gone(Entity e) { return e.m_213877_() || e.m_9236_() != this; }
    public List<Entity> entities() { List<Entity> out = new ArrayList<>(); for (Entity e : entities) if (!gone(e)) out.add(e); return out; }
    // Queries see the parts of multipart entities as well, as Forge's level does.
    private List<Entity> withParts() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities()) {
            out.add(e);
            if (e.isMultipartEntity() && e.getParts() != null) for (Entity part : e.getParts()) out.add(part);
        }
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : withParts()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : withParts()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public Entity m_6815_(int id) { for (Entity e : entities()) if (e.m_19879_() == id) return e; return null; }
    public Player m_45930_(Entity from, double dist) {
        Player best = null;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(from);
            if ((dist < 0 || d < dist * dist) && (best == null || d < best.m_20280_(from))) best = p;
        }
        return best;
    }
    public void m_7605_(Entity entity, byte event) {}
    public List<? extends Player> m_6907_() { List<Player> out = new ArrayList<>(); for (Entity e : entities()) if (e instanceof Player p) out.add(p); return out; }
    // True when no block collision box intersects the given box.
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (s.m_60795_()) continue;
                    for (AABB b : s.m_60812_(this, p).m_83299_()) if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                }
        return true;
    }
    /**
     * Always false here, whatever the box holds.
     */
    public boolean m_46855_(AABB box) { return false; }
    // Highest position above a block with collision in the column, or the bottom of the world.
    public int m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        int best = m_141937_();
        for (int y = m_141937_() + flatLayers.size() - 1; y >= m_141937_() && best == m_141937_(); y--)
            if (m_8055_(new BlockPos(x, y, z)).m_280296_()) best = y + 1;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && p.m_123342_() + 1 > best && e.getValue().m_280296_()) best = p.m_123342_() + 1;
        }
        return best;
    }
    // Walks the block grid along the segment; the first shape box the segment enters is the hit.
    @Override public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_(), d = to.m_82546_(from);
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        double tx = next(from.f_82479_, x, d.f_82479_), ty = next(from.f_82480_, y, d.f_82480_), tz = next(from.f_82481_, z, d.f_82481_);
        double dx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82479_), dy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82480_), dz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82481_);
        for (int i = 0; i < 4096; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            if (!s.m_60795_()) {
                Vec3 best = null; AABB bestBox = null;
                for (AABB b : ctx.m_45694_(s, this, p).m_83299_()) {
                    AABB w = b.m_82386_(x, y, z);
                    Vec3 h = w.m_82371_(from, to).orElse(null);
                    if (h != null && (best == null || h.m_82557_(from) < best.m_82557_(from))) { best = h; bestBox = w; }
                }
                if (best != null) return new BlockHitResult(best, face(best, bestBox, d), p, false);
            }
            if (Math.min(tx, Math.min(ty, tz)) > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += dx; } else if (ty <= tz) { y += sy; ty += dy; } else { z += sz; tz += dz; }
        }
        return BlockHitResult.m_82426_(to, Direction.values()[0], BlockPos.m_274446_(to));
    }
    private static double next(double start, int cell, double delta) {
        if (delta > 0) return (cell + 1 - start) / delta;
        if (delta < 0) return (cell - start) / delta;
        return Double.MAX_VALUE;
    }
    private static Direction face(Vec3 h, AABB b, Vec3 d) {
        double e = 1.0E-7;
        if (Math.abs(h.f_82479_ - b.f_82288_) < e && d.f_82479_ > 0) return Direction.WEST;
        if (Math.abs(h.f_82479_ - b.f_82291_) < e && d.f_82479_ < 0) return Direction.EAST;
        if (Math.abs(h.f_82480_ - b.f_82289_) < e && d.f_82480_ > 0) return Direction.DOWN;
        if (Math.abs(h.f_82480_ - b.f_82292_) < e && d.f_82480_ < 0) return Direction.UP;
        if (Math.abs(h.f_82481_ - b.f_82290_) < e && d.f_82481_ > 0) return Direction.NORTH;
        if (Math.abs(h.f_82481_ - b.f_82293_) < e && d.f_82481_ < 0) return Direction.SOUTH;
        return Direction.UP;
    }
    /**
     * Does nothing, so a scheduled tick never runs here.
     */
    @Override public void m_186460_(BlockPos pos, Block block, int delay) {}
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return m_254877_(source, null, null, x, y, z, radius, fire, interaction);
    }
    /**
     * calc, fire and interaction are ignored; the game uses them for block resistance, fire
     * placement and what the blast breaks.
     */
    public Explosion m_254877_(Entity source, DamageSource damage, ExplosionDamageCalculator calc, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion e = new Explosion(this, source, damage, x, y, z, radius);
        if (!f_46443_) e.explode();
        return e;
    }
    /**
     * Sounds, particles and level and game events go nowhere in this stub.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_46796_(int type, BlockPos pos, int data) {}
    public void m_5898_(Player player, int type, BlockPos pos, int data) {}
    public void m_220400_(Entity entity, GameEvent event, Vec3 pos) {}
}
