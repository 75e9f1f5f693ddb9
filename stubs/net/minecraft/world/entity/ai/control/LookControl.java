// Stand-in for Minecraft's LookControl: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.control;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
public class LookControl {
    protected final Mob mob;
    protected boolean lookAtWanted;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    public LookControl(Mob mob) {
        this.mob = mob;
    }
    public void m_24946_(double x, double y, double z) {
        m_24950_(x, y, z, 10.0F, 40.0F);
    }
    public void m_24960_(Entity entity, float yMax, float xMax) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMax, xMax);
    }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        lookAtWanted = true;
    }
    // Turns the head straight at the wanted point (no turn-speed limit), then forgets it.
    public void m_8128_() {
        if (!lookAtWanted) return;
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.m_20188_();
        double dz = wantedZ - mob.m_20189_();
        mob.f_20885_ = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI));
        lookAtWanted = false;
    }
}
