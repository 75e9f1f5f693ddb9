/*
 * A fire block that spreads only to blocks reporting isFlammable toward the fire and gives
 * SOUL_BURN to living entities inside it. Its state holds AGE and five side flags, rebuilt from
 * the floor and neighbours by computeState. Unlike NetherFire it keeps no SPREAD budget, so only
 * fuel, rain, loss of support and burn-out limit it. A tick that reschedules itself ages the fire,
 * lights flammable neighbours and nearby air, and removes it at once when m_46758_ holds at its
 * position.
 */
package syvedor.syvedor.pyromancies.newfires;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import syvedor.syvedor.registeries.Effect_Registery;

public class SpreadingSoulFireBlock extends BaseFireBlock {

    public static final IntegerProperty AGE   = BlockStateProperties.f_61410_;
    public static final BooleanProperty NORTH = PipeBlock.f_55148_;
    public static final BooleanProperty EAST  = PipeBlock.f_55149_;
    public static final BooleanProperty SOUTH = PipeBlock.f_55150_;
    public static final BooleanProperty WEST  = PipeBlock.f_55151_;
    public static final BooleanProperty UP    = PipeBlock.f_55152_;

    // 60 s at 20 TPS = 1200 ticks
    public static final int BURN_TICKS = 1200;

    /**
     * Ticks recur TICK_DELAY_MIN plus random.m_188503_(TICK_DELAY_RANGE) later, a far longer base
     * delay than NetherFire's 10.
     */
    private static final int TICK_DELAY_MIN   = 80;
    private static final int TICK_DELAY_RANGE = 40;
    /**
     * An attempt goes ahead only when random.m_188503_ with these values returns 0.
     */
    private static final int NEIGHBOR_CHANCE  = 12;
    private static final int JUMP_CHANCE      = 30;

    public SpreadingSoulFireBlock(Properties props) {
        super(props, 2.0f);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AGE,   0)
                .m_61124_(NORTH, false)
                .m_61124_(EAST,  false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST,  false)
                .m_61124_(UP,    false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(AGE, NORTH, EAST, SOUTH, WEST, UP);
    }

    @Override
    protected boolean m_7599_(BlockState state) { return true; }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return computeState(ctx.m_43725_(), ctx.m_8083_());
    }

    // Returns air when the fire can no longer survive
    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Side flags are rebuilt from the neighbours while AGE is copied, since computeState alone
        // would reset it to 0.
        if (!m_7898_(state, level, pos)) return Blocks.f_50016_.m_49966_();
        return computeState(level, pos).m_61124_(AGE, state.m_61143_(AGE));
    }

    // Survives on a sturdy floor or next to a flammable block
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) return true;
        return hasFlammableNeighbor(level, pos);
    }
    public BlockState computeState(BlockGetter level, BlockPos pos) {
        // With a sturdy floor every side flag stays false. Otherwise each horizontal side and UP
        // is true when that neighbour reports isFlammable for the face given by dir.m_122424_().
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
            return this.m_49966_();
        }
        BlockState state = this.m_49966_();
        for (Direction dir : Direction.values()) {
            // DOWN has no property in this state, so it is skipped.
            if (dir == Direction.DOWN) continue;
            BlockPos neighborPos = pos.m_121945_(dir);
            boolean flammable = level.m_8055_(neighborPos).isFlammable(level, neighborPos, dir.m_122424_());
            state = state.m_61124_(PipeBlock.f_55154_.get(dir), flammable);
        }
        return state;

    }


    private int nextDelay(RandomSource random) {
        return TICK_DELAY_MIN + random.m_188503_(TICK_DELAY_RANGE);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos,
                        BlockState old, boolean m) {
        super.m_6807_(state, level, pos, old, m);
        // Placement starts the tick chain that m_213897_ continues.
        level.m_186460_(pos, this, nextDelay(level.f_46441_));
    }

    // Spreads to flammable blocks (isFlammable())
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Rescheduling comes before the game-rule check, so ticks continue while the rule is off.
        level.m_186460_(pos, this, nextDelay(random));
        if (!level.m_46469_().m_46207_(GameRules.f_46131_)) return;

        // Unlike NetherFire, any true result from m_46758_ removes the fire outright, with no
        // age-based chance.
        if (!state.m_60710_(level, pos) || level.m_46758_(pos)) {
            level.m_7471_(pos, false);
            return;
        }

        int age = state.m_61143_(AGE);
        // AGE only feeds the burn-out threshold of 5 and the age given to jumped fire.
        if (age < 15) {
            int newAge = Math.min(15, age + random.m_188503_(3) / 2);
            state = computeState(level, pos).m_61124_(AGE, newAge);
            level.m_7731_(pos, state, 3);
        }

        // Check if any immediate neighbour is flammable (for burn-out decision)
        boolean hasFuel = false;
        // One loop both sets hasFuel and lights flammable neighbours. Fire lit here gets AGE 0,
        // because computeState leaves the default.
        for (Direction dir : Direction.values()) {
            BlockPos np = pos.m_121945_(dir);
            if (level.m_8055_(np).isFlammable(level, np, dir.m_122424_())) {
                hasFuel = true;
                // Spread to immediate flammable neighbours at NEIGHBOR_CHANCE
                if (random.m_188503_(NEIGHBOR_CHANCE) == 0) {
                    // The new fire replaces the flammable block and is set only if its own
                    // m_60710_ check passes there.
                    BlockState fire = computeState(level, np);
                    if (fire.m_60710_(level, np)) {
                        level.m_7731_(np, fire, 3);
                    }
                }
            }
        }

        // Jump fire across air gaps when near flammables
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 2; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    // The jump box covers dx and dz from -1 to 1 and dy from -1 to 2, 36
                    // positions, 35 without the fire's own.
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos jp = pos.m_7918_(dx, dy, dz);
                    BlockState atJump = level.m_8055_(jp);
                    // Only m_60795_ positions are targets; the draw comes before the neighbour
                    // scan, so the scan runs only on a 0 draw.
                    if (!atJump.m_60795_()) continue;
                    if (random.m_188503_(JUMP_CHANCE) != 0) continue;
                    if (!hasFlammableNeighbor(level, jp)) continue;
                    // A jumped fire starts at half the parent's start-of-tick age, rounded down,
                    // e.g. 9 gives 4.
                    BlockState fire = computeState(level, jp)
                            .m_61124_(AGE, Math.min(15, age / 2));
                    if (fire.m_60710_(level, jp)) {
                        level.m_7731_(jp, fire, 3);
                    }
                }

        // Burn out logic
        if (age >= 5 && !hasFuel && random.m_188503_(4) == 0) {
            // Burn-out needs a start-of-tick age of at least 5, no flammable neighbour before this
            // tick's spreading, and a 0 draw from m_188503_(4). With fuel nearby, only rain or
            // loss of support removes the fire.
            level.m_7471_(pos, false);
        }
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Server side only; fire-immune entities are skipped
        if (level.f_46443_) return;
        if (!(entity instanceof LivingEntity living)) return;
        if (living.m_5825_()) return;

        // The effect lasts BURN_TICKS at amplifier 0. It is added only when SOUL_BURN is absent,
        // so standing in the fire does not renew a running effect.
        if (!living.m_21023_(Effect_Registery.SOUL_BURN.get())) {
            living.m_7292_(new MobEffectInstance(
                    Effect_Registery.SOUL_BURN.get(), BURN_TICKS, 0));
        }
    }

    /**
     * Scans all six directions, including down, asking each neighbour about the face given by
     * dir.m_122424_(), as the fuel check in the tick does.
     */
    private boolean hasFlammableNeighbor(LevelReader level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos n = pos.m_121945_(dir);
            if (level.m_8055_(n).isFlammable(level, n, dir.m_122424_()))
                return true;
        }
        return false;
    }
}
