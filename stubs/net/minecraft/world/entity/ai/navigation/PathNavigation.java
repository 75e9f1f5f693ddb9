// Stand-in for Minecraft's PathNavigation: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.navigation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
// Straight-line navigation: no path finding; each tick hands the destination to the move control.
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Entity targetEntity;
    private double x;
    private double y;
    private double z;
    private double speed;
    private boolean moving;
    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }
    /**
     * Always reports success, whereas the game's navigation returns false when it finds no path.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.x = x;
        this.y = y;
        this.z = z;
        this.speed = speed;
        this.moving = true;
        return true;
    }
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null) return false;
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        this.targetEntity = entity;
        return true;
    }
    public boolean m_26571_() {
        return !moving;
    }
    public void m_26573_() {
        moving = false;
        targetEntity = null;
        // This also halts the move control in place, while the game's stop only drops the current
        // path.
        if (mob.m_21566_().m_24995_()) mob.m_21566_().m_6849_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 0.0);
    }
    public void m_7638_() {
        if (!moving) return;
        if (targetEntity != null) {
            if (targetEntity.m_213877_()) {
                m_26573_();
                return;
            }
            x = targetEntity.m_20185_();
            y = targetEntity.m_20186_();
            z = targetEntity.m_20189_();
        }
        double dx = x - mob.m_20185_();
        double dz = z - mob.m_20189_();
        double reach = targetEntity != null ? (mob.m_20205_() + targetEntity.m_20205_()) / 2.0 + 0.5 : 0.5;
        if (dx * dx + dz * dz <= reach * reach) {
            m_26573_();
            return;
        }
        mob.m_21566_().m_6849_(x, y, z, speed);
    }
}
