package syvedor.syvedor.miracles.castable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

/**
 * Teleports a server player to their respawn point, but only within that respawn dimension and
 * with no monster nearby.
 */
public class Homewarper extends MiracleBase {
    @Override public int            getCooldown()           { return 240; }
    @Override public MiracleTarget  getTargetType()         { return MiracleTarget.SELF; }
    @Override public MiracleAnimation getAnimation()        { return MiracleAnimation.CROSSBOW; }
    @Override public MiracleType    getType()               { return MiracleType.WARY; }
    @Override public Texture        getTextureForTalisman() { return Texture.NONE; }
    @Override public boolean        isLordMiracle()         { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        // Non-player casters and client calls do nothing.
        if (!(caster instanceof ServerPlayer player)) return;

        // Grab the server-side level directly from the player
        ServerLevel serverLevel = player.m_284548_();

        // Only warp when the respawn dimension is the current one
        if (player.m_8963_() != serverLevel.m_46472_()) {
            // The respawn position belongs to the respawn dimension, so from any other dimension
            // the cast ends here.
            return; // fail silently
        }

        // Attempt to teleport to spawn point (bed or world spawn)
        BlockPos spawnPos = player.m_8961_();
        // With no respawn position set, the level's default spawn is used.
        if (spawnPos == null) {
            // Fallback to this level's default spawn
            spawnPos = serverLevel.m_220360_();
        }

        // Prevent casting if any monster is within a certain radius
        // - If enhanced (WARY), the radius shrinks to 7
        double warpRadius = (enhancer == Talisman.Enhancer.WARY_ENHANCING) ? 7.0 : 10.0;
        // The search box is the player's bounding box grown by warpRadius on every side. Any
        // Monster inside blocks the warp; the enhanced radius of 7 makes this check less strict.
        if (!serverLevel.m_45976_(Monster.class,
                player.m_20191_().m_82400_(warpRadius)).isEmpty()) {
            return; // can't warp when a monster is nearby
        }

        // Teleport
        player.m_8999_(
                serverLevel,
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );
    }
}
