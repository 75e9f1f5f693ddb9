/*
 * Registers on the MOD bus the placement rules that natural spawning applies to the mod's three
 * monsters. Each type gets ON_GROUND placement on the MOTION_BLOCKING_NO_LEAVES heightmap and its
 * own static checkSpawnRules predicate. REPLACE makes each registration take the place of any
 * earlier one for the same type. Candidates added by ModSpawnEvents spawn only where these
 * predicates allow.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.enemies.nethemon.bosses.wither_warknight.WitherWarknight;
import syvedor.syvedor.enemies.nethemon.piglin_pyromancer.PyromancerPiglin;
import syvedor.syvedor.enemies.nethemon.wither_pyromancer.WitherSkeletonPyromancer;
import syvedor.syvedor.registeries.Registery_Enemies;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModSpawnPlacements {

    /**
     * Runs when Forge fires SpawnPlacementRegisterEvent; each type is registered independently, so
     * the order of the three calls does not matter.
     */
    @SubscribeEvent
    public static void register(SpawnPlacementRegisterEvent event) {

        event.register(
                Registery_Enemies.PYROMANCER_PIGLIN.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                PyromancerPiglin::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );

        event.register(
                Registery_Enemies.WITHER_SKELETON_PYROMANCER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WitherSkeletonPyromancer::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );

        event.register(
                Registery_Enemies.WITHER_WARKNIGHT.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WitherWarknight::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }
}
