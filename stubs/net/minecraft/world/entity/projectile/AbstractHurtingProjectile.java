// Stand-in for Minecraft's AbstractHurtingProjectile: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }
    // Starts at the shooter's position, owned by it, pushed each tick by 0.1 along (dx, dy, dz).
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        this(type, level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        this.m_5602_(shooter);
        this.m_146922_(shooter.m_146908_());
        this.m_146926_(shooter.m_146909_());
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) {
            this.f_36813_ = dx / len * 0.1;
            this.f_36814_ = dy / len * 0.1;
            this.f_36815_ = dz / len * 0.1;
        }
    }
    @Override
    protected void m_8097_() {
    }
    // Hit test along this tick's motion, then the move; the motion keeps the inertia share and
    // gains the power each tick.
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) this.m_6532_(hit);
        if (this.m_213877_()) return;
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        this.m_37283_();
        double inertia = this.m_20069_() ? 0.8 : this.m_6884_();
        this.m_20256_(v.m_82490_(inertia).m_82520_(f_36813_, f_36814_, f_36815_));
    }
    protected float m_6884_() {
        return 0.95F;
    }
    // Only decides the burning look of the projectile, which the stand-in does not draw.
    protected boolean m_5931_() {
        return true;
    }
    // Trail particles are not drawn by the stand-in; subclasses name theirs.
    protected ParticleOptions m_5967_() {
        return null;
    }
}
