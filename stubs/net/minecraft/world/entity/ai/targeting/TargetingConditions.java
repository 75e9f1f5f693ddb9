// Stand-in for Minecraft's TargetingConditions: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.targeting;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
/**
 * Unlike the game's, there is no line-of-sight check, no ally check and no invisibility scaling of
 * the range.
 */
public class TargetingConditions {
    private double range = -1.0;
    private Predicate<LivingEntity> selector;
    public static TargetingConditions forCombat() {
        return new TargetingConditions();
    }
    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }
    public TargetingConditions selector(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }
    public boolean test(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || target == null || !target.m_6084_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (attacker != null && !attacker.m_6779_(target)) return false;
        return attacker == null || range < 0 || attacker.m_20280_(target) <= range * range;
    }
}
