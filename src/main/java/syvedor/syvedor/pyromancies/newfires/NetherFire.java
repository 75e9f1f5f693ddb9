/*
 * A fire block that spreads to any block judged burnable by hardness and blast resistance, not by
 * flammability. Each fire holds an AGE and a SPREAD budget; placement and neighbour updates
 * rebuild its five side flags through computeState. A tick that reschedules itself ages the fire,
 * lights burnable neighbours and nearby air with SPREAD lowered by one, and later removes it.
 * Since children get SPREAD minus one and SPREAD 0 does not spread, a chain from MAX_SPREAD 5 ends
 * after five generations. Nothing grows while the GameRules.f_46131_ rule is off.
 */
package syvedor.syvedor.pyromancies.newfires;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherFire extends BaseFireBlock {
    public static final int MAX_SPREAD = 5;

    public static final IntegerProperty AGE = BlockStateProperties.f_61410_;
    /**
     * The default state sets SPREAD to MAX_SPREAD, so fire placed through m_5573_ starts with the
     * full budget.
     */
    public static final IntegerProperty SPREAD = IntegerProperty.m_61631_("spread", 0, MAX_SPREAD);
    public static final BooleanProperty NORTH = PipeBlock.f_55148_;
    public static final BooleanProperty EAST  = PipeBlock.f_55149_;
    public static final BooleanProperty SOUTH = PipeBlock.f_55150_;
    public static final BooleanProperty WEST  = PipeBlock.f_55151_;
    public static final BooleanProperty UP    = PipeBlock.f_55152_;

    /** Blocks at or above these values are not burnable. */
    private static final float MAX_BLAST_RESISTANCE = 10f;
    private static final float MAX_HARDNESS          = 15f;

    /** Not used. */
    private static final boolean PROTECT_BLOCK_ENTITIES = false;

    /**
     * Each tick is queued TICK_DELAY_MIN plus random.m_188503_(TICK_DELAY_RANGE) ticks later.
     */
    private static final int TICK_DELAY_MIN   = 10;
    private static final int TICK_DELAY_RANGE = 15;

    /**
     * These chances are arguments to random.m_188503_; an attempt goes ahead only when that call
     * returns 0.
     */
    private static final int NEIGHBOR_CHANCE  = 5;
    private static final int JUMP_CHANCE      = 20;
    /**
     * Jump targets cover dx and dz from -2 to 2 and dy from -1 to 3, a 5 by 5 by 5 box, 124
     * positions once the fire's own is excluded.
     */
    private static final int JUMP_RANGE       = 2;
    private static final int JUMP_RANGE_UP    = 3;

    public NetherFire(Properties props) {
        super(props, 2.0f);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AGE,   0)
                .m_61124_(SPREAD, MAX_SPREAD)
                .m_61124_(NORTH, false)
                .m_61124_(EAST,  false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST,  false)
                .m_61124_(UP,    false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // The registered properties match those given defaults in the constructor and carried
        // through computeState.
        b.m_61104_(AGE, SPREAD, NORTH, EAST, SOUTH, WEST, UP);
    }

    @Override
    protected boolean m_7599_(BlockState state) { return true; }

    // Burnable: not air, not fire, no fluid, hardness in [0, MAX_HARDNESS), blast resistance below MAX_BLAST_RESISTANCE
    public static boolean isBurnable(BlockGetter level, BlockPos pos) {
        // Fire never counts another BaseFireBlock as fuel. A negative hardness is rejected, and
        // the range is half-open: hardness 14.9 passes, 15 fails.
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_60734_() instanceof BaseFireBlock) return false;

        // Only states whose fluid state passes m_76178_ reach the hardness test; all others fall
        // through to false.
        if (state.m_60819_().m_76178_()) {
            float hardness = state.m_60800_(level, pos);
            if (hardness < 0 || hardness >= MAX_HARDNESS) return false;
            // Blast resistance is read from the block, not the state, so every state of one block
            // shares this result.
            if (state.m_60734_().m_7325_() >= MAX_BLAST_RESISTANCE) return false;
            return true;

        }
        return false;
    }

    /**
     * Scans all six directions, including down, while computeState skips down.
     */
    private static boolean hasBurnableNeighbor(BlockGetter level, BlockPos pos) {
        for (Direction dir : Direction.values())
            if (isBurnable(level, pos.m_121945_(dir))) return true;
        return false;
    }

    public BlockState computeState(BlockGetter level, BlockPos pos) {
        // With a sturdy top face below, the default state is returned and every side flag stays
        // false; side flags are set only for fire without that floor.
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP))
            return this.m_49966_();

        BlockState state = this.m_49966_();
        for (Direction dir : Direction.values()) {
            // DOWN has no property in this block's state, so it is skipped; PipeBlock.f_55154_
            // gives the property for each other direction.
            if (dir == Direction.DOWN) continue;
            state = state.m_61124_(PipeBlock.f_55154_.get(dir),
                    isBurnable(level, pos.m_121945_(dir)));
        }
        return state;
    }

    public BlockState computeState(BlockGetter level, BlockPos pos, int spread) {
        // SPREAD is clamped into 0..MAX_SPREAD, e.g. -1 becomes 0 and 7 becomes 5; AGE stays at
        // its default 0.
        return computeState(level, pos).m_61124_(SPREAD, Math.max(0, Math.min(MAX_SPREAD, spread)));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return computeState(ctx.m_43725_(), ctx.m_8083_());
    }

    // Returns air when the fire can no longer survive
    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // computeState alone would reset AGE and SPREAD to defaults, so both are copied from the
        // old state while the side flags are rebuilt.
        if (!m_7898_(state, level, pos)) return Blocks.f_50016_.m_49966_();
        return computeState(level, pos)
                .m_61124_(AGE,    state.m_61143_(AGE))
                .m_61124_(SPREAD, state.m_61143_(SPREAD));
    }

    // Survives on a sturdy floor or next to a burnable block
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) return true;
        return hasBurnableNeighbor(level, pos);
    }


    private int nextDelay(RandomSource random) {
        return TICK_DELAY_MIN + random.m_188503_(TICK_DELAY_RANGE);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos,
                        BlockState old, boolean m) {
        super.m_6807_(state, level, pos, old, m);
        // Placement starts the tick chain; each tick then queues the next one.
        level.m_186460_(pos, this, nextDelay(level.f_46441_));
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Rescheduling comes before the game-rule check, so ticks keep coming while the rule is
        // off and growth resumes when it is turned back on.
        level.m_186460_(pos, this, nextDelay(random));
        if (!level.m_46469_().m_46207_(GameRules.f_46131_)) return;

        int age = state.m_61143_(AGE);
        int spread = state.m_61143_(SPREAD);
        // Rain may put the fire out, more likely the older it is
        boolean rained = level.m_46758_(pos)
                && random.m_188501_() < 0.1f + age * 0.02f;

        // The rain threshold rises from 0.1 at age 0 to 0.4 at age 15; when m_46758_ is false the
        // random draw is skipped by short-circuit.
        if (!state.m_60710_(level, pos) || rained) {
            level.m_7471_(pos, false);
            return;
        }

        // Age increase
        if (age < 15) {
            // Integer division halves the draw, rounding down, and the sum is capped at 15. The
            // state is rebuilt so side flags refresh on every age step while SPREAD is kept.
            int newAge = Math.min(15, age + random.m_188503_(3) / 2);
            state = computeState(level, pos).m_61124_(AGE, newAge).m_61124_(SPREAD, spread);
            level.m_7731_(pos, state, 3);
        }

        // Check if anything nearby is burnable
        boolean hasFuel = false;
        // hasFuel is taken before any spreading, so blocks replaced by fire later in this tick
        // still count as fuel for the burn-out test.
        for (Direction dir : Direction.values())
            if (isBurnable(level, pos.m_121945_(dir))) { hasFuel = true; break; }

        // Spreading and burn-out use the age and spread read at the start of the tick, not newAge.
        // Burn-out needs age 15, with spread 0 or no burnable neighbour, and then a 0 draw from
        // m_188503_(2).
        if (spread > 0) {
            // A fire at SPREAD 1 lights children at 0, which age and can burn out but never
            // spread.
            int childSpread = spread - 1;

            // Immediate neighbours
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = pos.m_121945_(dir);
                if (!isBurnable(level, neighbor)) continue;
                if (random.m_188503_(NEIGHBOR_CHANCE) != 0) continue;

                // The child replaces the burnable block itself and is set only if its m_60710_
                // check passes there, the same test that removes a fire at the start of a tick.
                BlockState fireState = computeState(level, neighbor, childSpread);
                if (fireState.m_60710_(level, neighbor))
                    level.m_7731_(neighbor, fireState, 3);
            }

            // Jump fire into nearby air blocks
            for (int dx = -JUMP_RANGE; dx <= JUMP_RANGE; dx++)
                for (int dy = -1; dy <= JUMP_RANGE_UP; dy++)
                    for (int dz = -JUMP_RANGE; dz <= JUMP_RANGE; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos jp = pos.m_7918_(dx, dy, dz);
                        BlockState atJump = level.m_8055_(jp);
                        // Only positions passing m_60795_ are targets. The random draw comes
                        // before the six-neighbour scan, so the scan runs only after a 0 draw.
                        if (!atJump.m_60795_()) continue;
                        if (random.m_188503_(JUMP_CHANCE) != 0) continue;
                        if (!hasBurnableNeighbor(level, jp)) continue;

                        // A jumped fire starts at half the parent's age, rounded down, e.g. age 15
                        // gives 7.
                        BlockState fireState = computeState(level, jp, childSpread)
                                .m_61124_(AGE, Math.min(15, age / 2));
                        if (fireState.m_60710_(level, jp))
                            level.m_7731_(jp, fireState, 3);
                    }
        }

        // Burn out logic
        if (age == 15 && (spread == 0 || !hasFuel) && random.m_188503_(2) == 0)
            level.m_7471_(pos, false);
    }
}
