// Stand-in for Minecraft's BehaviorUtils: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.behavior;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
public class BehaviorUtils {
    // Drops the stack from just below the thrower's eyes, moving towards the destination.
    public static void m_22613_(LivingEntity thrower, ItemStack stack, Vec3 destination) {
        double y = thrower.m_20188_() - 0.3;
        ItemEntity item = new ItemEntity(thrower.m_9236_(), thrower.m_20185_(), y, thrower.m_20189_(), stack);
        Vec3 dir = destination.m_82492_(thrower.m_20185_(), y, thrower.m_20189_()).m_82541_().m_82490_(0.3);
        item.m_20256_(dir);
        thrower.m_9236_().m_7967_(item);
    }
}
