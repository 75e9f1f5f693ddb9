// Stand-in for Minecraft's RandomStrollGoal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }
    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }
    @Override
    public boolean m_8036_() {
        // Minecraft also refuses while the mob carries a passenger or has been idle 100 ticks or
        // more, and scales the interval by its tick delay.
        if (mob.m_217043_().m_188503_(Math.max(1, interval)) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.f_82479_;
        wantedY = pos.f_82480_;
        wantedZ = pos.f_82481_;
        return true;
    }
    protected Vec3 getPosition() {
        return DefaultRandomPos.m_148403_(mob, 10, 7);
    }
    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }
    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(wantedX, wantedY, wantedZ, speedModifier);
    }
    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
