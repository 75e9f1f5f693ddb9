// Stand-in for Minecraft's LargeFireball: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
public class LargeFireball extends Fireball {
    private int explosionPower = 1;
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }
    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.f_20463_, shooter, dx, dy, dz, level);
        this.explosionPower = explosionPower;
    }
    /**
     * The power is read back here but never written, whereas the game also saves it under
     * ExplosionPower.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ExplosionPower")) explosionPower = tag.m_128451_("ExplosionPower");
    }
    // Any hit: the hit entity's part first, then an explosion of the fireball's power with fire.
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            // Fire is always on here, whereas the game takes it from the mob-griefing game rule.
            this.m_9236_().m_255391_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), explosionPower, true, Level.ExplosionInteraction.MOB);
            this.m_146870_();
        }
    }
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_) result.m_82443_().m_6469_(this.m_269291_().m_269453_(this, this.m_19749_()), 6.0F);
    }
}
