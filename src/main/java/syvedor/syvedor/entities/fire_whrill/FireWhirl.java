package syvedor.syvedor.entities.fire_whrill;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * Travels along its yaw, pulls, lifts and spins living entities within 4 blocks horizontally,
 * damages them every 20 ticks and places VOID_FIRE around itself. The owner and the whirl itself
 * are never affected. It removes itself after 300 ticks.
 */
public class FireWhirl extends Projectile {

    // ── Tuning ──────────────────────────────────────────────────────────────────

    private static final double  TORNADO_RADIUS    = 4.0;   // horizontal capture range
    private static final double  PULL_STRENGTH     = 0.1;  // radial pull toward axis
    private static final double  SPIN_STRENGTH     = 0.2;  // tangential (orbiting) push
    private static final double  LIFT_STRENGTH     = 0.15;  // upward push

    private static final int     TRAP_DURATION     = 100;  // ticks entity stays locked before released
    private static final double  TRAP_PULL         = 0.35; // steady inward pull once trapped
    /**
     * 4.0 × 0.7 = 2.8 blocks: trapped entities farther out than this get the extra inward pull.
     */
    private static final double  TRAP_ENFORCE_FRAC = 0.7;  // fraction of TORNADO_RADIUS to enforce
    private static final double  TRAP_ABANDON_DIST = 12.0;  // beyond ~TORNADO_RADIUS*3 = gone

    /**
     * Each pulse deals max(DAMAGE_MIN, maxHealth × 0.05). For example 20 HP gives 1.0, 200 HP
     * gives 10, and 10 HP gives 0.5, which is raised to 1.0.
     */
    private static final double  DAMAGE_PERCENT    = 0.05; // 5% max HP per second
    private static final float   DAMAGE_MIN        = 1.0f; // floor so small mobs always feel it
    private static final int     DAMAGE_INTERVAL   = 20;   // ticks between damage pulses

    private static final double  FORWARD_SPEED     = 0.4;  // horizontal travel speed
    private static final double  CLIMB_SPEED       = 0.35; // upward speed when hitting a wall
    private static final double  DESCEND_GRAVITY   = 0.08; // gravity when floating off edge

    private static final int     FIRE_INTERVAL     = 5;    // place fire every N ticks
    private static final double  FIRE_RADIUS       = 2.0;  // radius of fire coverage
    private static final float   FIRE_CHANCE       = 0.3f; // chance per candidate block per tick

    private static final int     MAX_LIFE          = 300;  // auto-remove after 15s

    private static final int     PARTICLE_HEIGHT   = 10;   // visual height in particle spawner
    private static final int     PARTICLES_PER_LAYER = 4;

    // ── State ───────────────────────────────────────────────────────────────────

    @Nullable
    private UUID ownerUUID;

    /** entityUUID → tick number when trapping started */
    private final Map<java.util.UUID, Integer> trappedAt = new ConcurrentHashMap<>();

    private int life        = 0;
    private int damageTimer = 0;

    // ── Construction ────────────────────────────────────────────────────────────

    public FireWhirl(EntityType<? extends FireWhirl> type, Level level) {
        super(type, level);
    }



    @Override
    protected void m_8097_() {}

    @Override
    public void m_5602_(@Nullable Entity owner) {
        super.m_5602_(owner);
        // The UUID is kept so isOwnerOrSelf can still match the owner when m_19749_() yields null.
        // It is also the only owner data written to NBT.
        ownerUUID = owner != null ? owner.m_20148_() : null;
    }

    /**
     * Returns true if {@code entity} is this whirl itself or its owner — either
     * the live owner set via {@link #m_5602_} or the one carried in
     * {@link #ownerUUID}. Returns false for everything else when no owner is known.
     */
    private boolean isOwnerOrSelf(Entity entity) {if(entity == this)return true;
        // A live owner takes precedence, and ownerUUID is not consulted while one is present.
        Entity owner = m_19749_();
        if (owner != null) return entity == owner;
        if (ownerUUID != null) return ownerUUID.equals(entity.m_20148_());
        return false;
    }

    // ── Tick ────────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when f_46443_ is false, and the ServerLevel cast relies on
        // that.
        if (m_9236_().f_46443_) return;

        ServerLevel server = (ServerLevel) m_9236_();

        // life is incremented before the check, so removal happens on the 300th call. The same
        // counter stamps trappedAt and times fire placement.
        if (++life >= MAX_LIFE) { m_146870_(); return; }

        // Order matters here: movement comes first, so fire, pull and damage all use this tick's
        // new position.
        moveForward();

        if (life % FIRE_INTERVAL == 0) placeVoidFire(server);

        // tornadoEntities adds entities to trappedAt before enforceTrap walks the map, so a newly
        // caught entity gets both pushes in the same tick.
        tornadoEntities(server);
        enforceTrap(server);

        // This counter is separate from life, so a pulse lands on every 20th call.
        if (++damageTimer >= DAMAGE_INTERVAL) {
            damageTimer = 0;
            damageNearby(server);
        }

        spawnParticles(server);
    }

    // ── Movement ────────────────────────────────────────────────────────────────

    private void moveForward() {
        float radYaw = m_146908_() * ((float) Math.PI / 180F);
        double fx =  -Mth.m_14031_(radYaw);
        double fz =  Mth.m_14089_(radYaw);

        double vx = fx * FORWARD_SPEED;
        double vz = fz * FORWARD_SPEED;
        // Vertical speed is carried over, so while unsupported the descent grows by 0.08 per tick.
        double vy = m_20184_().f_82480_;

        // climb on solid wall
        BlockPos forwardPos = BlockPos.m_274561_(m_20185_() + fx * 0.6, m_20186_(), m_20189_() + fz * 0.6);
        if (isSolid(forwardPos)
                && m_9236_().m_46859_(forwardPos.m_7494_())
                && m_9236_().m_46859_(forwardPos.m_6630_(2))) {
            // Climbing replaces vy outright instead of adding to it.
            vy = CLIMB_SPEED;
        }

        // descend off a ledge
        if (!isSolid(m_20183_().m_7495_())) {
            // This still applies after a climb, so climbing with nothing solid below nets 0.35 −
            // 0.08 = 0.27.
            vy -= DESCEND_GRAVITY;
        }

        m_20334_(vx, vy, vz);
        m_6478_(MoverType.SELF, m_20184_());
    }

    private boolean isSolid(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        return state.m_60804_(m_9236_(), pos);
    }

    // ── Voidfire placement ───────────────────────────────────────────────────────

    private void placeVoidFire(ServerLevel server) {
        BlockState voidfire = RegisteryItems_Blocks.VOID_FIRE.get().m_49966_();
        BlockPos center = m_20183_();
        // r = ceil(2.0) = 2, so a 5×5 square is scanned on the whirl's own layer. The corners are
        // trimmed by the squared-distance test against 4.0, measured from the exact entity
        // position.
        int r = (int) Math.ceil(FIRE_RADIUS);

        for (BlockPos candidate : BlockPos.m_121940_(
                center.m_7918_(-r, 0, -r),
                center.m_7918_( r, 0,  r))) {

            BlockPos pos = candidate.m_7949_();
            if (pos.m_203198_(m_20185_(), m_20186_(), m_20189_()) > FIRE_RADIUS * FIRE_RADIUS) continue;
            // Each cell that survives the distance test is kept with 30% chance, rolled again
            // every 5 ticks.
            if (f_19796_.m_188501_() > FIRE_CHANCE) continue;
            if (!server.m_46859_(pos)) continue;
            if (!voidfire.m_60710_(server, pos)) continue;

            server.m_46597_(pos, voidfire);
        }
    }

    // ── Utility ──────────────────────────────────────────────────────────────────

    /** XZ-plane distance from this entity to another — ignores Y so vertical reach doesn't matter. */
    private double horizontalDistTo(Entity e) {
        double dx = e.m_20185_() - m_20185_();
        double dz = e.m_20189_() - m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Full-height vertical column — width and depth follow TORNADO_RADIUS exactly,
     * height covers everything from just below to PARTICLE_HEIGHT above.
     * Horizontal distance checks then do all the capture filtering.
     */
    private AABB pillarBox() {
        // The box runs from 1 below the origin to 12 above it (PARTICLE_HEIGHT + 2). Its square
        // corners reach past TORNADO_RADIUS, so callers also filter by horizontalDistTo.
        return new AABB(
                m_20185_() - TORNADO_RADIUS, m_20186_() - 1,  m_20189_() - TORNADO_RADIUS,
                m_20185_() + TORNADO_RADIUS, m_20186_() + PARTICLE_HEIGHT + 2, m_20189_() + TORNADO_RADIUS
        );
    }

    // ── Tornado pull ─────────────────────────────────────────────────────────────

    private void tornadoEntities(ServerLevel server) {
        // Full column: horizontal radius enforced precisely here, vertical follows particles
        List<LivingEntity> nearby = server.m_6443_(LivingEntity.class, pillarBox(),
                e -> e.m_6084_() && !isOwnerOrSelf(e) && horizontalDistTo(e) <= TORNADO_RADIUS
        );

        for (LivingEntity e : nearby) {
            // putIfAbsent keeps the first capture tick, so staying inside does not restart the
            // 100-tick window. After the entry is removed, an entity still within range is
            // re-added on the next tick with a new start.
            trappedAt.putIfAbsent(e.m_20148_(), life);

            // Horizontal direction toward the tornado axis
            double dx = m_20185_() - e.m_20185_();
            double dz = m_20189_() - e.m_20189_();
            // The 0.1 floor avoids dividing by zero when an entity stands on the axis.
            double distXZ = Math.max(Math.sqrt(dx * dx + dz * dz), 0.1);

            double nx = dx / distXZ;
            double nz = dz / distXZ;

            // Pull toward axis (horizontal only)
            double pullX = nx * PULL_STRENGTH;
            double pullZ = nz * PULL_STRENGTH;

            // Tangential spin: rotate normal 90° around tornado axis (Y)
            double tx = -nz;
            // The tangent (-nz, nx) is the normal turned 90°. For example, an inward normal (1, 0)
            // gives the tangent (0, 1).
            double tz =  nx;

            // These impulses add to the existing motion every tick, so the 0.15 lift builds up
            // while the entity stays in range.
            Vec3 motion = e.m_20184_();
            e.m_20334_(
                    motion.f_82479_ + pullX + tx * SPIN_STRENGTH,
                    motion.f_82480_ + LIFT_STRENGTH,
                    motion.f_82481_ + pullZ + tz * SPIN_STRENGTH
            );
            e.f_19864_ = true;
        }
    }

    private void enforceTrap(ServerLevel server) {
        double enforceRadius = TORNADO_RADIUS * TRAP_ENFORCE_FRAC;

        // An explicit Iterator lets entries be removed during the walk.
        for (Iterator<Map.Entry<UUID, Integer>> it = trappedAt.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Integer> entry = it.next();
            Entity e = server.m_8791_(entry.getKey());

            // Entries go when the lookup yields null, the entity is no longer alive, or it is more
            // than 12 blocks away horizontally.
            if (e == null || !e.m_6084_() || horizontalDistTo(e) > TRAP_ABANDON_DIST) {
                it.remove();
                continue;
            }
            // The entry's age is life minus its start tick, and the entry is released at 100 or
            // more.
            if (life - entry.getValue() >= TRAP_DURATION) {
                it.remove();
                continue;
            }

            if (e instanceof LivingEntity living) {
                double horizDist = horizontalDistTo(living);
                if (horizDist > enforceRadius) {
                    double dx = m_20185_() - living.m_20185_();
                    double dz = m_20189_() - living.m_20189_();
                    double dist = Math.max(horizDist, 0.1);

                    // Scale pull strength from 0.5×TRAP_PULL → TRAP_PULL as it nears the capture edge
                    double t = (horizDist - enforceRadius) / (TORNADO_RADIUS - enforceRadius);
                    double pull = TRAP_PULL * (0.5 + 0.5 * Mth.m_14008_(t, 0.0, 1.0));

                    Vec3 m = living.m_20184_();
                    living.m_20334_(
                            m.f_82479_ + (dx / dist) * pull,
                            Math.max(m.f_82480_, 0.05), // always at least a tiny upward lift
                            m.f_82481_ + (dz / dist) * pull
                    );
                    living.f_19864_ = true;
                }
            }
        }
    }

    // ── Damage ───────────────────────────────────────────────────────────────────

    private void damageNearby(ServerLevel server) {
        DamageSource src = server.m_269111_().m_287172_();
        List<LivingEntity> nearby = server.m_6443_(LivingEntity.class, pillarBox(), e -> e.m_6084_() && !isOwnerOrSelf(e) && horizontalDistTo(e) <= TORNADO_RADIUS);

        for (LivingEntity e : nearby) {
            float damage = Math.max(DAMAGE_MIN, (float)(e.m_21233_() * DAMAGE_PERCENT));
            e.f_19802_ = 0; // so every pulse lands without stacking immunity
            e.m_6469_(src, damage);
        }
    }

    // ── Particles ────────────────────────────────────────────────────────────────

    private void spawnParticles(ServerLevel server) {
        ParticleOptions particle = (ParticleOptions) Particle_Registery.VOID_FIRE_FLAME.get();

        // 10 layers × 4 = 40 particles per tick, at radius 0.3–1.0 and heights 0–10 above the
        // origin.
        for (int y = 0; y < PARTICLE_HEIGHT; y++) {
            for (int i = 0; i < PARTICLES_PER_LAYER; i++) {
                double angle  = f_19796_.m_188500_() * Math.PI * 2;
                double radius = 0.3 + f_19796_.m_188500_() * 0.7;

                double px = m_20185_() + Math.cos(angle) * radius;
                double py = m_20186_() + y + f_19796_.m_188500_();
                double pz = m_20189_() + Math.sin(angle) * radius;

                server.m_8767_(particle, px, py, pz, 1, 0, 0.1, 0, 0.02);
            }
        }
    }

    // ── Interaction ───────────────────────────────────────────────────────────────

    @Override
    protected boolean m_5603_(Entity entity) { return false; }

    public boolean m_20068_()          { return true;  }
    public boolean m_6094_()           { return false; }
    public boolean m_6063_()           { return false; }

    // ── NBT ───────────────────────────────────────────────────────────────────────

    @Override
    protected void m_7378_(CompoundTag tag) {
        // trappedAt is neither saved nor loaded, so it starts empty after a reload.
        life        = tag.m_128451_("Life");
        damageTimer = tag.m_128451_("DamageTimer");
        // The owner UUID is only replaced when the key exists.
        if (tag.m_128403_("OwnerUUID")) ownerUUID = tag.m_128342_("OwnerUUID");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Life", life);
        tag.m_128405_("DamageTimer", damageTimer);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
    }
}
