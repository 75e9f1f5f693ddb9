// Stand-in for Minecraft's MoveControl: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.control;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
public class MoveControl {
    public enum Operation { WAIT, MOVE_TO }
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;
    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }
    public boolean m_24995_() {
        return f_24981_ == Operation.MOVE_TO;
    }
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        f_24981_ = Operation.MOVE_TO;
    }
    // Walks straight at the wanted spot: sets the horizontal delta movement to the mob's speed
    // (movement speed attribute times the modifier), faces the spot, and jumps up steps.
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) return;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        Vec3 v = f_24974_.m_20184_();
        if (dist < 0.1) {
            f_24981_ = Operation.WAIT;
            f_24974_.m_20256_(new Vec3(0.0, v.f_82480_, 0.0));
            return;
        }
        AttributeInstance speedAttr = f_24974_.m_21051_(Attributes.f_22279_);
        double speed = Math.min(dist, f_24978_ * (speedAttr == null ? 0.25 : speedAttr.m_22135_()));
        f_24974_.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        f_24974_.f_20883_ = f_24974_.m_146908_();
        f_24974_.m_20256_(new Vec3(dx / dist * speed, v.f_82480_, dz / dist * speed));
        if (dy > 0.5 && dist < 1.5) f_24974_.m_21569_().m_24901_();
    }
}
