/*
 * A fire block whose state tracks an age, a spread budget, an aggressive flag and which of five
 * faces to draw. Placement, neighbor updates and ticks all rebuild the state through computeState,
 * which resets age and spread, so each caller copies those two values back. A tick reschedules
 * itself every 2 to 5 ticks, ages the fire, and, when aggressive, spawns children with one less
 * spread beside it and in a jump box, then destroys adjacent consumable blocks. Non-aggressive
 * fire standing on the void block is exempt from the rain roll and from burning out at full age.
 */
package syvedor.syvedor.pyromancies.newfires;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class VoidFire extends BaseFireBlock {

    /**
     * Spread budget of a fresh fire. Each child gets one less, so a chain from a budget of 5
     * produces children at 4, 3, 2, 1 and 0, and a fire at 0 never spreads.
     */
    public static final int MAX_SPREAD = 5;

    public static final IntegerProperty AGE = BlockStateProperties.f_61410_;
    /**
     * Allowed range is 0 to MAX_SPREAD, and computeState clamps any requested value into it.
     */
    public static final IntegerProperty SPREAD = IntegerProperty.m_61631_("spread", 0, MAX_SPREAD);
    public static final BooleanProperty AGGRESSIVE = BooleanProperty.m_61465_("aggressive");
    public static final BooleanProperty NORTH = PipeBlock.f_55148_;
    public static final BooleanProperty EAST  = PipeBlock.f_55149_;
    public static final BooleanProperty SOUTH = PipeBlock.f_55150_;
    public static final BooleanProperty WEST  = PipeBlock.f_55151_;
    public static final BooleanProperty UP    = PipeBlock.f_55152_;

    // Timing
    private static final int TICK_DELAY_MIN = 2;
    /**
     * nextDelay adds a random value from 0 to 3 to the minimum, giving a delay of 2 to 5 ticks.
     */
    private static final int TICK_DELAY_RANGE = 4;

    private static final int NEIGHBOR_CHANCE = 5; // aggressive neighbor spread: 1 / N
    private static final int JUMP_CHANCE = 20;    // aggressive jump start:  1 / N
    private static final int JUMP_RANGE = 4;      // aggressive horizontal range
    /**
     * The jump box spans dx and dz from -4 to 4 and dy from -1 to 5, which is 9 by 7 by 9
     * positions, 566 once the fire's own position is excluded.
     */
    private static final int JUMP_RANGE_UP = 5;

    private static final int BURN_CHANCE = 2;     // aggressive fuel eater: 1 / N

    /**
     * Floor on contact damage. The 0.5% of max health term only exceeds it above 200 max health,
     * for example 400 max health gives 2.0.
     */
    private static final float CONTACT_DAMAGE = 1.0F;

    // =========================================================================
    // CONSTRUCTOR / STATE
    // =========================================================================

    public VoidFire(BlockBehaviour.Properties props) {
        super(props, 1.0F);
        // Default state is age 0, full spread budget, non-aggressive and no faces shown.
        // computeState starts from this state every time.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AGE, 0)
                .m_61124_(SPREAD, MAX_SPREAD)
                .m_61124_(AGGRESSIVE, false)
                .m_61124_(NORTH, false)
                .m_61124_(EAST, false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST, false)
                .m_61124_(UP, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE, SPREAD, AGGRESSIVE, NORTH, EAST, SOUTH, WEST, UP);
    }

    @Override
    protected boolean m_7599_(BlockState state) {
        return true;
    }

    // =========================================================================
    // BURNABILITY / APPEARANCE RULE
    // =========================================================================

    public static boolean isBurnable(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);

        // Air, any fire block and any position holding a non-empty fluid are never fuel, and
        // neither is the void block.
        if (state.m_60795_() || state.m_60734_() instanceof BaseFireBlock) return false;
        if (!state.m_60819_().m_76178_()) return false;
        if (state.m_60713_(RegisteryItems_Blocks.VOID_BLOCK.get())) return false;

        return true;
    }

    /**
     * Calm fire defers to isBurnable. Aggressive fire applies the same air, fire and fluid
     * exclusions but not the void-block one, so it can also consume the void block.
     */
    private static boolean canConsume(BlockGetter level, BlockPos pos, boolean aggressive) {
        if (!aggressive) {
            return isBurnable(level, pos);
        }

        BlockState state = level.m_8055_(pos);

        if (state.m_60795_() || state.m_60734_() instanceof BaseFireBlock) return false;

        return state.m_60819_().m_76178_();
    }

    /**
     * Looks only at the block directly beneath pos.
     */
    private static boolean isOnVoidBlock(BlockGetter level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60713_(RegisteryItems_Blocks.VOID_BLOCK.get());
    }

    /**
     * Checks all six directions including down, unlike the face calculation in computeState, which
     * skips down.
     */
    private static boolean hasBurnableNeighbor(BlockGetter level, BlockPos pos, boolean aggressive) {
        for (Direction dir : Direction.values()) {
            if (canConsume(level, pos.m_121945_(dir), aggressive)) return true;
        }

        return false;
    }

    /**
     * Builds the state from the default, so age returns to 0 and spread returns to 5 unless the
     * caller sets them again. On a floor whose top face is sturdy, all faces stay false. Otherwise
     * each of the four horizontal faces and up is set true when the block there is consumable in
     * this fire's mode.
     */
    public BlockState computeState(BlockGetter level, BlockPos pos, boolean aggressive) {
        BlockState state = this.m_49966_().m_61124_(AGGRESSIVE, aggressive);
        BlockPos below = pos.m_7495_();

        // Resting on a solid floor: no side faces are shown
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
            return state;
        }

        for (Direction dir : Direction.values()) {
            // The state defines no down face property, since only the five listed in the builder
            // exist, so setting one would fail.
            if (dir == Direction.DOWN) continue;

            state = state.m_61124_(
                    PipeBlock.f_55154_.get(dir),
                    canConsume(level, pos.m_121945_(dir), aggressive)
            );
        }

        return state;
    }

    /**
     * Clamps the requested spread into range, for example -1 becomes 0 and 7 becomes 5.
     */
    public BlockState computeState(BlockGetter level, BlockPos pos, int spread, boolean aggressive) {
        return computeState(level, pos, aggressive)
                .m_61124_(SPREAD, Math.max(0, Math.min(MAX_SPREAD, spread)));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Fire placed directly is never aggressive and keeps the default full budget of 5.
        return computeState(ctx.m_43725_(), ctx.m_8083_(), false);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction f, BlockState fs, LevelAccessor level, BlockPos pos, BlockPos fp) {
        // A fire that can no longer survive here turns into the default state of Blocks.f_50016_.
        if (!m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }

        boolean aggressive = state.m_61143_(AGGRESSIVE);

        // Recomputes the faces for the new surroundings, then restores age and spread, because
        // computeState reset them.
        return computeState(level, pos, aggressive)
                .m_61124_(AGE, state.m_61143_(AGE))
                .m_61124_(SPREAD, state.m_61143_(SPREAD));
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();

        // The fire survives on a sturdy top face below, or else only while some neighbor in any of
        // the six directions is consumable in its mode.
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) return true;

        return hasBurnableNeighbor(level, pos, state.m_61143_(AGGRESSIVE));
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Damage is applied on the server only and equals max(1.0, max health × 0.005).
        if (level.f_46443_) return;

        if (entity instanceof LivingEntity living) {
            float damage = Math.max(CONTACT_DAMAGE, living.m_21233_() * 0.005F);

            living.m_6469_(level.m_269111_().m_287172_(), damage);
        }
    }

    // =========================================================================
    // TICK
    // =========================================================================

    private int nextDelay(RandomSource random) {
        return TICK_DELAY_MIN + random.m_188503_(TICK_DELAY_RANGE);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Starts the tick loop when the block is placed. Each tick then schedules its successor.
        level.m_186460_(pos, this, this.nextDelay(level.f_46441_));
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Rescheduling happens before any early return, so a fire stopped by the game rule check
        // keeps ticking and resumes once the rule allows it.
        level.m_186460_(pos, this, this.nextDelay(random));

        boolean aggressive = state.m_61143_(AGGRESSIVE);

        // Calm fire does nothing while this game rule is false. Aggressive fire ignores the rule.
        if (!aggressive && !level.m_46469_().m_46207_(GameRules.f_46131_)) {
            return;
        }

        int age = state.m_61143_(AGE);
        int spread = state.m_61143_(SPREAD);

        // Non-aggressive fire resting on a void block burns forever.
        boolean safeSource = !aggressive && isOnVoidBlock(level, pos);

        // The removal chance grows with age, from 10% at age 0 to 40% at age 15, and applies only
        // when level.m_46758_(pos) holds.
        boolean rainCheck = !safeSource
                && level.m_46758_(pos)
                && random.m_188501_() < 0.1F + (age * 0.02F);

        if (!state.m_60710_(level, pos) || rainCheck) {
            level.m_7471_(pos, false);
            return;
        }

        if (age < 15) {
            // random.m_188503_(3) / 2 yields 0, 0 or 1, so age advances by one with a one-in-three
            // chance, capped at 15.
            int newAge = Math.min(15, age + random.m_188503_(3) / 2);

            state = computeState(level, pos, aggressive)
                    .m_61124_(AGE, newAge)
                    .m_61124_(SPREAD, spread);

            level.m_7731_(pos, state, 3);
        }

        // Children carry spread minus one. A calm fire on the void block never gets here anyway,
        // because this branch needs aggressive to be true.
        if (aggressive && !safeSource && spread > 0) {
            int childSpread = spread - 1;

            for (Direction dir : Direction.values()) {
                BlockPos neighbor = pos.m_121945_(dir);

                if (!canConsume(level, neighbor, aggressive)) continue;
                // Each consumable neighbor independently has a 1 in 5 chance. The child replaces
                // that block, starting at age 0 and flagged aggressive.
                if (random.m_188503_(NEIGHBOR_CHANCE) != 0) continue;

                BlockState fire = computeState(level, neighbor, childSpread, aggressive);

                if (fire.m_60710_(level, neighbor)) {
                    level.m_7731_(neighbor, fire, 3);
                }
            }

            for (int dx = -JUMP_RANGE; dx <= JUMP_RANGE; ++dx) {
                for (int dy = -1; dy <= JUMP_RANGE_UP; ++dy) {
                    for (int dz = -JUMP_RANGE; dz <= JUMP_RANGE; ++dz) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;

                        BlockPos jump = pos.m_7918_(dx, dy, dz);

                        // Only positions that test empty are considered. Each one has a 1 in 20
                        // chance and also needs a consumable neighbor.
                        if (!level.m_8055_(jump).m_60795_()) continue;
                        if (random.m_188503_(JUMP_CHANCE) != 0) continue;
                        if (!hasBurnableNeighbor(level, jump, aggressive)) continue;

                        // A jumped fire starts at half the parent's age, for example age 9 gives
                        // 4, so it reaches the final age sooner.
                        BlockState fire = computeState(level, jump, childSpread, aggressive)
                                .m_61124_(AGE, Math.min(15, age / 2));

                        if (fire.m_60710_(level, jump)) {
                            level.m_7731_(jump, fire, 3);
                        }
                    }
                }
            }
        }

        if (aggressive) {
            // Runs even when spread is 0. Each consumable neighbor has a 1 in 2 chance of being
            // destroyed without drops.
            for (Direction dir : Direction.values()) {
                BlockPos target = pos.m_121945_(dir);

                if (!canConsume(level, target, aggressive)) continue;
                if (random.m_188503_(BURN_CHANCE) != 0) continue;

                level.m_46961_(target, false);
            }
        }

        // Destroying neighbors can trigger the shape update above, which replaces this fire when
        // it can no longer survive, so the final step is skipped once the fire is gone.
        if (!level.m_8055_(pos).m_60713_(this)) return;

        // A fire at age 15 has a 50% chance per tick of going out, unless it is a calm fire
        // standing on the void block.
        if (!safeSource && age == 15 && random.m_188503_(2) == 0) {
            level.m_7471_(pos, false);
        }
    }
}
