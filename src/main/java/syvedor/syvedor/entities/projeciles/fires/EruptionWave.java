/*
 * A server-side ground wave that erupts flames at a new point every two ticks, along a straight
 * horizontal line from its fixed spawn position. Step n lies n × STEP_DISTANCE along dir, with one
 * eruption point, or three side by side when enhanced. Each eruption finds standing ground, then
 * spawns particles and a sound. It also damages and launches living entities the owner is not
 * allied with, each at most once per wave. The wave ends after MAX_STEPS steps, or on a step where
 * no point finds ground. Stationary mode erupts once in place and then ends.
 */
package syvedor.syvedor.entities.projeciles.fires;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.util.MultipartTargets;

public class EruptionWave extends Entity {

    private static final int STEP_INTERVAL = 2;
    private static final int MAX_STEPS = 12;
    private static final double STEP_DISTANCE = 1.6;

    private boolean stationary;
    public void setStationary(boolean stationary) { this.stationary = stationary; }

    @Nullable private UUID ownerUUID;
    private Vec3 dir = Vec3.f_82478_;
    private boolean enhanced;
    private int step = 0;
    /**
     * UUIDs of every entity this wave has already damaged. The set is shared across all steps and
     * side points, so overlapping boxes never hit the same entity twice.
     */
    private final Set<UUID> alreadyHit = new HashSet<>();

    public EruptionWave(EntityType<? extends EruptionWave> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public EruptionWave(EntityType<? extends EruptionWave> type, Level level,
                        LivingEntity owner, Vec3 direction, boolean enhanced) {
        this(type, level);
        this.ownerUUID = owner.m_20148_();
        // The vertical part is dropped and the rest normalized, so dir is a unit horizontal vector
        // and each step advances exactly STEP_DISTANCE.
        this.dir = new Vec3(direction.f_82479_, 0, direction.f_82481_).m_82541_();
        this.enhanced = enhanced;
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    @Override protected void m_8097_() {}

    public void m_8119_() {
        super.m_8119_();
        // Ground checks, effects and damage all run on the server; client copies do nothing here.
        if (m_9236_().f_46443_) return;

        if (stationary) {
            erupt(m_20182_());
            m_146870_();
            return;
        }

        if (f_19797_ % STEP_INTERVAL != 0) return;
        // The limit is checked before the increment, so steps 1 to 12 each erupt and removal
        // happens on the following interval.
        if (step >= MAX_STEPS) { m_146870_(); return; }
        step++;

        // Example: with dir (1,0,0) and step 3, the centre is 4.8 ahead. Side is then (0,0,1), so
        // the enhanced points sit 1.3 to either side.
        Vec3 center = m_20182_().m_82549_(dir.m_82490_(step * STEP_DISTANCE));
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        boolean any = false;
        double[] offsets = enhanced ? new double[]{-1.3, 0, 1.3} : new double[]{0};
        for (double off : offsets) {
            any |= erupt(center.m_82549_(side.m_82490_(off)));
        }
        // A step where no point finds ground ends the wave.
        if (!any) m_146870_();
    }

    /**
     * Scans downward at p's x and z, starting from the entity's own y rather than p's. It returns
     * the position above the first block that passes the upward-face check and whose upper
     * neighbour has an empty shape, or null. Normal waves check y+1 down to y−2 (4 blocks);
     * stationary ones check y+3 down to y−7 (11 blocks).
     */
    @Nullable
    private BlockPos findGround(Vec3 p) {
        int depth = stationary ? 8 : 4;
        BlockPos start = BlockPos.m_274561_(p.f_82479_,
                m_20186_() + (stationary ? 3 : 1), p.f_82481_);
        for (int i = 0; i < depth + (stationary ? 3 : 0); i++) {
            BlockPos pos = start.m_6625_(i);
            if (m_9236_().m_8055_(pos).m_60783_(m_9236_(), pos, Direction.UP)
                    && m_9236_().m_8055_(pos.m_7494_()).m_60812_(m_9236_(), pos.m_7494_()).m_83281_()) {
                return pos.m_7494_();
            }
        }
        return null;
    }

    private boolean erupt(Vec3 point) {
        BlockPos ground = findGround(point);
        if (ground == null) return false;

        ServerLevel server = (ServerLevel) m_9236_();
        Vec3 c = Vec3.m_82539_(ground);
        Entity owner = ownerUUID == null ? null : server.m_8791_(ownerUUID);

        // Seven layers, at heights 0 to 3 in steps of 0.5, build a flame column.
        for (double h = 0; h <= 3.0; h += 0.5) {
            server.m_8767_(ParticleTypes.f_123744_, c.f_82479_, c.f_82480_ + h, c.f_82481_,
                    6, 0.3, 0, 0.3, 0.05);
        }
        server.m_8767_(ParticleTypes.f_123756_, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_,
                4, 0.3, 0.2, 0.3, 0);
        server.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_,
                SoundEvents.f_11874_, SoundSource.PLAYERS, 0.8F, 0.8F);

        // The hit box is 2.4 wide, or 3.2 when enhanced, and runs from 0.5 below c to 3 above it.
        double r = enhanced ? 1.6 : 1.2;
        AABB box = new AABB(c.f_82479_ - r, c.f_82480_ - 0.5, c.f_82481_ - r,
                c.f_82479_ + r, c.f_82480_ + 3.0, c.f_82481_ + r);

        for (LivingEntity e : MultipartTargets.livingIn(
                server, box, this::isHostileToOwner)) {
            if (!alreadyHit.add(e.m_20148_())) continue;
            e.m_6469_(server.m_269111_().m_269104_(this, owner), enhanced ? 7f : 5f);
            e.m_20254_(4);
            e.m_20256_(e.m_20184_().m_82520_(0, 0.9, 0));
            e.f_19864_ = true;
        }
        // Returns true whenever ground was found, even if nothing was hit, so the wave keeps
        // travelling.
        return true;
    }

    /**
     * With no owner UUID, every live entity qualifies. The owner itself never qualifies, and if
     * the owner is not loaded everyone else does. Otherwise an entity is excluded when
     * owner.m_7307_(e) is true.
     */
    private boolean isHostileToOwner(LivingEntity e) {
        if (!e.m_6084_()) return false;
        if (ownerUUID == null) return true;
        if (e.m_20148_().equals(ownerUUID)) return false;
        Entity owner = ((ServerLevel) m_9236_()).m_8791_(ownerUUID);
        return owner == null || !owner.m_7307_(e);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        // The direction is read back as saved, with y fixed at 0.
        dir = new Vec3(tag.m_128459_("DirX"), 0, tag.m_128459_("DirZ"));
        enhanced = tag.m_128471_("Enhanced");
        // Step is restored so a reloaded wave continues from where it stopped rather than
        // restarting.
        step = tag.m_128451_("Step");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128347_("DirX", dir.f_82479_);
        tag.m_128347_("DirZ", dir.f_82481_);
        tag.m_128379_("Enhanced", enhanced);
        tag.m_128405_("Step", step);
    }
}
