// Stand-in for Minecraft's Explosion: only what syvedor calls; not the real game.
package net.minecraft.world.level;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final double x, y, z;
    private final float radius;
    public Explosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius;
        this.damageSource = damageSource != null ? damageSource : level.m_269111_().m_269104_(source, source);
    }
    // Plain blast: living entities within twice the radius take damage falling off linearly with
    // distance and are pushed away from the centre; the entity that set it off is spared. Blocks are left alone.
    public void explode() {
        double reach = radius * 2.0;
        Vec3 centre = new Vec3(x, y, z);
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, box)) {
            double dist = e.m_20182_().m_82554_(centre);
            if (e == source || dist > reach) continue;
            double impact = 1.0 - dist / reach;
            e.m_6469_(damageSource, (float) (impact * 7.0 * radius + 1.0));
            Vec3 push = e.m_20182_().m_82546_(centre).m_82541_().m_82490_(impact);
            e.m_20256_(e.m_20184_().m_82549_(push));
        }
    }
}
