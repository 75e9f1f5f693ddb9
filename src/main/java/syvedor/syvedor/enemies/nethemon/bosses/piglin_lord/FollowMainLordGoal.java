/*
 * Pulls a lord that is not the main lord back toward the lord from getMainLord once it strays past
 * a start radius, and keeps it moving until it is inside a smaller stop radius. The start check
 * stores the main lord in main, the continue check and the per-tick step read it, and the stop
 * step clears it. Both radii depend on whether the follower has a living target. Each tick raises
 * runTicks; past 30 blocks or 100 ticks it tries a teleport, and otherwise it re-issues a path
 * toward the main lord every 10 ticks.
 */
package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps follower lords close to the main lord. Followers that are too far away or have been running for
 * too long are teleported next to the main lord. Pathfinding requests are throttled to once every 10 ticks.
 */
public class FollowMainLordGoal extends Goal {
    /**
     * Each start radius is larger than its stop radius, so following does not toggle at one edge:
     * an idle follower 6 blocks away stays put, while one 8 blocks away starts following and keeps
     * going until it is within 4.
     */
    private static final double COMBAT_START = 12.0;
    private static final double COMBAT_STOP = 7.0;
    private static final double IDLE_START = 7.0;
    private static final double IDLE_STOP = 4.0;
    private static final double TELEPORT_DISTANCE = 30.0;
    private static final int STUCK_TICKS = 100;
    private static final double RUN_SPEED = 1.3;

    private final PiglinLord mob;
    @Nullable
    private PiglinLord main;
    private int runTicks = 0;
    private int repathDelay = 0;

    public FollowMainLordGoal(PiglinLord mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean fighting() {
        return this.mob.m_5448_() != null && this.mob.m_5448_().m_6084_();
    }

    public boolean m_8036_() {
        if (this.mob.isMain()) {
            return false;
        }

        PiglinLord m = this.mob.getMainLord();
        if (m == null || !m.m_6084_()) {
            return false;
        }

        // Distances are compared squared, so the idle start of 7.0 becomes 49; a squared distance
        // of 50 (about 7.07 blocks) starts following.
        double start = this.fighting() ? COMBAT_START : IDLE_START;
        if (this.mob.m_20280_(m) <= start * start) {
            return false;
        }

        this.main = m;
        return true;
    }

    public boolean m_8045_() {
        if (this.main == null || !this.main.m_6084_() || this.mob.isMain()) {
            return false;
        }

        double stop = this.fighting() ? COMBAT_STOP : IDLE_STOP;
        return this.mob.m_20280_(this.main) > stop * stop;
    }

    public void m_8056_() {
        this.runTicks = 0;
        this.repathDelay = 0;
    }

    public void m_8041_() {
        this.mob.m_21573_().m_26573_();
        this.main = null;
    }

    public boolean m_183429_() {
        return true;
    }

    public void m_8037_() {
        if (this.main == null) {
            return;
        }

        this.runTicks++;
        // Either condition triggers a teleport attempt, and success restarts the run counter.
        if (this.mob.m_20280_(this.main) > TELEPORT_DISTANCE * TELEPORT_DISTANCE || this.runTicks > STUCK_TICKS) {
            if (this.teleportNearMain()) {
                this.runTicks = 0;
                return;
            }
            // When no spot is found the counter drops to 50, so the stuck limit retries 51 ticks
            // later instead of every tick; beyond 30 blocks it still retries each tick. Either way
            // the tick falls through to pathing.
            this.runTicks = STUCK_TICKS / 2;
        }

        // repathDelay starts at 0, so the first tick paths at once; after that a path toward the
        // main lord is requested every 10 ticks.
        if (--this.repathDelay <= 0) {
            this.repathDelay = 10;
            this.mob.m_21573_().m_5624_(this.main, RUN_SPEED);
        }
    }

    /**
     * Tries 16 random points 2 to 4 blocks from the main lord horizontally, and for each scans
     * from 2 above to 3 below the main lord's floored height, top-down. It takes the first spot
     * whose block below passes the upward face check and where the shifted bounding box passes
     * both level checks. Returns false on a non-server level or when all 96 candidates fail.
     */
    private boolean teleportNearMain() {
        if (this.main == null || !(this.mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = this.mob.m_217043_().m_188500_() * Math.PI * 2.0;
            double dist = 2.0 + this.mob.m_217043_().m_188500_() * 2.0;
            int x = Mth.m_14107_(this.main.m_20185_() + Math.cos(angle) * dist);
            int z = Mth.m_14107_(this.main.m_20189_() + Math.sin(angle) * dist);
            int baseY = Mth.m_14107_(this.main.m_20186_());
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos pos = new BlockPos(x, baseY + dy, z);
                BlockPos below = pos.m_7495_();
                if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                    double tx = x + 0.5;
                    double tz = z + 0.5;
                    // Shifts the current box by the move from the follower's position to the
                    // block-centred target, so the checks test the box where the follower would
                    // stand.
                    AABB box = this.mob.m_20191_().m_82386_(tx - this.mob.m_20185_(), pos.m_123342_() - this.mob.m_20186_(), tz - this.mob.m_20189_());
                    if (level.m_45756_(this.mob, box) && !level.m_46855_(box)) {
                        this.mob.m_21573_().m_26573_();
                        this.mob.m_7678_(tx, pos.m_123342_(), tz, this.mob.m_146908_(), this.mob.m_146909_());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
