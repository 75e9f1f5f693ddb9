package syvedor.syvedor.entities.projeciles.supernova;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * Collapsing Neutron Star spawned by the Supernova mega-ability.
 *
 * Behaviour (server side):
 *  - Sits near the cast position and does NOT move.
 *  - DOT: every tick, living entities within {@link #EFFECT_RADIUS} are set on
 *    fire and take a small magic damage tick, and every other tick nether fire
 *    is placed on empty spots next to flammable blocks in the area.
 *  - Countdown: after {@link #DEFAULT_LIFETIME} ticks it explodes with the power
 *    of 5 beds.
 *  - Mercy: when it explodes, a burst of {@link #STAR_DUST_COUNT} star-dust
 *    particles is emitted outward from the center.
 *
 * Client side: renders a simple pulsing "neutron star" core via
 * {@link CollabsingNeutronStarRenderer}.
 */
public class CollabsingNeutronStar extends Projectile {

    private static final int DEFAULT_LIFETIME = 200; // ticks before the collapse
    private static final double EFFECT_RADIUS = 6.0;
    private static final float TICK_DAMAGE = 2.0f;
    private static final int ENTITY_FIRE_SECONDS = 5;
    private static final int FIRE_ATTEMPTS = 6;

    private static final float BED_POWER = 5.0f; // "power of 5 beds"
    private static final int BED_COUNT = 5;
    /**
     * 5.0f * 5 gives an explosion power of 25.0f.
     */
    private static final float EXPLOSION_POWER = BED_POWER * BED_COUNT;

    private static final int STAR_DUST_COUNT = 160;
    private static final int STAR_DUST_TICKS = 10;
    private static final double STAR_DUST_RADIUS = 16.0;

    /**
     * Kept in synced entity data rather than a plain field so the renderer can read the countdown
     * for its collapse visuals.
     */
    private static final EntityDataAccessor<Integer> TIME_LEFT =
            SynchedEntityData.m_135353_(CollabsingNeutronStar.class, EntityDataSerializers.f_135028_);

    public CollabsingNeutronStar(EntityType<? extends CollabsingNeutronStar> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TIME_LEFT, DEFAULT_LIFETIME);
    }

    public int getTimeUntilCollapse() {
        return this.f_19804_.m_135370_(TIME_LEFT);
    }

    public void setTimeUntilCollapse(int ticks) {
        this.f_19804_.m_135381_(TIME_LEFT, ticks);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("TimeLeft", getTimeUntilCollapse());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // A tag without the key keeps the default of 200 ticks from the data definition.
        if (compound.m_128441_("TimeLeft")) {
            setTimeUntilCollapse(compound.m_128451_("TimeLeft"));
        }
    }

    // --- Standard projectile plumbing ---

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_20147_() {
        return true;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // The star never deals direct hit damage; its effect comes from the DOT
        // aura and the collapse explosion.
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stationary: keep the cast position and never drift.
        this.m_20256_(Vec3.f_82478_);

        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }

        // Subtle burning core so the star is always visibly "alive".
        server.m_8767_(Particle_Registery.NETHER_FIRE_FLAME.get(),
                this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 4, 0.5, 0.5, 0.5, 0.02);

        // Damage over time + light the area on fire.
        burnEntities(server);
        // Ignition runs every other tick, so 6 random tries happen per two ticks. A try that fails
        // its checks is not retried.
        if (this.f_19797_ % 2 == 0) {
            igniteBlocks(server);
        }

        // Count down to the collapse.
        int left = getTimeUntilCollapse() - 1;
        // Writing the decremented value back keeps the client's copy of the countdown current.
        // With the default of 200, the collapse fires on the 200th server tick.
        setTimeUntilCollapse(left);
        // The check is <= 0 rather than == 0, so a loaded value of 0 or below still collapses on
        // the next tick instead of counting down forever.
        if (left <= 0) {
            collapse(server);
        }
    }

    private void burnEntities(ServerLevel server) {
        Entity cause = this.m_19749_();
        AABB area = this.m_20191_().m_82400_(EFFECT_RADIUS);
        // The box query is a cube of half-side 6. The squared-distance check (36) trims it to a
        // sphere without a square root. When the owner is null, e != cause excludes nobody.
        List<LivingEntity> nearby = server.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && e != cause && e.m_20280_(this) <= EFFECT_RADIUS * EFFECT_RADIUS);
        for (LivingEntity entity : nearby) {
            entity.m_20254_(ENTITY_FIRE_SECONDS);
            entity.m_6469_(server.m_269111_().m_269104_(this, cause), TICK_DAMAGE);
        }
    }

    private void igniteBlocks(ServerLevel server) {
        BlockState fire = RegisteryItems_Blocks.NETHER_FIRE.get().m_49966_();
        BlockPos center = this.m_20183_();
        // With r = 6 each bound is 13, and subtracting r centres the offset on the star. Fire
        // tries therefore cover a 13-block cube, while entity damage uses a sphere.
        int r = (int) EFFECT_RADIUS;
        for (int i = 0; i < FIRE_ATTEMPTS; i++) {
            BlockPos pos = center.m_7918_(
                    this.f_19796_.m_188503_(r * 2 + 1) - r,
                    this.f_19796_.m_188503_(r * 2 + 1) - r,
                    this.f_19796_.m_188503_(r * 2 + 1) - r);
            if (!server.m_46859_(pos)) continue;
            // Only place fire where it is actually attached to something flammable.
            boolean attached = false;
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = pos.m_121945_(dir);
                BlockState neighborState = server.m_8055_(neighbor);
                if (neighborState.isFlammable(server, neighbor, dir.m_122424_())) {
                    attached = true;
                    break;
                }
            }
            if (attached && fire.m_60710_(server, pos)) {
                server.m_46597_(pos, fire);
            }
        }
    }

    private void collapse(ServerLevel server) {
        double x = this.m_20185_();
        // The same +0.5 lift is used for the particles, the explosion and the renderer's core, so
        // they line up.
        double y = this.m_20186_() + 0.5;
        double z = this.m_20189_();

        // The big finale: a block-breaking, fire-causing explosion scaled to 5 beds of power.
        server.m_255391_(this, x, y, z, EXPLOSION_POWER, true, Level.ExplosionInteraction.BLOCK);

        // Mercy: a burst of star-dust particles from the center outward.
        spawnStarDust(server, x, y, z);

        server.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.5F);
        this.m_146870_();
    }

    private void spawnStarDust(ServerLevel server, double x, double y, double z) {
        // Directions are spread evenly over a sphere using the golden angle.
        double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));
        double speed = 1.6;
        for (int i = 0; i < STAR_DUST_COUNT; i++) {
            // dy steps evenly from 1 - 1/160 = 0.99375 down to -0.99375, and never reaches the
            // poles exactly. ring keeps (dx, dy, dz) at unit length.
            double dy = 1.0 - (2.0 * i + 1.0) / STAR_DUST_COUNT;
            double ring = Math.sqrt(1.0 - dy * dy);
            double theta = goldenAngle * i;
            double dx = Math.cos(theta) * ring;
            double dz = Math.sin(theta) * ring;

            // With a count of 0 the offsets act as the direction and the last value as speed.
            server.m_8767_(
                Particle_Registery.STAR_DUST.get(),
                x, y, z,
                0,
                dx, dy, dz,
                speed
            );
        }
    }
}
