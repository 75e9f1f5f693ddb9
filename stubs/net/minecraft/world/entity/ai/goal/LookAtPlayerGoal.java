// Stand-in for Minecraft's LookAtPlayerGoal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected final float probability;
    protected Entity lookAt;
    private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }
    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= probability) return false;
        lookAt = mob.m_5448_() != null ? mob.m_5448_() : nearest(lookAtType);
        return lookAt != null && mob.m_20280_(lookAt) <= (double) (lookDistance * lookDistance);
    }
    private <T extends LivingEntity> T nearest(Class<T> type) {
        T best = null;
        // The search box grows by the look distance on every axis, while Minecraft grows it only 3
        // blocks vertically and also applies its non-combat targeting checks.
        for (T e : mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(lookDistance), e -> e != mob && e.m_6084_())) {
            if (best == null || mob.m_20280_(e) < mob.m_20280_(best)) best = e;
        }
        return best;
    }
    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= (double) (lookDistance * lookDistance) && lookTime > 0;
    }
    @Override
    public void m_8056_() {
        lookTime = 40 + mob.m_217043_().m_188503_(40);
    }
    @Override
    public void m_8041_() {
        lookAt = null;
    }
    @Override
    public void m_8037_() {
        if (lookAt != null && lookAt.m_6084_()) mob.m_21563_().m_24950_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_(), 10.0F, 40.0F);
        lookTime--;
    }
}
