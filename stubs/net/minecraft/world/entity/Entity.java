// Stand-in for Minecraft's Entity: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.entity.PartEntity;
public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
    private static int nextId = 1;
    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private float yRot, xRot;
    private boolean onGround, noGravity, invulnerable, shiftKeyDown;
    private int remainingFireTicks, portalCooldown;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private final Set<ServerPlayer> seenBy = new LinkedHashSet<>();
    private Component customName;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public float f_19789_;
    public boolean f_19794_, f_19811_, f_19812_, f_19862_, f_19863_, f_19864_;
    public int f_19797_, f_19802_;
    // Seeded from the id, so the same actions give the same rolls run after run.
    protected final RandomSource f_19796_ = RandomSource.m_216335_(id);
    protected final SynchedEntityData f_19804_;
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.bb = box(type.m_20680_());
    }
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }
    public DamageSources m_269291_() { return new DamageSources(); }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public Set<String> m_19880_() { return tags; }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public boolean isMultipartEntity() { return false; }
    public void invalidateCaps() {}
    public void reviveCaps() {}
    public PartEntity<?>[] getParts() { return null; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }
    public Component m_5446_() { return m_7755_(); }
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(Component name) { this.customName = name; }
    /**
     * Returns null, where the game's base entity makes each subclass supply this packet.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    // position, size and movement
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    public int m_146904_() { return (int) Math.floor(y); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public double m_20208_(double scale) { return x + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public double m_20187_() { return y + m_20206_() * f_19796_.m_188500_(); }
    public double m_20262_(double scale) { return z + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public void m_20343_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        this.bb = m_142242_();
    }
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }
    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    public Pose m_20089_() { return Pose.STANDING; }
    public float m_20205_() { return m_6972_(m_20089_()).f_20377_; }
    public float m_20206_() { return m_6972_(m_20089_()).f_20378_; }
    protected AABB m_142242_() { return box(m_6972_(m_20089_())); }
    private AABB box(EntityDimensions d) {
        return new AABB(x - d.f_20377_ / 2.0, y, z - d.f_20377_ / 2.0, x + d.f_20377_ / 2.0, y + d.f_20378_, z + d.f_20377_ / 2.0);
    }
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB bb) { this.bb = bb; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    /**
     * Any value is kept here, while the game's two rotation setters ignore a NaN or infinite
     * angle.
     */
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    /**
     * The partial-tick argument is ignored and the current rotation used; the game blends old and
     * current rotation by it.
     */
    public Vec3 m_20252_(float partialTicks) {
        double f = xRot * Math.PI / 180.0, g = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }
    public void m_5997_(double dx, double dy, double dz) {
        Vec3 d = m_20184_();
        m_20256_(new Vec3(d.f_82479_ + dx, d.f_82480_ + dy, d.f_82481_ + dz));
        f_19812_ = true;
    }
    // moves by the given offset; the only collision is landing on a solid block below
    public void m_6478_(MoverType type, Vec3 offset) {
        double nx = x + offset.f_82479_, ny = y + offset.f_82480_, nz = z + offset.f_82481_;
        f_19863_ = false;
        if (!f_19794_ && level != null) {
            if (offset.f_82480_ < 0) {
                for (int by = (int) Math.floor(y - 1.0E-4); by >= (int) Math.floor(ny); by--) {
                    if (solid(nx, by, nz)) { ny = by + 1; f_19863_ = true; break; }
                }
            }
            // the bottom of the world holds like a floor (the stand-in's levels are empty until blocks are set)
            if (ny < level.m_141937_()) { ny = level.m_141937_(); f_19863_ = true; }
            onGround = f_19863_ || ny <= level.m_141937_() || solid(nx, (int) Math.floor(ny - 1.0E-4), nz);
        }
        m_6034_(nx, ny, nz);
        if (f_19863_) m_20256_(new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_));
    }
    private boolean solid(double px, int by, double pz) {
        BlockState state = level.m_8055_(new BlockPos((int) Math.floor(px), by, (int) Math.floor(pz)));
        return state != null && state.m_280296_();
    }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    /**
     * These three always answer false here, where the game tests the entity's surroundings.
     */
    public boolean m_20069_() { return false; }
    public boolean m_20071_() { return false; }
    public boolean m_6147_() { return false; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public static double m_20150_() { return 1.0; }
    public boolean m_6783_(double distance) { return true; }
    /**
     * Steps along the look in 0.1-block increments and stops in the first block that is not air,
     * always reporting the UP face and ignoring the fluids flag; the game clips against block
     * shapes and finds the face actually hit.
     */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        Vec3 eye = m_146892_(), look = m_20252_(partialTicks);
        for (double d = 0; d <= distance; d += 0.1) {
            Vec3 p = new Vec3(eye.f_82479_ + look.f_82479_ * d, eye.f_82480_ + look.f_82480_ * d, eye.f_82481_ + look.f_82481_ * d);
            BlockPos pos = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
            BlockState state = level.m_8055_(pos);
            if (state != null && !state.m_60795_()) return new BlockHitResult(p, net.minecraft.core.Direction.UP, pos, false);
        }
        Vec3 end = new Vec3(eye.f_82479_ + look.f_82479_ * distance, eye.f_82480_ + look.f_82480_ * distance, eye.f_82481_ + look.f_82481_ * distance);
        return BlockHitResult.m_82426_(end, net.minecraft.core.Direction.UP, new BlockPos((int) Math.floor(end.f_82479_), (int) Math.floor(end.f_82480_), (int) Math.floor(end.f_82481_)));
    }
    // state flags
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        updateSeenBy();
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_146867_() { removalReason = null; }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Unlike the game, an attack from a creative player does not get past invulnerability here;
     * only generic kill and out-of-world damage do.
     */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_276093_(DamageTypes.f_286979_) && !source.m_276093_(DamageTypes.f_268724_);
    }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_5825_() { return type.m_20672_(); }
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }
    /**
     * The game skips the fire-immunity check here but shortens a living entity's time by its fire
     * protection, which is not done here.
     */
    public void m_20254_(int seconds) { if (!m_5825_() && remainingFireTicks < seconds * 20) remainingFireTicks = seconds * 20; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    // Glowing is what Unseen gives the entities around the caster; the host's status shows it.
    public boolean glowing;
    public void m_146915_(boolean glowing) { this.glowing = glowing; }
    public void m_6842_(boolean invisible) {}
    public boolean m_5833_() { return false; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6097_() { return true; }
    public boolean m_5829_() { return false; }
    public boolean m_6063_() { return false; }
    public boolean m_142391_() { return true; }
    public boolean m_6072_() { return true; }
    public boolean m_20092_() { return portalCooldown > 0; }
    public void m_20091_() { portalCooldown = 300; }
    public boolean m_7306_(Entity entity) { return this == entity; }
    public boolean m_7307_(Entity other) { return false; }
    protected void m_7324_(Entity entity) {}
    public void m_7822_(byte id) {}
    /**
     * Plays nothing; the game plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}
    protected void m_7355_(BlockPos pos, BlockState state) {}
    public void m_274367_(float maxUpStep) {}
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_6452_(ServerPlayer player) {}
    public void m_6457_(ServerPlayer player) {}
    /**
     * No pickup delay is set and Forge's drop capture is skipped, so the item always joins the
     * level at once.
     */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }
    // one tick of the base entity: remembers the last position, burns down fire and portal cooldown (the level counts f_19797_)
    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (portalCooldown > 0) portalCooldown--;
        // A fire-immune entity loses one fire tick per tick here, where the game takes four, and
        // nothing happens for falling below the world.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !m_5825_()) m_6469_(m_269291_().m_269387_(), 1.0F);
            remainingFireTicks--;
        }
        updateSeenBy();
    }
    // as the server's entity tracker: players of this level within 128 blocks start or stop seeing this entity
    private void updateSeenBy() {
        if (!(level instanceof ServerLevel sl)) return;
        if (!m_213877_()) {
            for (ServerPlayer p : sl.m_6907_()) {
                // The game's range comes from the entity type's tracking range and the view
                // distance; here a fixed 128 blocks is compared squared, 16384.
                if (p != this && !seenBy.contains(p) && m_20280_(p) < 128 * 128) {
                    seenBy.add(p);
                    m_6457_(p);
                }
            }
        }
        for (ServerPlayer p : new ArrayList<>(seenBy)) {
            if (m_213877_() || p.m_213877_() || p.m_9236_() != level || m_20280_(p) >= 128 * 128) {
                seenBy.remove(p);
                m_6452_(p);
            }
        }
    }
    // moves this entity to another level (same object); the teleporter gives the place
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        if (!(level instanceof ServerLevel current) || m_213877_()) return null;
        PortalInfo info = teleporter.getPortalInfo(this, dest, l -> null);
        if (info == null) return null;
        // The game creates a fresh entity of the same type in the destination and removes this one
        // as changed dimension; no copy is made here.
        return teleporter.placeEntity(this, current, dest, yRot, spawnPortal -> {
            this.level = dest;
            m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
            m_20256_(info.f_77677_);
            dest.m_7967_(this);
            return this;
        });
    }
    protected void setLevel(Level level) { this.level = level; }
    public String toString() { return getClass().getSimpleName() + "[" + m_7755_().getString() + " #" + id + " at " + String.format("%.1f, %.1f, %.1f", x, y, z) + "]"; }
}
