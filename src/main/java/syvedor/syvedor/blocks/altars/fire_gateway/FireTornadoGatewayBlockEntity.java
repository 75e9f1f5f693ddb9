/*
 * Stores a destination dimension and position for each block and saves them with the block. On a
 * touch, it moves the entity into that dimension through FireTornadoTeleporter, using the fixed
 * arena centre and radius below. It then spawns the boss at the arena spawn point unless the
 * destination level's BossArenaData already records a spawn.
 */
package syvedor.syvedor.blocks.altars.fire_gateway;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Enemies;
import syvedor.syvedor.util.BossArenaData;

/**
 * Stores the target dimension + position and performs the teleport through
 * {@link FireTornadoTeleporter}, summoning the boss on the first arrival.
 */
public class FireTornadoGatewayBlockEntity extends BlockEntity {

	/**
	 * This is the fallback target when none is set or none is found in saved data.
	 */
	public static final ResourceKey<Level> DEFAULT_DIM = ResourceKey.m_135785_(
			Registries.f_256858_,
			new ResourceLocation("syvedor", "demord_prison")
			);

	public static final BlockPos DEFAULT_POS = new BlockPos(0, 64, 0);

	// Tornado Arena centre in demord_prison
	private static final int TP_CENTER_X = 0;
	private static final int TP_CENTER_Z = 0;
	/**
	 * The centre and radius are passed to FireTornadoTeleporter on every teleport, whatever
	 * targetPos holds.
	 */
	private static final int TP_RADIUS   = 50;

	private static final RegistryObject<? extends EntityType<?>> BOSS_ENTITY =
	        Registery_Enemies.DEMORD;
	private static final double BOSS_SPAWN_X = 0.0;
	private static final double BOSS_SPAWN_Y = 7.0;
	private static final double BOSS_SPAWN_Z = 0.0;



	// Health bonus added per additional player beyond the first, 25%.
	private static final double HP_BONUS_PER_EXTRA_PLAYER = 0.25;
	// Stable UUID tagging our health modifier so we can remove the old one before reapplying — see SolarBossAltar
	private static final UUID HP_SCALING_UUID =
	        UUID.fromString("9c1f7a52-3e8b-4d06-b1a4-6d2e8f0c5a13");

	/**
	 * This is changed only through setTarget or by loading saved data.
	 */
	private ResourceKey<Level> targetDim = DEFAULT_DIM;
	private BlockPos targetPos = DEFAULT_POS;

	public FireTornadoGatewayBlockEntity(BlockPos pos, BlockState state) {
		super(RegisteryItems_Blocks.FIRE_TORNADO_GATEWAY_ENTITY.get(), pos, state);
	}
	public ResourceKey<Level> getTargetDim() { return targetDim; }
	public BlockPos getTargetPos() { return targetPos; }
	/**
	 * Marking the block entity changed makes the new target get written on the next save.
	 */
	public void setTarget(ResourceKey<Level> dim, BlockPos pos) {
		this.targetDim = dim;
		this.targetPos = pos;
		m_6596_();
	}

	public void teleportEntity(Entity entity) {
		// This returns early unless the block entity is attached to a server level, and again if
		// the target dimension is not loaded on the server.
		if (!(f_58857_ instanceof ServerLevel serverLevel)) return;

		ServerLevel dst = serverLevel.m_7654_().m_129880_(targetDim);
		if (dst == null) return;

		serverLevel.m_5594_(null, m_58899_(), SoundEvents.f_12288_, SoundSource.BLOCKS, 1.0F, 0.8F);

		// The portal cooldown is set before the move, so the block's cooldown check ignores the
		// entity if it lands in or re-enters a gateway.
		entity.m_20091_();

		entity.changeDimension(dst, new FireTornadoTeleporter(TP_CENTER_X, TP_CENTER_Z, TP_RADIUS));
		
		// The spawned flag is set before summoning and is read from the destination level. Every
		// later arrival, from any gateway aimed at that level, skips the spawn.
		BossArenaData arena = BossArenaData.get(dst);
		if(!arena.isBossSpawned()) {
			arena.setBossSpawned(true);
			// The player count is taken after the move and floored at 1, so an empty level still
			// counts as one player.
			summonBoss(dst, Math.max(1, dst.m_6907_().size()));
		}
	}
	
	private static Mob findExistingBoss(ServerLevel level) {
        EntityType<?> type = BOSS_ENTITY.get();
        for (Entity e : level.m_8583_()) {
            if (e.m_6095_() == type && e.m_6084_() && e instanceof Mob mob) return mob;
        }
        return null;
    }

    private static void summonBoss(ServerLevel level, int playerCount) {
        BlockPos center = BlockPos.m_274561_(BOSS_SPAWN_X, BOSS_SPAWN_Y, BOSS_SPAWN_Z);

        // Loading the chunk at the spawn point lets the new entity be placed and added there.
        level.m_46745_(center); // forza caricamento

        Entity entity = BOSS_ENTITY.get().m_20615_(level);
        if (entity == null) return;

        entity.m_7678_(BOSS_SPAWN_X, BOSS_SPAWN_Y, BOSS_SPAWN_Z,
                      entity.m_146908_(), entity.m_146909_());

        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()),
                    MobSpawnType.EVENT, null, null);
            
            // Marking the boss persistent stops it from despawning when players move away.
            mob.m_21530_();
            applyHealthScaling(mob, playerCount);
        }

        level.m_7967_(entity);
    }
    
	//Demord Health Scaling to the amount of players in the target dimension
	private static void applyHealthScaling(Mob boss, int playerCount) {
	    AttributeInstance maxHealth = boss.m_21051_(Attributes.f_22276_);
	    if (maxHealth == null) return;

	    // Remove any previous modifier before applying a new one.
	    maxHealth.m_22120_(HP_SCALING_UUID);

	    // With 3 players the bonus is 0.25 × 2 = 0.5, which MULTIPLY_BASE turns into base maximum
	    // health × 1.5. With 1 player the old modifier is still removed but nothing is added, and
	    // health is not topped up.
	    double bonus = HP_BONUS_PER_EXTRA_PLAYER * Math.max(0, playerCount - 1);
	    if (bonus <= 0.0) return;

	    maxHealth.m_22125_(new AttributeModifier(
	            HP_SCALING_UUID,
	            "syvedor_gateway_scaling",
	            bonus,
	            AttributeModifier.Operation.MULTIPLY_BASE
	    ));

	    // Top up to the new maximum so the increase is obvious.
	    boss.m_21153_(boss.m_21233_());
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		// The dimension is saved as its resource location string and the position as a packed
		// long.
		tag.m_128359_("TargetDim", targetDim.m_135782_().toString());
		tag.m_128356_("TargetPos", targetPos.m_121878_());
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// A missing key falls back to its default, so older or incomplete saved data still loads.
		ResourceLocation loc = tag.m_128441_("TargetDim") ? new ResourceLocation(tag.m_128461_("TargetDim")) : DEFAULT_DIM.m_135782_();
				targetDim = ResourceKey.m_135785_(Registries.f_256858_, loc);
				targetPos = tag.m_128441_("TargetPos") ? BlockPos.m_122022_(tag.m_128454_("TargetPos")) : DEFAULT_POS;
	}
}
