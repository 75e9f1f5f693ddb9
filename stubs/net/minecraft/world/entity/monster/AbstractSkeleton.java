// Stand-in for Minecraft's AbstractSkeleton: only what syvedor calls; not the real game.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32166_() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25); }
    // Skeletons strike back and hunt players; subclasses add their attacks on top.
    protected void m_8099_() {
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    public MobType m_6336_() { return MobType.f_21641_; }
}
