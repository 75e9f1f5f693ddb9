/*
 * Sends three slash projectiles out from the caster in a fan, on the server only, five ticks
 * apart. cast works out one heal amount, then hands each slash to DelayedTasks with its own delay
 * and yaw offset. The caster's look and position are read inside each delayed task, so a caster
 * who turns between slashes aims the later ones anew.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.Slash;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

public class Slices_Of_Life extends MiracleBase {


    @Override
    public int getCooldown() {
        return 60;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIVING;
    }
    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }
    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, Talisman.Enhancer enhancer, int xp) {
        if (level.m_5776_()) return;

        if (level instanceof ServerLevel serverLevel) {
            double[] spreadAngles = {-10, 0, 10};
            // xp/4 is integer division, so xp 10 adds 2 for a total of 10 and xp 3 adds nothing;
            // the bonus is capped at 10 times the scaling multiplier.
            float healAmount = 8+Math.min(xp/4,(float)(10*getScalingMultiplier()));

            for (int i = 0; i < spreadAngles.length; i++) {
                // Delays come out as 0, 5 and 10 ticks for the -10, 0 and 10 degree slashes.
                final int delay = i * 5; // staggered by 5 ticks
                final double angle = spreadAngles[i];

                DelayedTasks.run(delay, () -> {
                    Vec3 look = caster.m_20154_();
                    double yaw = Math.toRadians(angle);

                    double cos = Math.cos(yaw);
                    double sin = Math.sin(yaw);

                    // Rotates the look vector about the vertical axis by the offset angle and
                    // keeps its y part, so the whole fan tilts with the caster's pitch.
                    Vec3 dir = new Vec3(
                            look.f_82479_ * cos - look.f_82481_ * sin,
                            look.f_82480_,
                            look.f_82479_ * sin + look.f_82481_ * cos
                    );

                    Slash slash = new Slash(Registery_Entities.SLASH.get(), serverLevel,healAmount);
                    slash.m_5602_(caster);
                    // Starts 0.1 below the height from m_20188_ at the caster's x and z, with a
                    // starting motion of twice the rotated direction.
                    slash.m_6027_(caster.m_20185_(), caster.m_20188_() - 0.1, caster.m_20189_());
                    slash.m_20334_(dir.f_82479_ * 2.0, dir.f_82480_ * 2.0, dir.f_82481_ * 2.0);

                    serverLevel.m_7967_(slash);
                });
            }
        }
    }


}
