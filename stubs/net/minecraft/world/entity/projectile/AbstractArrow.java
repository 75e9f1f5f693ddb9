// Stand-in for Minecraft's AbstractArrow: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean inGround;
    private int life;
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }
    @Override
    protected void m_8097_() {
    }
    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }
    // Flies with drag 0.99 and gravity 0.05; once in a block it stays there and is removed after
    // 1200 ticks.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            if (++life >= 1200) this.m_146870_();
            return;
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) this.m_6532_(hit);
        if (this.m_213877_() || inGround) return;
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        this.m_37283_();
        v = v.m_82490_(this.m_20069_() ? 0.6 : 0.99);
        if (!this.m_20068_()) v = v.m_82520_(0.0, -0.05, 0.0);
        this.m_20256_(v);
    }
    // Damage is the speed times the base damage, rounded up; the arrow is used up.
    @Override
    protected void m_5790_(EntityHitResult result) {
        // There is no critical or knockback bonus, and the arrow is removed even if the hit is
        // refused, where the game's arrow bounces off.
        int damage = (int) Math.ceil(Math.max(this.m_20184_().m_82553_() * baseDamage, 0.0));
        DamageSource source = new DamageSource(ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("damage_type")),
                new ResourceLocation("arrow")), this, this.m_19749_() == null ? this : this.m_19749_());
        result.m_82443_().m_6469_(source, (float) damage);
        this.m_146870_();
    }
    @Override
    protected void m_8060_(BlockHitResult result) {
        // The arrow stays put even if the block later goes away, where the game's arrow starts
        // falling again.
        Vec3 at = result.m_82450_();
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        inGround = true;
    }
}
