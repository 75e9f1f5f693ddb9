package syvedor.syvedor.blocks.altars;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.enemies.solaris.bosses.solaris.Solaris;
import syvedor.syvedor.registeries.ModDimensions;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Enemies;

/**
 * Right-click altar that summons the Solaris boss.
 *
 * Requirements:
 *   - 1 Light Talisman  LIGHT_TALISMAN  (in inventory, not consumed)
 *   - 1 Bone Talisman   BONE_TALISMAN   (in inventory, not consumed)
 *   - 16 Divine Medallions (consumed on activation)
 *
 * On activation:
 *   - All players within TELEPORT_RADIUS blocks are teleported to the solaris
 *     dimension, spread around DEST_X/DEST_Z so they don't stack on top of
 *     each other.
 *   - If no living Solaris is present in that dimension, one is summoned at a
 *     fixed position.
 *   - If the boss is already alive, the teleport still occurs but no
 *     duplicate boss is spawned.
 */
public class SolarBossAltar extends Block {

    // ── Config ──

    /** Target dimension key. */
    static ResourceKey<Level> DIM = ModDimensions.SOLAR_DIMENSION;
    /**
     * TARGET_DIMENSION copies DIM's value once, when the class is initialised. Because DIM is not
     * final, assigning DIM later does not change where players are sent.
     */
    private static final ResourceKey<Level> TARGET_DIMENSION = DIM;

    /** 16 Divine Medallions are consumed on activation. */
    private static final int  STACK_REQUIRED_COUNT = 16;

    /** Where players arrive in the solaris dimension. */
    private static final double DEST_X =  0.5;
    private static final double DEST_Y = 64.0;
    private static final double DEST_Z = 30.5;

    // ── Entity summon config ──

    /** Fixed arena position to summon Solaris into. */
    private static final double BOSS_SPAWN_X = 0.0;
    private static final double BOSS_SPAWN_Y = 64.0;
    private static final double BOSS_SPAWN_Z = 0.0;

    /** The boss entity type — resolved at runtime via Forge RegistryObject. */
    private static final RegistryObject<? extends EntityType<?>> BOSS_ENTITY =
            Registery_Enemies.SOLARIS;

    // Items that must be in the player's inventory; they are not consumed.
    @SuppressWarnings("unchecked")
	private static final RegistryObject<Item>[] SINGLE_REQUIRED_ITEMS = new RegistryObject[]{
        RegisteryItems_Blocks.LIGHT_TALISMAN,
        RegisteryItems_Blocks.BONE_TALISMAN
    };
	// Default HP increase per additional player beyond the first (25%).
    private static final double HP_BONUS_PER_EXTRA_PLAYER = 0.25;
    /**
     * This id is fixed so applyHealthScaling can find and remove its own modifier before adding a
     * new one. At most one modifier with this id is attached.
     */
    private static final UUID HP_SCALING_UUID =
            UUID.fromString("5b0e3c1a-7d42-4c1e-9a53-2f8d6b1c4e77");

    /** The item that must be stacked to STACK_REQUIRED_COUNT to activate. */
    private static final RegistryObject<Item> STACK_REQUIRED_ITEM =
            RegisteryItems_Blocks.DIVINE_MEDALLION;

    private static final boolean CONSUME_ITEMS = true;

    /**
     * Units are sixteenths of a block: a 12-by-12 plate, 2 units tall, inset 2 units on every
     * side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 2, 14);

    // Teleport all players within this radius on activation.
    private static final double TELEPORT_RADIUS = 20.0;

    public SolarBossAltar(BlockBehaviour.Properties props) { super(props); }

    /**
     * Both shape overrides return SHAPE, so the two shapes always agree.
     */
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return SHAPE; }
    @Override public VoxelShape m_5939_(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return SHAPE; }

    /**
     * The order matters. Both requirements are checked before anything is removed. Medallions are
     * taken before teleporting, and the boss lookup runs after players arrive.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS when f_46443_ is set, before any check. Inventory changes, teleporting
        // and summoning happen only below this line.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        // Talismans are checked first, so their message wins when both requirements are missing.
        if (!hasSingleRequiredItems(sp)) {
        	player.m_5661_(Component.m_237113_("You lack the Light Talisman and/or Bone Talisman."), true);
            return InteractionResult.FAIL;
        }
        // All 16 must sit in one slot. Two slots of 8 do not qualify.
        if (!hasFullStackOf(sp, STACK_REQUIRED_ITEM.get())) {
            player.m_5661_(Component.m_237113_("You need " + STACK_REQUIRED_COUNT + " Divine Medallions."), true);
            return InteractionResult.FAIL;
        }

        // This takes from the first slot holding at least 16, the same kind of slot hasFullStackOf
        // accepted. A slot of 20 keeps 4.
        removeFullStackOf(sp, STACK_REQUIRED_ITEM.get());

        ServerLevel targetLevel = sp.m_20194_().m_129880_(TARGET_DIMENSION);
        if (targetLevel == null) return InteractionResult.FAIL;

        spawnActivationParticles((ServerLevel) level, pos);

        // teleports all nearby players ( < TELEPORT_RADIUS) 
        AABB area = new AABB(pos).m_82400_(TELEPORT_RADIUS);
        // The box extends TELEPORT_RADIUS along each axis, so it is a cube, not a sphere. Its
        // corners are about 34.6 blocks away (20 × √3). The activating player is in the list too.
        List<ServerPlayer> nearbyPlayers = level.m_6443_(ServerPlayer.class, area, p -> true);

        for (ServerPlayer nearby : nearbyPlayers) {
            // Slight jitter prevents all players stacking on the same block.
            double ox = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            // A draw d in [0, 1) gives (d - 0.5) * 2 in [-1, 1). Around DEST_X = 0.5, players land
            // with x between -0.5 and 1.5, and z between 29.5 and 31.5. Y stays at 64.
            double oz = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            // Each player keeps their own yaw and pitch.
            nearby.m_8999_(targetLevel, DEST_X + ox, DEST_Y, DEST_Z + oz,
                    nearby.m_146908_(), nearby.m_146909_());
        }

        //Summons Solaris Enemy 
        Solaris boss = findExistingBoss(targetLevel);
        // The count is the list captured before the teleport, so it is the number of players near
        // the altar. An already living boss is reused, and its health is not rescaled for the new
        // group.
        if (boss == null) {boss = summonBoss(targetLevel, nearbyPlayers.size()); }


        return InteractionResult.CONSUME;
    }

    // ── Boss summoning ────────────────────────────────────────────────────────

    /**
     * Returns the first living Solaris in the given level, or null.
     */
    private static Solaris findExistingBoss(ServerLevel level) {
        for (Entity e : level.m_8583_()) {
            if (e instanceof Solaris solaris && solaris.m_6084_()) return solaris;
        }
        return null;
    }

    /**
     * Summons a fresh Solaris at BOSS_SPAWN_X/Y/Z in the given level.
     * Returns the new entity, or null if the entity type could not be created.
     */
    private static Solaris summonBoss(ServerLevel level, int playerCount) {
        EntityType<?> type = BOSS_ENTITY.get();
        // A null result means no entity was created. Nothing is spawned, and the caller only gets
        // null back.
        Entity entity = type.m_20615_(level);
        if (entity == null) return null;

        // The position is set before m_6518_, because m_6436_ is read at the mob's own block
        // position.
        entity.m_7678_(BOSS_SPAWN_X, BOSS_SPAWN_Y, BOSS_SPAWN_Z,
                entity.m_146908_(), entity.m_146909_());

        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()),
                    MobSpawnType.EVENT, null, null);
        }

        // Scaling is applied before m_7967_, so the boss is added at its scaled health.
        if (entity instanceof Solaris solaris) {
            applyHealthScaling(solaris, playerCount);
        }

        level.m_7967_(entity);
        // If the type does not produce a Solaris, the entity is still added, but null is returned.
        return entity instanceof Solaris s ? s : null;
    }

	//Solaris Health Scaling to the amount of nearby players
	private static void applyHealthScaling(Solaris solaris, int playerCount) {
	    AttributeInstance maxHealth = solaris.m_21051_(Attributes.f_22276_);
	    if (maxHealth == null) return;
	
	    // Removing first keeps at most one modifier with this id, even if the method is called
	    // again.
	    maxHealth.m_22120_(HP_SCALING_UUID);
	
	    // One player gives 0, and 0 players is treated the same way. Three players give 0.5: with
	    // MULTIPLY_BASE, a base of 200 becomes 300.
	    double bonus = HP_BONUS_PER_EXTRA_PLAYER * Math.max(0, playerCount - 1);
	    if (bonus <= 0.0) return;
	
	    maxHealth.m_22125_(new AttributeModifier(
	            HP_SCALING_UUID,
	            "syvedor_player_scaling",
	            bonus,
	            AttributeModifier.Operation.MULTIPLY_BASE
	    ));

	    // Heals to the new maximum. Otherwise current health would stay at the unscaled value.
	    solaris.m_21153_(solaris.m_21233_());
	}

    // ── Inventory helpers ─────────────────────────────────────────────────────

    private static boolean hasSingleRequiredItems(ServerPlayer player) { 
    	// Every listed item must be present in some slot. One of each is enough, and nothing is
    	// removed.
    	for(RegistryObject<Item> r : SINGLE_REQUIRED_ITEMS) {
    		final Item required = r.get();
    		boolean found = false;
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                if (player.m_150109_().m_8020_(i).m_150930_(required)) {
                	found = true;
                	break;
                }
            }
            if(!found) return false;
    		
    	}
    	return true;
    }

    private static boolean hasFullStackOf(ServerPlayer player, Item item) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_150930_(item) && s.m_41613_() >= STACK_REQUIRED_COUNT) return true;
        }
        return false;
    }

    /**
     * This changes only one slot. If no slot has 16 or more, it does nothing.
     */
    private static void removeFullStackOf(ServerPlayer player, Item item) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_150930_(item) && s.m_41613_() >= STACK_REQUIRED_COUNT) {
                s.m_41774_(STACK_REQUIRED_COUNT);
                return;
            }
        }
    }

    private static void spawnActivationParticles(ServerLevel level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 0.5, cz = pos.m_123343_() + 0.5;
        // 32 particles spaced 2π/32 apart (11.25°) form a ring of radius 1.2. The ring sits one
        // block above the block's base, followed by a 40-particle burst half a block higher.
        int n = 32; double r = 1.2;
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            level.m_8767_(ParticleTypes.f_123810_, cx + r*Math.cos(a),
                    cy + 0.5, cz + r*Math.sin(a), 1, 0, 0.02, 0, 0);
        }
        level.m_8767_(ParticleTypes.f_123760_, cx, cy + 1, cz, 40, 0.4, 0.5, 0.4, 0.05);
    }
}
