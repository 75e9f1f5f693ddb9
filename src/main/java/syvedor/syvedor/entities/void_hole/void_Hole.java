/*
 * Grows a hollow sphere outward from where the entity stands, one layer every ten server ticks,
 * and removes itself once the radius passes the maximum. On each layer step it damages living
 * entities within the current radius other than the owner. It turns the non-air blocks of that
 * shell into void blocks tagged with the layer number, drops spikes across the disc below, and
 * rewrites the biome cells inside the radius. The radius is synced entity data and starts at 1.
 * Between steps the owner is pulled back whenever it strays outside that radius, and the XP level
 * raises shell and spike damage.
 */
package syvedor.syvedor.entities.void_hole;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.PalettedContainerRO;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import syvedor.syvedor.blocks.void_block;
import syvedor.syvedor.entities.Spike.SpikeEntity;
import syvedor.syvedor.registeries.ModConfig;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Entities;
import syvedor.syvedor.util.MultipartTargets;

public class void_Hole extends Entity {


    /**
     * Layers 1 through 32 are built; the step that reads 33 discards the entity, which is the
     * 330th counted server tick at ten ticks per layer.
     */
    private static final int MAX_RADIUS = 32;
    private static final int TICKS_PER_LAYER = 10;
    /**
     * Adds to both shell and spike damage; setXpLevel clamps it, but loading from a tag assigns it
     * directly.
     */
    private int xpLevel = 0;
    private static final int PARTICLES_PER_TICK = 4;
    private static final int BASE_SPIKE_COUNT = 10;
    private static final int SPIKE_RANDOM_BONUS = 10;
    /**
     * Spike count grows linearly with the radius being built; see spawnSpikesInRadius for the full
     * formula.
     */
    private static final int SPIKE_INCREASE_PER_LAYER = 7;

    /**
     * Held as synced entity data rather than a field, so the client-side copy follows the server's
     * value; always accessed through getCurrentRadius and setCurrentRadius.
     */
    private static final EntityDataAccessor<Integer> DATA_CURRENT_RADIUS =
            SynchedEntityData.m_135353_(void_Hole.class, EntityDataSerializers.f_135028_);

    /**
     * Counts server ticks since the last layer and is saved, so a reload resumes mid-interval
     * instead of restarting it.
     */
    private int ticksSinceLastLayer = 0;
    /**
     * Only the UUID is kept; getOwner resolves it again on every call, so an owner that is not
     * loaded simply yields null.
     */
    @Nullable private UUID ownerUUID = null;

    /**
     * If this key is missing from the biome registry, replaceBiomeInRadius returns without
     * touching any chunk.
     */
    private static final ResourceKey<Biome> VOID_BIOME_KEY =
            ResourceKey.m_135785_(Registries.f_256952_,
                    new ResourceLocation("syvedor", "void_consumed"));

    public void_Hole(EntityType<?> type, Level level) {
        super((EntityType<void_Hole>) type, level);
        // Marks the entity as not colliding with blocks.
        this.f_19794_ = true;
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner != null ? owner.m_20148_() : null;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    @Nullable
    public Entity getOwner() {
        // Resolution happens only on the server; on the client, with no owner set, or when no
        // loaded entity in this level has the UUID, the result is null.
        if (this.ownerUUID != null && !this.m_9236_().m_5776_()) {
            return ((ServerLevel)this.m_9236_()).m_8791_(this.ownerUUID);
        }
        return null;
    }
    private double getLimit() {
        return ModConfig.SCALING_LIMIT_MULTIPLIER.get();
    }
    public void setXpLevel(int xpLevel) {
        // Clamps to the range 0 to 100 times the configured multiplier, truncated; with a
        // multiplier of 1.5 the cap is 150, so 200 becomes 150 and -3 becomes 0.
        this.xpLevel = Math.max(0, Math.min(xpLevel, (int)(100 * getLimit())));
    }

    public int getXpLevel() {
        return this.xpLevel;
    }

    @Override
    protected void m_8097_() {
        // Starting value 1 means the first layer built is the radius-1 shell.
        this.f_19804_.m_135372_(DATA_CURRENT_RADIUS, 1);
    }

    private int getCurrentRadius() {
        return this.f_19804_.m_135370_(DATA_CURRENT_RADIUS);
    }

    private void setCurrentRadius(int radius) {
        this.f_19804_.m_135381_(DATA_CURRENT_RADIUS, radius);
    }

    private void replaceBiomeInRadius(ServerLevel serverLevel, int radius) {
        Registry<Biome> biomeRegistry = serverLevel.m_9598_().m_175515_(Registries.f_256952_);
        Holder<Biome> voidBiome = biomeRegistry.m_203636_(VOID_BIOME_KEY).orElse(null);
        if (voidBiome == null) return;

        BlockPos center = this.m_20183_();
        int minX = center.m_123341_() - radius;
        int maxX = center.m_123341_() + radius;
        // Only Y is clamped, to the level's build range; X and Z spans are used as computed.
        int minY = Math.max(serverLevel.m_141937_(), center.m_123342_() - radius);
        int maxY = Math.min(serverLevel.m_151558_() - 1, center.m_123342_() + radius);
        int minZ = center.m_123343_() - radius;
        int maxZ = center.m_123343_() + radius;

        Set<ChunkAccess> touchedChunks = new HashSet<>();
        // Distances are compared squared, which avoids a square root per cell.
        double radiusSq = (double) radius * radius;

        // Biomes are stored per 4x4x4 cell, so iterate in cell coordinates
        for (int qx = minX >> 2; qx <= maxX >> 2; qx++) {
            for (int qy = minY >> 2; qy <= maxY >> 2; qy++) {
                for (int qz = minZ >> 2; qz <= maxZ >> 2; qz++) {
                    // Cell coordinates map back to the cell's minimum corner: block X 13 gives qx
                    // 3 and blockX 12, while -5 gives qx -2 and blockX -8, because >> rounds
                    // toward negative infinity.
                    int blockX = qx << 2;
                    int blockY = qy << 2;
                    int blockZ = qz << 2;
                    // Only that corner is tested, so a cell is converted whenever its corner lies
                    // within the radius, even if most of the cell lies outside.
                    double distSq = center.m_123331_(new BlockPos(blockX, blockY, blockZ));
                    if (distSq > radiusSq) continue;

                    ChunkAccess chunk = serverLevel.m_6325_(blockX >> 4, blockZ >> 4);
                    int sectionIndex = chunk.m_151564_(blockY);
                    // Skips cells whose Y falls outside this chunk's sections.
                    if (sectionIndex < 0 || sectionIndex >= chunk.m_151559_()) continue;

                    LevelChunkSection section = chunk.m_183278_(sectionIndex);
                    PalettedContainerRO<Holder<Biome>> biomesRO = section.m_187996_();
                    // Writing requires the concrete PalettedContainer; any other read-only view
                    // leaves that cell unchanged.
                    if (!(biomesRO instanceof PalettedContainer)) continue;

                    @SuppressWarnings("unchecked")
                    PalettedContainer<Holder<Biome>> biomes = (PalettedContainer<Holder<Biome>>) biomesRO;

                    // Index within the section's 4x4x4 biome grid; for blockX -8 it is (-2) & 3 =
                    // 2.
                    int localX = (blockX >> 2) & 3;
                    int localY = (blockY >> 2) & 3;
                    int localZ = (blockZ >> 2) & 3;

                    biomes.m_156470_(localX, localY, localZ, voidBiome);
                    // Flags the chunk as unsaved so the new biome is written out with it.
                    chunk.m_8092_(true);
                    touchedChunks.add(chunk);
                }
            }
        }

        if (!touchedChunks.isEmpty()) {
            // The set gives each touched chunk once, passed to the chunk map in a single batch
            // after every cell is written.
            serverLevel.m_7726_().f_8325_.m_274524_(new ArrayList<>(touchedChunks));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Absent keys read back as 0.
        this.setCurrentRadius(tag.m_128451_("CurrentRadius"));
        this.ticksSinceLastLayer = tag.m_128451_("TicksSinceLastLayer");
        if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
        this.xpLevel = tag.m_128451_("XpLevel");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("CurrentRadius", this.getCurrentRadius());
        tag.m_128405_("TicksSinceLastLayer", this.ticksSinceLastLayer);
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);
        tag.m_128405_("XpLevel", this.xpLevel);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public void m_20242_(boolean p_20243_) {
        super.m_20242_(false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is zeroed every tick, on both sides, so the hole never drifts.
        this.m_20334_(0, 0, 0);

        // The rest of the tick runs only on the server.
        if (this.m_9236_().m_5776_()) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        Entity owner = this.getOwner();
        if (owner != null) {
            holdEntityInside(owner);
        }

        spawnParticles(serverLevel);

        this.ticksSinceLastLayer++;
        // The radius check comes before building, so radius 32 is still built and the following
        // step discards the entity. The shell, spikes and biome all use the same radius, and it
        // increments only afterwards.
        if (this.ticksSinceLastLayer >= TICKS_PER_LAYER) {
            this.ticksSinceLastLayer = 0;
            int radius = getCurrentRadius();
            if (radius > MAX_RADIUS) {
                this.m_146870_();
                return;
            }
            placeSphereShell(radius);
            spawnSpikesInRadius(serverLevel, radius);
            replaceBiomeInRadius(serverLevel, radius);

            setCurrentRadius(radius + 1);
        }
    }

    private void spawnParticles(ServerLevel serverLevel) {
        for (int i = 0; i < PARTICLES_PER_TICK; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
            // Particles start on a ring 0.6 to 2.1 blocks out, within a quarter block above or
            // below the centre.
            double spawnR = 0.6 + serverLevel.f_46441_.m_188500_() * 1.5;

            double sx = this.m_20185_() + Math.cos(angle) * spawnR;
            double sy = this.m_20186_() + (serverLevel.f_46441_.m_188500_() - 0.5D) * 0.5D;
            double sz = this.m_20189_() + Math.sin(angle) * spawnR;

            double dx = this.m_20185_() - sx;
            double dz = this.m_20189_() - sz;
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 0.01) { dx /= len; dz /= len; }

            double speed = 0.04 + serverLevel.f_46441_.m_188500_() * 0.04;
            // The vector is the inward unit direction at speed plus its perpendicular (dz, -dx) at
            // half speed, giving a swirl; the vertical part draws toward the centre height.
            double vx = dx * speed + dz * speed * 0.5D;
            double vy = (this.m_20186_() - sy) * 0.04D;
            double vz = dz * speed + (-dx) * speed * 0.5D;

            serverLevel.m_8767_(
                    Particle_Registery.GNAW.get(),
                    sx, sy, sz, 0, vx, vy, vz, 0.0
            );

            // A second particle starts 0.5 blocks out along the same angle, with an outward and
            // upward vector.
            double bx = this.m_20185_() + Math.cos(angle) * 0.5D;
            double by = this.m_20186_() + (serverLevel.f_46441_.m_188500_() - 0.5D) * 0.5D;
            double bz = this.m_20189_() + Math.sin(angle) * 0.5D;

            double outSpeed = 0.05 + serverLevel.f_46441_.m_188500_() * 0.1;
            serverLevel.m_8767_(
                    Particle_Registery.GNAW.get(),
                    bx, by, bz, 0,
                    Math.cos(angle) * outSpeed,
                    0.05 + serverLevel.f_46441_.m_188500_() * 0.08,
                    Math.sin(angle) * outSpeed,
                    0.0
            );
        }
    }

    private void holdEntityInside(Entity entity) {
        double radius = getCurrentRadius();
        double dx = entity.m_20185_() - this.m_20185_();
        double dy = entity.m_20186_() - this.m_20186_();
        double dz = entity.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Pushes only when the entity is outside the radius, with strength growing with the
        // overshoot: radius 5 at distance 9 gives 0.15 + 4 × 0.05 = 0.35 added toward the centre
        // each tick.
        if (dist > radius && dist > 0.01) {
            double overflow = dist - radius;
            double strength = 0.15 + overflow * 0.05;
            double nx = dx / dist;
            double ny = dy / dist;
            double nz = dz / dist;

            entity.m_20256_(
                    entity.m_20184_().m_82520_(-nx * strength, -ny * strength, -nz * strength)
            );
        }
    }
    private void placeSphereShell(int radius) {
        // With radius 4 and XP level 10 this gives 1 + 2 + 2 = 5.
        float damage = 1.0f + (radius * 0.5f) + (this.xpLevel * 0.2f);
        AABB damageBB = new AABB(
                this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );
        // The box is a cube; the predicate trims it to the sphere using each entity's distance to
        // this one and always excludes the owner.
        MultipartTargets.livingIn(this.m_9236_(), damageBB, (entity) -> {
            if (ownerUUID != null && entity.m_20148_().equals(ownerUUID)) return false;
            return entity.m_20270_(this) <= radius;
        }).forEach((entity) -> {
            entity.m_6469_(this.m_9236_().m_269111_().m_287172_(), damage);
        });
        BlockPos center = this.m_20183_();
        List<BlockPos> shellBlocks = new ArrayList<>();
        // A shell offset qualifies when its distance lies in (radius - 1, radius]. For radius 3
        // that includes (3,0,0) at 3 and (2,2,0) at about 2.83, but not (2,0,0) at 2. For radius 1
        // it yields only the six face neighbours, since the centre's 0 is not above 0.
        double rOuter = (double) radius;
        double rInner = (double) (radius - 1);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    double dist = Math.sqrt((double)(dx * dx + dy * dy + dz * dz));
                    if (dist <= rOuter && dist > rInner) {
                        shellBlocks.add(center.m_7918_(dx, dy, dz));
                    }
                }
            }
        }
        // Placement runs from the lowest Y upward.
        shellBlocks.sort(Comparator.comparingInt(Vec3i::m_123342_));
        BlockState sphereState = RegisteryItems_Blocks.VOID_BLOCK.get()
                .m_49966_()
                .m_61124_(void_block.GENERATION, radius);

        for (BlockPos pos : shellBlocks) {
            // Only non-air positions are replaced, so the shell follows existing terrain and open
            // air stays empty.
            if (!this.m_9236_().m_8055_(pos).m_60795_()) {
                this.m_9236_().m_7731_(pos, sphereState, 3);
            }
        }
    }

    private void spawnSpikesInRadius(ServerLevel serverLevel, int radius) {
        Entity owner = this.getOwner();
        // For radius 5 this is 10 + (0 to 9) + 35, so 45 to 54 spikes.
        int spikeCount = BASE_SPIKE_COUNT + serverLevel.f_46441_.m_188503_(SPIKE_RANDOM_BONUS) + radius * SPIKE_INCREASE_PER_LAYER;
        // With radius 4 and XP level 10 this gives 12 + 2 + 1 = 15.
        float spikeDamage = 12f + (radius * 0.5f) + (this.xpLevel * 0.1f);

        for (int i = 0; i < spikeCount; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Distance is uniform in [0, radius), so spikes are denser per area near the centre.
            double distance = serverLevel.f_46441_.m_188500_() * radius;

            double cx = this.m_20185_() + Math.cos(angle) * distance;
            double cz = this.m_20189_() + Math.sin(angle) * distance;

            int startY = (int) Math.floor(this.m_20186_());
            int groundY = startY;

            // Scans down from the hole's block Y to the level's minimum for the first solid block
            // and stands the spike on top of it; if none is found, it stays at the hole's own Y.
            for (int y = startY; y >= serverLevel.m_141937_(); y--) {
                BlockPos pos = new BlockPos((int) Math.floor(cx), y, (int) Math.floor(cz));
                if (serverLevel.m_8055_(pos).m_280296_()) {
                    groundY = y + 1;
                    break;
                }
            }

            // The owner is cast to LivingEntity; when no owner resolves, null is passed through.
            SpikeEntity spike = new SpikeEntity(
                    Registery_Entities.SPIKE_ENTITY.get(),
                    serverLevel,
                    (LivingEntity) owner,
                    spikeDamage
            );

            float randomYaw = serverLevel.f_46441_.m_188501_() * 360f;
            // Pitch is 0 and yaw random.
            spike.m_7678_(cx, groundY, cz, randomYaw, 0f);

            serverLevel.m_7967_(spike);
        }
    }
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet to add the entity on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
