// Stand-in for Minecraft's TargetGoal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal.target;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
/**
 * The mustSee flag is dropped, so m_8045_ keeps an unseen target, which the game's goal lets go of
 * after a while.
 */
public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
    }
    protected double getFollowDistance() {
        AttributeInstance range = f_26135_.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }
    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        return target != null && target.m_6084_() && f_26135_.m_6779_(target)
                && f_26135_.m_20280_(target) <= getFollowDistance() * getFollowDistance();
    }
    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
    }
    protected boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
        return target != null && conditions.test(f_26135_, target);
    }
}
