// Stand-in for Minecraft's Sensing: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.sensing;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
public class Sensing {
    private final Mob mob;
    public Sensing(Mob mob) {
        this.mob = mob;
    }
    // True when no non-air block lies on the line between the two entities' eyes.
    public boolean m_148306_(Entity target) {
        if (target.m_9236_() != mob.m_9236_()) return false;
        Vec3 from = mob.m_146892_();
        Vec3 d = target.m_146892_().m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(d.m_82553_() * 10.0));
        BlockPos start = BlockPos.m_274446_(from);
        BlockPos end = BlockPos.m_274446_(target.m_146892_());
        for (int i = 1; i < steps; i++) {
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(d.m_82490_((double) i / steps)));
            if (!pos.equals(start) && !pos.equals(end) && !mob.m_9236_().m_8055_(pos).m_60795_()) return false;
        }
        return true;
    }
}
