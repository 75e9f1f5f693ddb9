/*
 * Moves a projectile by adding its motion vector to its position each tick, tests for hits along
 * the way, and ends it after 100 ticks. Where m_5776_ is true it only spawns eight GNAW particles
 * per tick. Where m_5776_ is false, an entity hit takes the stored damage, and a block hit breaks
 * that block with m_46961_(pos, false) and ends the projectile.
 */
package syvedor.syvedor.entities.projeciles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.registeries.Particle_Registery;

public class gnawentity extends Projectile {

    private float damage = 8f;
    private static final int MAX_LIFE = 100;

    private int lifeTicks = 0;
    public gnawentity(EntityType<? extends gnawentity> type, Level level) {
        super(type, level);
    }
    public gnawentity(EntityType<? extends gnawentity> type, Level level, float damage) {
        this(type, level);
        // Adds to the base of 8 rather than replacing it, so passing 4 gives 12 damage.
        this.damage += damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // increment lifetime
        lifeTicks++;

        // Checked before moving, so on the hundredth tick the projectile ends without taking one
        // more step or running one more hit test.
        if (lifeTicks >= MAX_LIFE) {
            m_146870_();
            return;
        }

        Vec3 motion = this.m_20184_();

        double nextX = this.m_20185_() + motion.f_82479_;
        double nextY = this.m_20186_() + motion.f_82480_;
        double nextZ = this.m_20189_() + motion.f_82481_;

        this.m_6034_(nextX, nextY, nextZ);
        // The hit search uses m_5603_ as its entity filter, and any result other than MISS is
        // passed to m_6532_.
        HitResult hit =ProjectileUtil.m_278158_(this, (entity) -> this.m_5603_(entity));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }
        if (this.m_9236_().m_5776_()) {
            for (int i = 0; i < 8; i++) {
                // Each offset falls between -0.15 and 0.15, so the particles scatter in a 0.3-wide
                // square around the centre at the current height, with zero velocity.
                double offsetX = (Math.random() - 0.5) * 0.3;
                double offsetZ = (Math.random() - 0.5) * 0.3;

                this.m_9236_().m_7106_(
                        (ParticleOptions) Particle_Registery.GNAW.get(),
                        this.m_20185_() + offsetX,
                        this.m_20186_(),
                        this.m_20189_() + offsetZ,
                        0.0,
                        0.0,
                        0.0
                );
            }
        }

    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().m_5776_()) {
            result.m_82443_().m_6469_(
                    this.m_269291_().m_269390_(this, this.m_19749_()),
                    this.damage
            );
        }
    }

    @Override
    protected void m_8060_(BlockHitResult blockHitResult) {
        super.m_8060_(blockHitResult);
        if (!this.m_9236_().m_5776_()) {

            this.m_9236_().m_46961_(blockHitResult.m_82425_(), false);

            this.m_146870_();
        }

}
    @Override
    protected void m_8097_() {
    }

}
