package syvedor.syvedor.entities.projeciles.spear.vulcanic;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Vulcanic Spear entity.
 * <p>
 * Vulcanic variant: the spear stops at the impact point and cracks the ground
 * with lava. After a short delay it erupts in a pillar of explosions, damages
 * nearby entities and rains several waves of {@link LargeFireball} projectiles
 * from above.
 * <p>
 * Plain variant: detonates with explosion power 5 on impact.
 */
public class VulcanicSpear extends Projectile {

    // ── Synced entity data ─────────────────────────────────────────────
    /** Whether this spear is the vulcanic variant. */
    private static final EntityDataAccessor<Boolean> DATA_VULCANIC =
            SynchedEntityData.m_135353_(VulcanicSpear.class, EntityDataSerializers.f_135035_);

    // ── Constants ──────────────────────────────────────────────────────
    /** Ticks between spear landing and vulcanic explosion. */
    private static final int VULCAN_DELAY_TICKS = 40; // 2 seconds

    private static final float BASE_DAMAGE = 300.0F;
    private static final float DAMAGE_FALLOFF_PER_BLOCK = 0.25F;

    /** Pillar explosion radius and height. */
    private static final int PILLAR_RADIUS = 1; // 3x3
    /**
     * Sets the pillar loop height, the damage box height and the burst particle spread.
     */
    private static final int PILLAR_HEIGHT = 50;

    /** Number of fireballs to spawn per wave. */
    private static final int MIN_FIREBALLS = 10;
    /**
     * Inclusive bound: nextInt(MAX − MIN + 1) yields 10–20.
     */
    private static final int MAX_FIREBALLS = 20;

    /** Explosion power for the plain variant. */
    private static final float BED_EXPLOSION_POWER = 5.0f;

    /** Lava crack radius from impact. */
    private static final int LAVA_CRACK_RADIUS = 20;

    // ── State ──────────────────────────────────────────────────────────
    private int vulcanTimer = 0;
    /**
     * Saved to NBT and decides whether a tick runs flight or the post-impact sequence.
     */
    private boolean hasImpacted = false;

    // ── Fireball wave spawning ─────────────────────────────────────────
    private static final int FIREBALL_WAVE_COUNT = 10;
    private static final int MIN_TICKS_BETWEEN_WAVES = 10;
    /**
     * Inclusive bound, used as nextInt(11) + 10.
     */
    private static final int MAX_TICKS_BETWEEN_WAVES = 20;
    private int fireballWaveIndex = 0;
    private int waveTickTimer = 0;
    private boolean isSpawningWaves = false;

    // ══════════════════════════════════════════════════════════════════
    //  Construction & Entity Data
    // ══════════════════════════════════════════════════════════════════

    public VulcanicSpear(EntityType<? extends VulcanicSpear> type, Level level) {
        super(type, level);
    }

    public VulcanicSpear(EntityType<? extends VulcanicSpear> type, Level level,
                         LivingEntity shooter) {
        super(type, level);
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    @Override
    protected void m_8097_() {
        // Defaults to false, so a spear is the plain variant unless setVulcanic(true) is called.
        this.f_19804_.m_135372_(DATA_VULCANIC, false);
    }

    public void setVulcanic(boolean vulcanic) {
        this.f_19804_.m_135381_(DATA_VULCANIC, vulcanic);
    }

    public boolean isVulcanic() {
        return this.f_19804_.m_135370_(DATA_VULCANIC);
    }

    // ══════════════════════════════════════════════════════════════════
    //  NBT Persistence
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsVulcanic", isVulcanic());
        tag.m_128379_("HasImpacted", hasImpacted);
        tag.m_128405_("VulcanTimer", vulcanTimer);
        tag.m_128379_("SpawningWaves", isSpawningWaves);
        tag.m_128405_("FireballWaveIndex", fireballWaveIndex);
        tag.m_128405_("WaveTickTimer", waveTickTimer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setVulcanic(tag.m_128471_("IsVulcanic"));
        hasImpacted = tag.m_128471_("HasImpacted");
        vulcanTimer = tag.m_128451_("VulcanTimer");
        isSpawningWaves = tag.m_128471_("SpawningWaves");
        fireballWaveIndex = tag.m_128451_("FireballWaveIndex");
        waveTickTimer = tag.m_128451_("WaveTickTimer");
    }

    // ══════════════════════════════════════════════════════════════════
    //  Tick — Flight, Collision, and Vulcanic Detonation
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Trail particles (server-side)
        spawnFlameParticles();

        // Before impact the spear moves and tests for hits. After impact only the vulcanic variant
        // has work left, because the plain variant is discarded in onImpact.
        if (!hasImpacted) {
            applyPhysics();
            checkCollision();
        } else if (isVulcanic()) {
            // Vulcanic delay before fireball waves
            vulcanTimer++;
            // Uses == so the pillar fires exactly once. vulcanTimer keeps counting past 40 while
            // the waves run.
            if (vulcanTimer == VULCAN_DELAY_TICKS) {
                performVulcanExplosion();
                // Start the fireball wave sequence
                isSpawningWaves = true;
                fireballWaveIndex = 0;
                // Starts at 1 so the decrement just below brings it to 0 and the first wave spawns
                // on the same tick as the pillar.
                waveTickTimer = 1; // spawn first wave immediately
            }

            // Spawn fireball waves over time
            if (isSpawningWaves) {
                waveTickTimer--;
                if (waveTickTimer <= 0) {
                    spawnFireballWave();
                    fireballWaveIndex++;
                    if (fireballWaveIndex >= FIREBALL_WAVE_COUNT) {
                        // Remove the spear after the last wave
                        this.m_146870_();
                    } else {
                        // nextInt(11) yields 0..10, so the gap is 10..20 ticks. The 9 gaps put the
                        // last wave 90–180 ticks after the pillar.
                        waveTickTimer = MIN_TICKS_BETWEEN_WAVES
                                + this.f_19796_.m_188503_(MAX_TICKS_BETWEEN_WAVES - MIN_TICKS_BETWEEN_WAVES + 1);
                    }
                }
            }
        }
        // Non-vulcanic impact already triggered BED explosion in checkCollision
    }

    // ── Physics & Movement ─────────────────────────────────────────────

    private void applyPhysics() {
        // Velocity is added to the position as is, with no drag. After impact it is zero, but this
        // is no longer called then anyway.
        Vec3 vel = this.m_20184_();
        this.m_6034_(
            this.m_20185_() + vel.f_82479_,
            this.m_20186_() + vel.f_82480_,
            this.m_20189_() + vel.f_82481_
        );
    }

    private void checkCollision() {
        // Impact is decided on the server only, so hasImpacted and the lava are set there.
        if (this.m_9236_().m_5776_()) return;

        // Check if spear hit solid block
        BlockPos hitPos = this.m_20183_();
        // Only the block containing the spear after this tick's move is tested. Blocks crossed
        // within one step are not.
        if (this.m_9236_().m_8055_(hitPos).m_60804_(this.m_9236_(), hitPos)) {
            onImpact(hitPos);
            return;
        }

        // Check entity collision
        AABB hitBox = this.m_20191_().m_82400_(0.5);
        // The box is widened by 0.5. Any living, non-owner entity in it triggers impact at the
        // spear's own block.
        List<LivingEntity> hits = this.m_9236_().m_6443_(
                LivingEntity.class, hitBox,
                e -> e != this.m_19749_() && e.m_6084_());
        if (!hits.isEmpty()) {
            onImpact(this.m_20183_());
        }
    }

    /**
     * hasImpacted is set first so later ticks stop moving and colliding.
     */
    private void onImpact(BlockPos hitPos) {
        this.hasImpacted = true;
        // Zero velocity keeps the spear at the impact point for the delay and pins the pillar
        // position.
        this.m_20256_(Vec3.f_82478_);

        // The plain variant explodes once and is removed the same tick.
        if (!isVulcanic()) {
            // Power 5 explosion that breaks blocks
            this.m_9236_().m_255391_(
                    this.m_19749_(),
                    m_20185_(), m_20186_(), m_20189_(),
                    BED_EXPLOSION_POWER,
                    true,
                    Level.ExplosionInteraction.BLOCK
            );
            // Remove immediately — non-vulcanic is a single explosion
            this.m_146870_();
        } else {
            // Place lava cracks at impact site
            placeLavaCracks(hitPos);
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Vulcan Explosion — Fire pillar with burst particles
    // ══════════════════════════════════════════════════════════════════

    /**
     * Performs the vulcanic pillar explosion after the landing delay.
     * Creates a column of particles from the impact point upward,
     * with explosions every 5 blocks along the column.
     *
     * <ul>
     *   <li><b>3x3 columns, 50-block height</b> — pillar</li>
     *   <li><b>Explosions every 5 blocks</b> — power 2, block breaking</li>
     *   <li><b>Damage</b> — 300 base * 0.75^(Manhattan distance), split evenly between two damage sources</li>
     *   <li><b>Particles</b> — along the entire column</li>
     * </ul>
     */
    private void performVulcanExplosion() {
        // Runs only on the server. Explosions, damage and particles all go through the
        // ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Velocity was zeroed at impact, so this is still the impact block when the delay ends.
        BlockPos impactPos = this.m_20183_();
        int explosionInterval = 5;
        float pillarExplosionPower = 2.0f;

        // Build the pillar column from the impact point (y=0 relative) upward
        for (int yOffset = 0; yOffset < PILLAR_HEIGHT; yOffset++) {
            // True for offsets 0, 5, …, 45: 10 layers × 9 columns gives 90 explosions of power 2.
            boolean shouldExplode = (yOffset % explosionInterval == 0);

            for (int dx = -PILLAR_RADIUS; dx <= PILLAR_RADIUS; dx++) {
                for (int dz = -PILLAR_RADIUS; dz <= PILLAR_RADIUS; dz++) {
                    double px = impactPos.m_123341_() + dx + 0.5;
                    double py = impactPos.m_123342_() + yOffset + 0.5;
                    double pz = impactPos.m_123343_() + dz + 0.5;

                    // Particles at every pillar position
                    serverLevel.m_8767_(
                            ParticleTypes.f_123756_,
                            px, py, pz,
                            3, 0.1, 0.2, 0.1, 0.5
                    );

                    // Explosion every 5 blocks along the column
                    if (shouldExplode) {
                        serverLevel.m_255391_(
                                this.m_19749_(),
                                px, py, pz,
                                pillarExplosionPower,
                                true,
                                Level.ExplosionInteraction.BLOCK
                        );
                    }
                }
            }
        }

        // Damage entities in a 50-block horizontal radius around the pillar
        int entityRadius = 50;
        // This is a square box, not a circle: 101 × 101 blocks around the impact, from 5 below it
        // to PILLAR_HEIGHT + 5 above it.
        AABB damageArea = new AABB(
                impactPos.m_123341_() - entityRadius, impactPos.m_123342_() - 5, impactPos.m_123343_() - entityRadius,
                impactPos.m_123341_() + entityRadius, impactPos.m_123342_() + PILLAR_HEIGHT + 5, impactPos.m_123343_() + entityRadius
        );
        // Only the owner is excluded.
        List<LivingEntity> nearby = serverLevel.m_6443_(
                LivingEntity.class, damageArea,
                e -> e != this.m_19749_()
        );

        DamageSources damageSources = serverLevel.m_269111_();
        for (LivingEntity entity : nearby) {
            // Distance is taken between block positions and clamped to at least 1, so the most one
            // entity can take is 300 × 0.75 = 225. At distance 4 the multiplier is 0.75^4 ≈ 0.316,
            // giving about 94.9 total, or 47.5 per source.
            double distance = Math.max(1.0, entity.m_20183_().m_123333_(impactPos));
            float distanceMultiplier = (float) Math.pow(0.75, distance);
            float totalDamage = 300.0f * distanceMultiplier;
            // Half the damage from each source, resetting invulnerability in between
            entity.f_19802_ = 0;
            entity.m_6469_(damageSources.m_269549_(), totalDamage * 0.50f);
            entity.f_19802_ = 0;
            entity.m_6469_(damageSources.m_269233_(), totalDamage * 0.50f);

            // Visual feedback on hit entities
            serverLevel.m_8767_(
                    ParticleTypes.f_123756_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                    8 + (int)(distanceMultiplier * 12), 0.3, entity.m_20206_() * 0.5, 0.3, 0.15
            );
        }

        // Burst particles scattered across the area
        RandomSource rng = serverLevel.f_46441_;
        for (int i = 0; i < 60; i++) {
            // Offsets fall in [-50, 50) on each horizontal axis, matching the damage box.
            double bx = impactPos.m_123341_() + rng.m_188500_() * entityRadius * 2 - entityRadius;
            double by = impactPos.m_123342_() + rng.m_188500_() * PILLAR_HEIGHT;
            double bz = impactPos.m_123343_() + rng.m_188500_() * entityRadius * 2 - entityRadius;
            serverLevel.m_8767_(
                    ParticleTypes.f_123756_,
                    bx, by, bz,
                    1, 0.2, 0.3, 0.2, 0.08
            );
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Lava Cracks — Jagged LAVA placement near impact (vulcanic)
    // ══════════════════════════════════════════════════════════════════

    /**
     * Places LAVA in crack-like patterns outward from the impact point.
     * <p>
     * Uses spokes at slightly randomized angles, with diagonal steps filled in
     * so each spoke stays connected. Sparse rings and random branch cracks make
     * the pattern look organic and volcanic. Lava is placed on top of the
     * surface found near each position.
     */
    private void placeLavaCracks(BlockPos center) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        RandomSource rng = serverLevel.f_46441_;

        // ── Main crack spokes ──
        // 8-12 spokes at irregular angles
        int spokeCount = 8 + rng.m_188503_(5); // 8-12 spokes

        // Always place center
        placeLavaIfValid(serverLevel, center);

        for (int spoke = 0; spoke < spokeCount; spoke++) {
            // Base angle with random offset for irregularity
            double baseAngle = (2.0 * Math.PI * spoke) / spokeCount;
            double angleJitter = rng.m_188500_() * 0.3 - 0.15; // ±0.15 rad
            double currentAngle = baseAngle + angleJitter;

            // 10–20 steps. The maximum equals LAVA_CRACK_RADIUS.
            int spokeLength = 10 + rng.m_188503_(11); // 10-20 blocks
            BlockPos spokeStart = center;

            for (int step = 1; step <= spokeLength; step++) {
                // Rounding a ray to whole cells can produce diagonal moves or repeat the previous
                // cell.
                int dx = (int) Math.round(Math.cos(currentAngle) * step);
                int dz = (int) Math.round(Math.sin(currentAngle) * step);

                BlockPos location = center.m_7918_(dx, 0, dz);
                placeLavaIfValid(serverLevel, location);

                // Fill in gaps between steps for connected appearance
                if (location.m_123341_() != spokeStart.m_123341_() && location.m_123343_() != spokeStart.m_123343_()) {
                    // Diagonal step — fill one neighbor
                    BlockPos fill = rng.m_188499_()
                            ? new BlockPos(location.m_123341_(), location.m_123342_(), spokeStart.m_123343_())
                            : new BlockPos(spokeStart.m_123341_(), location.m_123342_(), location.m_123343_());
                    // Filling one of the two orthogonal neighbours makes consecutive lava cells
                    // share an edge instead of touching only at a corner.
                    placeLavaIfValid(serverLevel, fill);
                }

                // Tracks the previous cell so the next step can detect a diagonal move.
                spokeStart = location;

                // Random small branch off the spoke
                if (rng.m_188501_() < 0.20f) {
                    // A branch leaves 45°–75° to either side of the spoke, starting from the
                    // current step's cell.
                    double branchAngle = currentAngle
                            + (rng.m_188499_() ? 1 : -1) * (Math.PI / 4 + rng.m_188500_() * Math.PI / 6);
                    int branchLen = 2 + rng.m_188503_(4); // 2-5 blocks
                    for (int bs = 1; bs <= branchLen; bs++) {
                        int bx = dx + (int) Math.round(Math.cos(branchAngle) * bs);
                        int bz = dz + (int) Math.round(Math.sin(branchAngle) * bs);
                        placeLavaIfValid(serverLevel, center.m_7918_(bx, 0, bz));
                    }
                }
            }
        }

        // ── Connecting rings ──
        // Place sparse rings between spokes to fill the pattern
        int ringStep = Math.max(3, LAVA_CRACK_RADIUS / 5);
        // ringStep is max(3, 20 / 5) = 4, giving rings at radii 4, 8, 12, 16 and 20. Each ring
        // tries 16–24 points.
        for (int ringR = ringStep; ringR <= LAVA_CRACK_RADIUS; ringR += ringStep) {
            int pointCount = spokeCount * 2;
            for (int pt = 0; pt < pointCount; pt++) {
                // Only place at sparse intervals (skip some for gaps)
                if (rng.m_188501_() > 0.60f) continue; // 60% chance to place — more gaps
                double angle = (2.0 * Math.PI * pt) / pointCount;
                int rx = (int) Math.round(Math.cos(angle) * ringR);
                int rz = (int) Math.round(Math.sin(angle) * ringR);
                placeLavaIfValid(serverLevel, center.m_7918_(rx, 0, rz));
            }
        }
    }

    /**
     * Places LAVA on top of the highest solid block near the target position.
     */
    private void placeLavaIfValid(ServerLevel level, BlockPos target) {
        // Every target keeps the center's Y, so the surface search always spans impact Y + 15 down
        // to Y − 30.
        BlockPos surfacePos = findSurface(level, target.m_123341_(), target.m_123342_(), target.m_123343_());
        if (surfacePos != null) {
            // Overwrites whatever occupies the cell above the solid block. Flag 3 updates
            // neighbours and sends the change to clients.
            level.m_7731_(surfacePos, Blocks.f_49991_.m_49966_(), 3);
        }
    }

    /**
     * Finds the highest solid surface block near the given horizontal position.
     * Returns the position ABOVE the solid block (the lava goes on top).
     */
    private BlockPos findSurface(ServerLevel level, int x, int startY, int z) {
        // Scan downward from startY + 15 to startY - 30
        int scanTop = startY + 15;
        int scanBottom = startY - 30;

        // Scans top-down, so the first solid block found is the highest one in the 46-block
        // window. Returns null if none is found, and no lava is placed.
        for (int sy = scanTop; sy >= scanBottom; sy--) {
            BlockPos check = new BlockPos(x, sy, z);
            if (level.m_8055_(check).m_60804_(level, check)) {
                // Place lava on top of this solid block
                return check.m_7494_();
            }
        }
        return null;
    }

    // ══════════════════════════════════════════════════════════════════
    //  Fireball Wave — Raining large fireballs
    // ══════════════════════════════════════════════════════════════════

    /**
     * Spawns a wave of {@link LargeFireball} projectiles 50 to 60 blocks above
     * the spear. Fireballs are positioned within 40 blocks horizontally and
     * fired downward with a random spread of up to 15 degrees. 20% of them
     * spawn directly above the caster, and 4% are aimed straight at the caster.
     */
    private void spawnFireballWave() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        RandomSource rng = serverLevel.f_46441_;
        // When the owner is missing or not living, both caster-related chances are skipped and the
        // fireballs have no owner.
        LivingEntity caster = this.m_19749_() instanceof LivingEntity lo ? lo : null;

        // 10–20 fireballs per wave, so 100–200 over the 10 waves.
        int totalFireballs = MIN_FIREBALLS + rng.m_188503_(MAX_FIREBALLS - MIN_FIREBALLS + 1);

        for (int i = 0; i < totalFireballs; i++) {
            // The offsets form a square of [-40, 40) on each axis. They are drawn even when the
            // above-caster branch ignores them.
            double offsetX = (rng.m_188500_() * 80.0) - 40.0;
            double offsetZ = (rng.m_188500_() * 80.0) - 40.0;
            // Height is always measured from the spear's Y, including for fireballs placed above
            // the caster.
            double offsetY = 50.0 + rng.m_188500_() * 10.0;
            double spawnX, spawnZ;

            // This 20% roll is independent of the 4% aim roll below.
            if (caster != null && rng.m_188501_() < 0.20f) {
                // Spawns directly above the caster
                spawnX = caster.m_20185_();
                spawnZ = caster.m_20189_();
            } else {
                // Random fireball — spawns around the spear
                spawnX = this.m_20185_() + offsetX;
                spawnZ = this.m_20189_() + offsetZ;
            }

            double spawnY = this.m_20186_() + offsetY;

            // Large fireball with explosion power 2
            LargeFireball fireball;
            if (caster != null) {
                fireball = new LargeFireball(serverLevel, caster, 0, 0, 0, 2);
            } else {
                fireball = new LargeFireball(EntityType.f_20463_, serverLevel);
                CompoundTag powerTag = new CompoundTag();
                powerTag.m_128405_("ExplosionPower", 2);
                fireball.m_7378_(powerTag);
            }
            fireball.m_6034_(spawnX, spawnY, spawnZ);

            // Spread cone of up to 15 degrees around the downward axis
            double angX = (rng.m_188500_() * 30.0 - 15.0) * (Math.PI / 180.0);
            double angZ = (rng.m_188500_() * 30.0 - 15.0) * (Math.PI / 180.0);

            double dx, dy, dz;
            // Aims at the caster's position from the fireball's spawn point.
            if (caster != null && rng.m_188501_() < 0.04f) {
                // 4% chance to aim straight at the caster
                dx = caster.m_20185_() - spawnX;
                dy = caster.m_20186_() - spawnY;
                dz = caster.m_20189_() - spawnZ;
            } else {
                // Cone rotation from downward axis
                dx = Math.sin(angX);
                dy = -Math.cos(angX) * Math.cos(angZ);
                dz = Math.sin(angZ);
            }

            // Normalize
            double mag = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Only the aimed case can come out near zero length, when a fireball spawns at the
            // caster's position. Its power fields are then left as constructed (0, 0, 0).
            if (mag > 0.001) {
                // Speed 0.8–1.2 is written into the three power fields along the normalized
                // direction.
                double speed = 0.8 + rng.m_188500_() * 0.4;
                fireball.f_36813_ = (dx / mag) * speed;
                fireball.f_36814_ = (dy / mag) * speed;
                fireball.f_36815_ = (dz / mag) * speed;
            }

            serverLevel.m_7967_(fireball);
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Visuals
    // ══════════════════════════════════════════════════════════════════

    private void spawnFlameParticles() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 1–4 trail particles each tick, both in flight and after landing.
        int count = 1 + serverLevel.f_46441_.m_188503_(4);
        serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                count, 0.1, 0.1, 0.1, 0.02
        );
    }

    // ══════════════════════════════════════════════════════════════════
    //  Collision, Rendering & Hit Override
    // ══════════════════════════════════════════════════════════════════

    @Override
    public boolean m_5603_(Entity entity) {
        return entity != this.m_19749_() && entity.m_6084_();
    }

    /**
     * Left empty so hit results from the superclass do nothing. Impacts come only from
     * checkCollision.
     */
    @Override
    protected void m_6532_(HitResult result) {
        // Block-based hits handled in tick().
    }

    // ── Render distance ────────────────────────────────────────────────
    @Override
    public boolean m_6783_(double distance) {
        // The average bounding-box edge × 10 is scaled by 64 and the view scale, then compared
        // squared against distance. A NaN size falls back to 1.
        double size = this.m_20191_().m_82309_() * 10.0;
        if (Double.isNaN(size)) {
            size = 1.0;
        }
        size *= 64.0 * this.m_20150_();
        return distance < size * size;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }
}
