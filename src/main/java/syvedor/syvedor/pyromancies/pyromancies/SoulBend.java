package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.pyromancies.PyromancyBase;

/**
 * Bend Soul — taming pyromancy.
 *
 * - Fires one ray from the player's eye in the direction the player is facing.
 * - The first living entity the ray hits is tamed (where Forge's onAnimalTame
 *   allows). If taming is not possible, Bend Soul instead performs the same
 *   interaction as right-clicking that entity with the hand holding the flame.
 */
public class SoulBend extends PyromancyBase
{
    public SoulBend()
    {

    }

    @Override
    public int getCooldown()
    {
        return 60;
    }

    @Override
    public PyrmancyTexture getTextureForPyromancy()
    {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy()
    {
        return false;
    }

    @Override
    public PyromancyType getPyromancyType()
    {
        return PyromancyType.SOUL;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced)
    {
        if (level.f_46443_) return;
        // Only server players can cast this. Other casters do nothing, since the interaction
        // fallback needs a player.
        if (!(entity instanceof ServerPlayer player)) return;
        if (!(level instanceof ServerLevel server)) return;

        // Range is from the PLAYER's eye, outwards in the direction they're facing.
        double range = isEnhanced ? 24.0 : 12.0;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));

        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        // No block check is made here, so a living target behind a wall but within range can still
        // be hit.
        EntityHitResult hit = ProjectileUtil.m_37287_(
                player,
                eye,
                end,
                box,
                e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_(),
                range * range
        );

        // Nothing in front in range -> do nothing.
        if (hit == null) return;
        // The filter admits only LivingEntity, so this cast always holds.
        LivingEntity target = (LivingEntity) hit.m_82443_();

        // 1) Try to TAME the target first.
        boolean tamed = tryTame(player, target);

        // 2) If taming was blocked, do exactly what holding the flame + right-clicking would do.
        InteractionResult result = InteractionResult.PASS;

        if (!tamed)
        {
            // The stack is compared by reference. Any stack other than the exact off-hand object
            // falls back to the main hand.
            InteractionHand hand = player.m_21206_() == pyro ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            result = player.m_36157_(target, hand);
        }

        // Beam from the PLAYER to the CENTER of the target's body.
        Vec3 from = player.m_146892_().m_82520_(0, -0.3, 0);
        Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);

        // This gives about two particles per block. Distances under 0.5 give 0 steps, and max(1,
        // steps) then avoids dividing by zero, leaving a single particle at from.
        int steps = (int) (from.m_82554_(to) * 2.0);
        for (int i = 0; i <= steps; i++)
        {
            Vec3 p = from.m_165921_(to, (double) i / Math.max(1, steps));
            server.m_8767_(ParticleTypes.f_123745_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.02, 0.02, 0);
        }

        // The sound and burst play only on a tame or a successful interaction, not on a pass.
        if (tamed || result.m_19077_())
        {
            server.m_8767_(ParticleTypes.f_123746_, to.f_82479_, to.f_82480_, to.f_82481_, 8, 0.3, 0.3, 0.3, 0.02);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Attempts to tame a single target, going through the Forge animal-tame event.
     * Returns true if the target ended up tamed (i.e. the interaction should be skipped).
     */
    private boolean tryTame(ServerPlayer player, LivingEntity target)
    {
        // Every false return here sends the caller to the right-click interaction instead.
        if (target instanceof TamableAnimal pet)
        {
            if (pet.m_21824_())
                return false; // already tamed -> let the interaction handle it

            if (ForgeEventFactory.onAnimalTame(pet, player))
                return false; // some mod blocked the tame -> let the interaction handle it

            pet.m_21828_(player);
            pet.m_21573_().m_26573_();
            pet.m_6710_(null);

            if (!(pet instanceof Parrot))
                pet.m_21839_(true);

            pet.m_9236_().m_7605_(pet, (byte) 7);
            return true;
        }

        if (target instanceof AbstractHorse horse)
        {
            if (horse.m_30614_())
                return false; // already tamed -> let the interaction handle it

            if (ForgeEventFactory.onAnimalTame(horse, player))
                return false;

            horse.m_30637_(player);
            // The tame call may leave the horse untamed, so its actual state is returned and the
            // fallback still runs when it stays wild.
            return horse.m_30614_();
        }

        // Not a tameable target (a hostile mob, a player, a villager, etc.) -> fall back.
        return false;
    }
}
