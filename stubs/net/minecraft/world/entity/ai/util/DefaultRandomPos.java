// Stand-in for Minecraft's DefaultRandomPos: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.util;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
public class DefaultRandomPos {
    // A random spot within the horizontal range at the mob's height whose block is air, or null.
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        for (int i = 0; i < 10; i++) {
            Vec3 pos = randomSpot(mob, horizontal);
            if (mob.m_9236_().m_8055_(BlockPos.m_274446_(pos)).m_60795_()) return pos;
        }
        return null;
    }
    // Like m_148403_, but only spots farther from the given point than the mob is now.
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        double now = mob.m_20182_().m_82557_(awayFrom);
        for (int i = 0; i < 10; i++) {
            Vec3 pos = randomSpot(mob, horizontal);
            if (pos.m_82557_(awayFrom) > now && mob.m_9236_().m_8055_(BlockPos.m_274446_(pos)).m_60795_()) return pos;
        }
        return null;
    }
    private static Vec3 randomSpot(PathfinderMob mob, int horizontal) {
        int dx = mob.m_217043_().m_188503_(2 * horizontal + 1) - horizontal;
        int dz = mob.m_217043_().m_188503_(2 * horizontal + 1) - horizontal;
        return new Vec3(Math.floor(mob.m_20185_()) + dx + 0.5, mob.m_20186_(), Math.floor(mob.m_20189_()) + dz + 0.5);
    }
}
