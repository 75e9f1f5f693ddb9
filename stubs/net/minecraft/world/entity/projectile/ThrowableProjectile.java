// Stand-in for Minecraft's ThrowableProjectile: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }
    // Hit test along this tick's motion, then the move; drag 0.99 (0.8 in water) and gravity 0.03.
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) this.m_6532_(hit);
        if (this.m_213877_()) return;
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        this.m_37283_();
        v = v.m_82490_(this.m_20069_() ? 0.8 : 0.99);
        if (!this.m_20068_()) v = v.m_82520_(0.0, -0.03, 0.0);
        this.m_20256_(v);
    }
}
