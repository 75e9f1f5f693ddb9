// Stand-in for Minecraft's HurtByTargetGoal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal.target;
import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
/**
 * Unlike the game's goal, m_8036_ here does not check the universal anger game rule before taking
 * revenge on a player.
 */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private int timestamp;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }
    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null || f_26135_.m_21213_() == timestamp) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return m_26150_(attacker, TargetingConditions.forCombat());
    }
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }
    @Override
    public void m_8056_() {
        LivingEntity attacker = f_26135_.m_21188_();
        f_26135_.m_6710_(attacker);
        timestamp = f_26135_.m_21213_();
        if (alertSameType && attacker != null) {
            double d = getFollowDistance();
            for (Mob other : f_26135_.m_9236_().m_6443_(f_26135_.getClass(), f_26135_.m_20191_().m_82377_(d, 10.0, d), m -> m != f_26135_ && m.m_5448_() == null)) {
                boolean ignored = false;
                for (Class<?> c : toIgnoreAlert) ignored |= c.isInstance(other);
                if (!ignored && other.m_6779_(attacker)) other.m_6710_(attacker);
            }
        }
    }
}
