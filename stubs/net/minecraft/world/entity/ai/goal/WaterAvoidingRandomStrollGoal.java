// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }
    // Retries a few times for a spot whose block is not water.
    @Override
    protected Vec3 getPosition() {
        for (int i = 0; i < 5; i++) {
            Vec3 pos = super.getPosition();
            if (pos != null && mob.m_9236_().m_6425_(net.minecraft.core.BlockPos.m_274446_(pos)).m_76178_()) return pos;
        }
        return null;
    }
}
