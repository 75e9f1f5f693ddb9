// Stand-in for Minecraft's NearestAttackableTargetGoal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal.target;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
/**
 * The mustReach argument is ignored here, whereas the game passes it on to the parent target goal.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected final Predicate<LivingEntity> selector;
    protected final boolean mustSee;
    protected LivingEntity target;
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        this.mustSee = mustSee;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }
    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) return false;
        double d = getFollowDistance();
        TargetingConditions conditions = TargetingConditions.forCombat().range(d).selector(selector);
        target = null;
        for (T e : f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82377_(d, 4.0, d), e -> conditions.test(f_26135_, e) && (!mustSee || f_26135_.m_21574_().m_148306_(e)))) {
            if (target == null || f_26135_.m_20280_(e) < f_26135_.m_20280_(target)) target = e;
        }
        return target != null;
    }
    @Override
    public void m_8056_() {
        f_26135_.m_6710_(target);
    }
}
