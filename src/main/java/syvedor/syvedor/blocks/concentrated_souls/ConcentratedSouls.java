/*
 * Keeps a block's FORMED property in step with a fixed 7x13x7 pattern of blocks around it and,
 * while formed, links it to the nearest SoulInfuser within 32 blocks. The LAYERS text is parsed
 * once into STRUCTURE, a list of offsets from this block; findMissingPart walks that list for the
 * server tick, the right-click report and isStructureValid. Link state sits in a static map keyed
 * by level and position: serverTick fills or clears it, updateLink rescans every RESCAN_INTERVAL
 * ticks and draws the particle ray, and the removal override drops the entry once another block
 * takes the position. Client animate ticks only add ambience for formed states.
 */
package syvedor.syvedor.blocks.concentrated_souls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.blocks.soul_inuser.SoulInfuser;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * The Soul Tower core block.
 * <p>
 * The tower is a 7x13x7 structure centred on this block, described as 13
 * horizontal layer patterns from the bottom up.
 * <p>
 * Materials:
 * <ul>
 *   <li>{@code B} soulfused_blackstone_bricks</li>
 *   <li>{@code G} soul_fused_gold_plate</li>
 *   <li>{@code D} soul_fused_diamond_plate</li>
 *   <li>{@code A} must be air</li>
 * </ul>
 * {@code .} and {@code S} (this block) are not checked.
 */
public class ConcentratedSouls extends BaseEntityBlock {
    /** True while the full structure is present around the block. */
    public static final BooleanProperty FORMED = BooleanProperty.m_61465_("formed");

    /**
     * Used only while FORMED is false; a formed tower runs on LINK_INTERVAL instead, so its
     * structure is re-checked every 5 ticks rather than every 20.
     */
    private static final int CHECK_INTERVAL = 20; // ticks between structure checks
    private static final boolean DEBUG_CHAT = true; // enables debugBroadcast
    private static final double DEBUG_RANGE = 48.0;
    /**
     * Returned as the block's shape: a centred cube spanning 4 to 12 of the 16 units on each axis,
     * so half a block wide.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4, 4, 4, 12, 12, 12);

    // The 13 horizontal layer patterns (index 0 = bottom). Each string is a row
    // along X, and the rows run along Z.
    private static final String[][] LAYERS = {
            { ".......", "..BGB..", ".BGGGB.", ".GGGGG.", ".BGGGB.", "..BGB..", "......." },
            { ".......", "..BGB..", ".BGDGB.", ".GDDDG.", ".BGDGB.", "..BGB..", "......." },
            { ".......", "..BGB..", ".BDDDB.", ".GDDDG.", ".BDDDB.", "..BGB..", "......." },
            { ".......", "..BGB..", ".BADAB.", ".GDDDG.", ".BADAB.", "..BGB..", "......." },
            { ".......", "..GAG..", ".GAAAG.", ".AAAAA.", ".GAAAG.", "..GAG..", "......." },
            { ".......", "..AAA..", ".AAAAA.", ".AAAAA.", ".AAAAA.", "..AAA..", "......." },
            { ".......", "..AAA..", ".AAAAA.", ".AASAA.", ".AAAAA.", "..AAA..", "......." },
            { ".......", "..AAA..", ".AAAAA.", ".AAAAA.", ".AAAAA.", "..AAA..", "......." },
            { ".......", "..GAG..", ".GAAAG.", ".AAAAA.", ".GAAAG.", "..GAG..", "......." },
            { ".......", "..BGB..", ".BADAB.", ".GDDDG.", ".BADAB.", "..BGB..", "......." },
            { ".......", "..BGB..", ".BDDDB.", ".GDDDG.", ".BDDDB.", "..BGB..", "......." },
            { ".......", "..BGB..", ".BGDGB.", ".GDDDG.", ".BGDGB.", "..BGB..", "......." },
            { ".......", "..BGB..", ".BGGGB.", ".GGGGG.", ".BGGGB.", "..BGB..", "......." },
    };

    /**
     * The 'S' in LAYERS sits at layer 6, row 3, column 3, and these values shift every pattern
     * cell so this block is offset (0,0,0); for example the centre 'G' of the bottom layer, at
     * x=3, y=0, z=3, becomes offset (0,-6,0).
     */
    private static final int ORIGIN_X = 3; // column of this block within a row
    private static final int ORIGIN_Y = 6; // layer of this block
    private static final int ORIGIN_Z = 3; // row of this block within a layer

    /**
     * Part.isAir compares by reference to this instance, so only parts built from this constant
     * count as air, even though it is equal to other air identifiers.
     */
    private static final ResourceLocation AIR         = new ResourceLocation("minecraft", "air");
    private static final ResourceLocation BRICKS      = new ResourceLocation("syvedor", "soulfused_blackstone_bricks");
    private static final ResourceLocation GOLD        = new ResourceLocation("syvedor", "soul_fused_gold_plate");
    private static final ResourceLocation DIAMOND     = new ResourceLocation("syvedor", "soul_fused_diamond_plate");

    /**
     * Built bottom layer first, then row by row along Z and column by column along X;
     * findMissingPart reports the first failing part in that order, so the lowest problem is the
     * one shown.
     */
    private static final List<Part> STRUCTURE = buildStructure();
    /**
     * Air cells are dropped here so the particle and formation effects only work around the bricks
     * and plates.
     */
    private static final List<Part> SOLID_PARTS = STRUCTURE.stream().filter(p -> !p.isAir()).toList();

    private static List<Part> buildStructure() {
        List<Part> parts = new ArrayList<>();
        for (int y = 0; y < LAYERS.length; y++) {
            for (int z = 0; z < LAYERS[y].length; z++) {
                String row = LAYERS[y][z];
                for (int x = 0; x < row.length(); x++) {
                    // '.' and 'S' fall into the default branch and become null, so those cells add
                    // no Part and are never checked.
                    ResourceLocation id = switch (row.charAt(x)) {
                        case 'B' -> BRICKS;
                        case 'G' -> GOLD;
                        case 'D' -> DIAMOND;
                        case 'A' -> AIR;
                        default -> null;
                    };
                    if (id != null) parts.add(new Part(x - ORIGIN_X, y - ORIGIN_Y, z - ORIGIN_Z, id));
                }
            }
        }
        return parts;
    }

    @Nullable
    private static Part findMissingPart(BlockGetter level, BlockPos center) {
        // Returns the first part that fails and stops there, or null once every part matches.
        for (Part part : STRUCTURE) {
            BlockPos p = center.m_7918_(part.dx(), part.dy(), part.dz());
            BlockState actualState = level.m_8055_(p);
            // Solid parts are matched by registry key only, so any state of the required block is
            // accepted; air parts use the state's own test rather than comparing keys.
            boolean ok = part.isAir()
                    ? actualState.m_60795_()
                    : part.blockId().equals(ForgeRegistries.BLOCKS.getKey(actualState.m_60734_()));
            if (!ok) return part;
        }
        return null;
    }

    public static boolean isStructureValid(BlockGetter level, BlockPos center) {
        return findMissingPart(level, center) == null;
    }

    private static Component describeMissing(Part part, BlockPos center) {
        BlockPos p = center.m_7918_(part.dx(), part.dy(), part.dz());
        // A solid part reads, for example, "Missing syvedor:soul_fused_gold_plate at 10 58 -4"; an
        // air part leaves out the block id and reads "Must be air: at 10 64 -4".
        return Component.m_237113_((part.isAir() ? "Must be air: " : "Missing ")
                + (part.isAir() ? "" : part.blockId() + " ") + "at " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_());
    }

    private static void debugBroadcast(ServerLevel level, BlockPos pos, Component message) {
        // Players are tested against the range from their own block position, so anyone within
        // DEBUG_RANGE blocks of pos gets the message.
        if (!DEBUG_CHAT) return;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20183_().m_123314_(pos, DEBUG_RANGE)) player.m_213846_(message);
        }
    }

    public ConcentratedSouls(BlockBehaviour.Properties properties) {
        super(properties);
        // New placements start unformed; the first server check that finds the full pattern flips
        // FORMED to true.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FORMED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FORMED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ConcentratedSoulsEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * Per-tower link state, stored per level (levels are held weakly) and
     * keyed by tower position.
     */
    private static final class Link {
        /** Nearest infuser inside the link range, found via a cached scan. */
        @Nullable BlockPos target;
        /** Game time of the next scan for the nearest infuser. */
        long nextScan;
    }

    private static final int LINK_RANGE = 32;
    /** Game ticks between link updates on a formed tower. */
    private static final int LINK_INTERVAL = 5;
    /** Game ticks between scans for the nearest infuser. */
    private static final int RESCAN_INTERVAL = 100;
    /** Distance in blocks between particles along the link ray. */
    private static final double LINK_SPACING = 1.0;

    /**
     * The outer map is synchronized and drops levels that are no longer referenced, but the
     * per-level HashMaps are not synchronized and rely on being touched from that level's tick.
     */
    private static final Map<Level, Map<BlockPos, Link>> LINKS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private static Link linkOf(Level level, BlockPos pos) {
        // The key is the result of m_7949_, the same call scanForInfuser uses to take its result
        // out of the reused mutable position, so the map never holds the mutable instance.
        return LINKS.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(pos.m_7949_(), k -> new Link());
    }

    private static void clearLink(Level level, BlockPos pos) {
        Map<BlockPos, Link> map = LINKS.get(level);
        // Nothing happens when the level has no map yet or the position has no entry.
        if (map != null) map.remove(pos);
    }

    /** The infuser this tower currently points at, if any. */
    @Nullable
    public static BlockPos getLinkedInfuser(Level level, BlockPos pos) {
        Map<BlockPos, Link> map = LINKS.get(level);
        Link link = map == null ? null : map.get(pos);
        return link == null ? null : link.target;
    }

    /** Nearest infuser within the link range, searching only loaded chunks. */
    @Nullable
    private static BlockPos scanForInfuser(ServerLevel level, BlockPos center) {
        int r = LINK_RANGE;
        // The vertical range is clamped to the level's build limits, so a tower near the bottom
        // scans from the lowest valid Y instead of below it.
        int minY = Math.max(level.m_141937_(), center.m_123342_() - r);
        int maxY = Math.min(level.m_151558_() - 1, center.m_123342_() + r);
        BlockPos best = null;
        // The best distance starts at r*r = 1024, so a block only counts if its distance value is
        // within that bound; using <= below means a later block at an equal distance replaces an
        // earlier one.
        double bestDist = r * (double) r;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Chunk bounds come from shifting by 4; for centre x=100 and r=32 that gives chunks
        // 68>>4=4 through 132>>4=8, five columns of chunks.
        for (int cx = (center.m_123341_() - r) >> 4; cx <= (center.m_123341_() + r) >> 4; cx++) {
            for (int cz = (center.m_123343_() - r) >> 4; cz <= (center.m_123343_() + r) >> 4; cz++) {
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                // A null chunk is skipped rather than loaded, so the scan never forces chunk
                // loading and infusers in those chunks are never found.
                if (chunk == null) continue;
                // Each chunk's scan is clipped to both the search square and the chunk's 16
                // columns; with centre x=100, chunk 4 covers 64..79 and is scanned from 68 to 79.
                int x0 = Math.max(center.m_123341_() - r, cx << 4);
                int x1 = Math.min(center.m_123341_() + r, (cx << 4) + 15);
                int z0 = Math.max(center.m_123343_() - r, cz << 4);
                int z1 = Math.min(center.m_123343_() + r, (cz << 4) + 15);
                for (int x = x0; x <= x1; x++) {
                    for (int z = z0; z <= z1; z++) {
                        for (int y = minY; y <= maxY; y++) {
                            m.m_122178_(x, y, z);
                            if (!(chunk.m_8055_(m).m_60734_() instanceof SoulInfuser)) continue;
                            double dist = m.m_123331_(center);
                            if (dist <= bestDist) {
                                bestDist = dist;
                                // The mutable position is reused for every block, so the best
                                // match must be copied out before the loop moves it.
                                best = m.m_7949_();
                            }
                        }
                    }
                }
            }
        }
        return best;
    }

    private static void drawLink(ServerLevel level, BlockPos from, BlockPos to) {
        Vec3 a = Vec3.m_82512_(from);
        Vec3 b = Vec3.m_82512_(to);
        Vec3 diff = b.m_82546_(a);
        double len = diff.m_82553_();
        // Links shorter than 1.5 blocks between centres draw nothing.
        if (len < 1.5) return;
        Vec3 dir = diff.m_82490_(1.0 / len);
        // Particles run from 0.7 blocks after the tower's centre to 0.3 short of the infuser's;
        // for a length of 5 that places them at 0.7, 1.7, 2.7 and 3.7.
        for (double d = 0.7; d < len - 0.3; d += LINK_SPACING) {
            Vec3 p = a.m_82549_(dir.m_82490_(d));
            // With a count of 0 the three direction components are passed where offsets would go,
            // alongside a speed of 0.12, so each particle is aimed along the ray.
            level.m_8767_(ParticleTypes.f_123745_, p.f_82479_, p.f_82480_, p.f_82481_,
                    0, dir.f_82479_, dir.f_82480_, dir.f_82481_, 0.12);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block clears the link; changing FORMED keeps the same
        // block, so the entry survives.
        if (!state.m_60713_(newState.m_60734_())) clearLink(level, pos);
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /** Right-click tester: reports whether the tower is assembled, and why not. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The structure is only inspected on the server; the client still gets the same result
        // type so the click counts as handled on both sides.
        if (!level.f_46443_) {
            Part missing = findMissingPart(level, pos);
            if (missing == null) {
                player.m_213846_(Component.m_237113_("[Soul Tower] Structure is complete (formed="
                        + state.m_61143_(FORMED) + ", " + describeLink(level, pos) + ")"));
            } else {
                player.m_213846_(Component.m_237113_("[Soul Tower] Incomplete - ").m_7220_(describeMissing(missing, pos)));
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static String describeLink(Level level, BlockPos pos) {
        BlockPos target = getLinkedInfuser(level, pos);
        return target == null ? "no infuser linked"
                : "linked to infuser at " + target.m_123341_() + " " + target.m_123342_() + " " + target.m_123343_();
    }

    /** Chance per solid part and animate tick of emitting a soul particle. */
    private static final float PARTICLE_CHANCE = 0.06f;
    private static final int AMBIENT_SOUND_ODDS = 60;

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An unformed tower shows no particles and plays no sound.
        if (!state.m_61143_(FORMED)) return;
        for (Part part : SOLID_PARTS) {
            // Each solid part has a 6% chance per call, so roughly one in seventeen parts emits a
            // particle.
            if (random.m_188501_() >= PARTICLE_CHANCE) continue;
            BlockPos partPos = pos.m_7918_(part.dx(), part.dy(), part.dz());
            Direction dir = Direction.m_235672_(random);
            // The particle is only spawned when the neighbour on the chosen side passes the same
            // test used for air parts, which keeps it out of solid blocks.
            if (!level.m_8055_(partPos.m_121945_(dir)).m_60795_()) continue;
            // The 0.55 push puts the particle just past the chosen face; the two axes along that
            // face get a random spread of up to 0.45 blocks either way.
            double x = partPos.m_123341_() + 0.5 + dir.m_122429_() * 0.55 + (dir.m_122429_() == 0 ? (random.m_188500_() - 0.5) * 0.9 : 0);
            double y = partPos.m_123342_() + 0.5 + dir.m_122430_() * 0.55 + (dir.m_122430_() == 0 ? (random.m_188500_() - 0.5) * 0.9 : 0);
            double z = partPos.m_123343_() + 0.5 + dir.m_122431_() * 0.55 + (dir.m_122431_() == 0 ? (random.m_188500_() - 0.5) * 0.9 : 0);
            level.m_7106_(ParticleTypes.f_123746_, x, y, z, 0, 0.02 + random.m_188500_() * 0.02, 0);
        }
        // Half of the calls also add one particle near the core, jittered by up to 0.3 blocks on
        // each axis.
        if (random.m_188503_(2) == 0) {
            level.m_7106_(ParticleTypes.f_123745_,
                    pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.6,
                    pos.m_123342_() + 0.5 + (random.m_188500_() - 0.5) * 0.6,
                    pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.6, 0, 0.01, 0);
        }
        // One call in 60 plays the ambient sound, with pitch between 0.8 and 1.2.
        if (random.m_188503_(AMBIENT_SOUND_ODDS) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    SoundEvents.f_12404_, SoundSource.BLOCKS, 0.6f, 0.8f + random.m_188501_() * 0.4f, false);
        }
    }

    private static void playFormedEffects(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.5f, 0.7f);
        level.m_5594_(null, pos, SoundEvents.f_12404_, SoundSource.BLOCKS, 1.5f, 0.6f);
        // Each solid part gets one burst at most, on the first side in Direction.values() order
        // that passes the air test; parts with no such side get none.
        for (Part part : SOLID_PARTS) {
            BlockPos partPos = pos.m_7918_(part.dx(), part.dy(), part.dz());
            for (Direction dir : Direction.values()) {
                if (!level.m_8055_(partPos.m_121945_(dir)).m_60795_()) continue;
                level.m_8767_(ParticleTypes.f_123746_,
                        partPos.m_123341_() + 0.5 + dir.m_122429_() * 0.55,
                        partPos.m_123342_() + 0.5 + dir.m_122430_() * 0.55,
                        partPos.m_123343_() + 0.5 + dir.m_122431_() * 0.55, 2, 0.25, 0.25, 0.25, 0.03);
                break;
            }
        }
        level.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 40, 0.4, 0.4, 0.4, 0.08);
    }

    private static void playBrokenEffects(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.5f, 0.7f);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 30, 0.4, 0.4, 0.4, 0.02);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is only returned on the server; the client gets null and runs no tick for
        // this block entity.
        if (level.f_46443_) return null;
        return m_152132_(type,
                RegisteryItems_Blocks.CONCENTRATED_SOULS_ENTITY.get(),
                (blockLevel, blockPos, blockState, blockEntity) ->
                        serverTick((ServerLevel) blockLevel, blockPos, blockState));
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        boolean formed = state.m_61143_(FORMED);
        // Formed towers update often so the link stays live; unformed towers
        // only poll the structure.
        int interval = formed ? LINK_INTERVAL : CHECK_INTERVAL;
        // Adding the position's long value to the game time spreads towers over different ticks;
        // floorMod keeps the result non-negative for negative sums, so a check happens exactly one
        // tick in every interval.
        if (Math.floorMod(level.m_46467_() + pos.m_121878_(), (long) interval) != 0) return;
        // Only inspect the structure while its whole volume is loaded, so
        // unloaded blocks are not misread.
        BlockPos min = pos.m_7918_(-ORIGIN_X, -ORIGIN_Y, -ORIGIN_X);
        BlockPos max = pos.m_7918_(ORIGIN_X, LAYERS.length - 1 - ORIGIN_Y, ORIGIN_X);
        if (level.m_46832_(min, max)) {
            Part missing = findMissingPart(level, pos);
            boolean valid = missing == null;
            // The state is written only when the result changes, so the sounds and particles play
            // once per transition rather than every check.
            if (valid != formed) {
                level.m_7731_(pos, state.m_61124_(FORMED, valid), 3);
                formed = valid;
                if (valid) {
                    playFormedEffects(level, pos);
                } else {
                    playBrokenEffects(level, pos);
                }
            }
        }
        // When the volume is not loaded the stored FORMED value decides, so a formed tower keeps
        // its link while part of it is unloaded.
        if (formed) {
            updateLink(level, pos);
        } else {
            clearLink(level, pos);
        }
    }

    /** Re-validates the link, rescans periodically, and draws the connection. */
    private static void updateLink(ServerLevel level, BlockPos pos) {
        Link link = linkOf(level, pos);
        long now = level.m_46467_();
        // The linked infuser can be destroyed or chunk-unloaded between scans.
        if (link.target != null && (!level.m_46749_(link.target)
                || !(level.m_8055_(link.target).m_60734_() instanceof SoulInfuser))) {
            link.target = null;
            link.nextScan = 0;
        }
        if (now >= link.nextScan) {
            link.target = scanForInfuser(level, pos);
            // A failed scan also waits RESCAN_INTERVAL ticks, so a newly built infuser can take up
            // to 100 ticks to be picked up.
            link.nextScan = now + RESCAN_INTERVAL;
        }
        if (link.target != null) {
            drawLink(level, pos, link.target);
            // Register this tower with the linked infuser.
            SoulInfuser.registerTower(level, link.target, pos);
        }
    }

    /**
     * Offsets are relative to the tower block, in the range -3..3 horizontally and -6..6
     * vertically.
     */
    private record Part(int dx, int dy, int dz, ResourceLocation blockId) {
        boolean isAir() {
            return blockId == AIR;
        }
    }
}
