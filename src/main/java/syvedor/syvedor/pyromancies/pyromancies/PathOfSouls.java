package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * Path of Souls — the caster dashes forward along their horizontal look
 * direction, and a line of spreading soul fire (8 blocks, 11 when enhanced)
 * is laid ahead of their starting position. The enhanced dash is twice as
 * fast. Soul burn is cleared from the caster shortly after the cast.
 */
public class PathOfSouls extends PyromancyBase {

    private static final PyromancyFireBall.FireType FIRE_TYPE = PyromancyFireBall.FireType.SOUL;

    @Override public int getCooldown() { return 100; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack item, boolean enhanced) {
        if (level.f_46443_) return;
        ServerLevel server = (ServerLevel) level;

        // Short hidden effect for the dash window
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0, false, false));

        // Horizontal look direction
        Vec3 look = caster.m_20154_();
        Vec3 horiz = new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_();
        // Horizontal speed is 3 or 6; the Y component stays a fixed 0.4 either way.
        double speed = enhanced ? 6.0D : 3.0D;

        // Direct velocity. Add a small Y kick for snappy arc.
        caster.m_6853_(false);
        caster.m_20334_(
            horiz.f_82479_ * speed,
            0.4D,
            horiz.f_82481_ * speed);
        caster.f_19864_ = true;
        // A player's own client drives their movement, so the new velocity is sent to that client
        // directly.
        if (caster instanceof ServerPlayer) {
            ((ServerPlayer)caster).f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(caster));
        }
        caster.f_19864_ = true;

        // Without mob griefing, the dash, the sound and the delayed soul-burn clear still happen;
        // only fire placement is skipped.
        if (!ForgeEventFactory.getMobGriefingEvent(server, caster)) {
            server.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 0.6F);
            DelayedTasks.run(10, () -> {
                if (caster.m_6084_()) caster.m_21195_(Effect_Registery.SOUL_BURN.get());
            });
            return;
        }

        // Sample line: 1–length blocks. At each step the first empty block
        // within 3 below gets spreading soul fire if it can survive there.
        BlockState sfState = RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get().m_49966_();
        // Samples run 1..8 (enhanced 11) blocks along horiz from the caster's position, which has
        // not moved yet this tick, so the line starts where the dash begins.
        int lengthSamples = enhanced ? 11 : 8;
        for (int i = 1; i <= lengthSamples; i++) {
            BlockPos samplePos = BlockPos.m_274561_(
                    caster.m_20185_() + horiz.f_82479_ * i,
                    caster.m_20186_(),
                    caster.m_20189_() + horiz.f_82481_ * i);
            // Tries the caster's feet level, then 1 and 2 below; the first empty block where the
            // fire can survive gets it.
            for (int drop = 0; drop < 3; drop++) {
                BlockPos dropPos = samplePos.m_6625_(drop);
                // Emitted on every drop attempt, so one sample can produce up to three bursts at
                // the same spot.
                server.m_8767_(ParticleTypes.f_123745_,
                        caster.m_20185_() + horiz.f_82479_ * i, caster.m_20186_() + 0.3D,
                        caster.m_20189_() + horiz.f_82481_ * i,
                        3, 0.2D, 0.1D, 0.2D, 0.01D);
                if (server.m_46859_(dropPos) && sfState.m_60710_(server, dropPos)) {
                    server.m_46597_(dropPos, sfState);
                    break;  // placed on this column — next sample
                }
            }
        }

        server.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS,
                1.0F, 0.6F);

        // Clear soul burn from the caster after 10 ticks
        DelayedTasks.run(10, () -> {
            if (caster.m_6084_()) caster.m_21195_(Effect_Registery.SOUL_BURN.get());
        });
    }

}
