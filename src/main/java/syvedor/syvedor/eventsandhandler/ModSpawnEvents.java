/*
 * Adds the mod's three Nether monsters to the MONSTER spawn candidates gathered for server-side
 * Nether positions. A Nether Fortress match adds the Wither Skeleton Pyromancer and the Wither
 * Warknight, then stops. Otherwise, a Bastion match or one of two chosen biomes adds the
 * Pyromancer Piglin, and the Bastion weight takes precedence over the biome weight. The four
 * SpawnerData entries are built lazily by small getters and the same instances are reused for
 * every later event.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.registeries.Registery_Enemies;

@Mod.EventBusSubscriber(modid = "syvedor")
public class ModSpawnEvents {

    // === Adjustable values ===
    private static final int BIOME_WEIGHT = 25;   // Selected Nether biomes
    private static final int BASTION_WEIGHT = 15; // Bastion Remnant
    private static final int FORTRESS_WEIGHT = 6; // Nether Fortress
    /**
     * Minimum and maximum group size are both 1, so each selected entry asks for a group of one.
     */
    private static final int MIN_COUNT = 1;
    private static final int MAX_COUNT = 1;
    /**
     * Weights count relative to the other entries in the same candidate list. In a fortress the
     * two added entries weigh 6 and 1, so the Warknight is one sixth as likely as the Wither
     * Skeleton Pyromancer.
     */
    private static final int WARKNIGHT_WEIGHT = 1;


    // === Cached spawn data (built once) ===
    private static MobSpawnSettings.SpawnerData warknightData;
    private static MobSpawnSettings.SpawnerData biomeData;
    private static MobSpawnSettings.SpawnerData bastionData;
    private static MobSpawnSettings.SpawnerData fortressData;

    /**
     * Entries are created on first use instead of in a static initializer, so the registry .get()
     * calls run only once a spawn query arrives. Later calls return the cached instance.
     */
    private static MobSpawnSettings.SpawnerData warknightData() {
        if (warknightData == null) {
            warknightData = new MobSpawnSettings.SpawnerData(Registery_Enemies.WITHER_WARKNIGHT.get(), WARKNIGHT_WEIGHT, MIN_COUNT, MAX_COUNT);
        }
        return warknightData;
    }

    private static MobSpawnSettings.SpawnerData biomeData() {
        if (biomeData == null) {
            biomeData = new MobSpawnSettings.SpawnerData(Registery_Enemies.PYROMANCER_PIGLIN.get(), BIOME_WEIGHT, MIN_COUNT, MAX_COUNT);
        }
        return biomeData;
    }

    private static MobSpawnSettings.SpawnerData bastionData() {
        if (bastionData == null) {
            bastionData = new MobSpawnSettings.SpawnerData(Registery_Enemies.PYROMANCER_PIGLIN.get(), BASTION_WEIGHT, MIN_COUNT, MAX_COUNT);
        }
        return bastionData;
    }

    private static MobSpawnSettings.SpawnerData fortressData() {
        if (fortressData == null) {
            fortressData = new MobSpawnSettings.SpawnerData(Registery_Enemies.WITHER_SKELETON_PYROMANCER.get(), FORTRESS_WEIGHT, MIN_COUNT, MAX_COUNT);
        }
        return fortressData;
    }

    @SubscribeEvent
    public static void onPotentialSpawns(LevelEvent.PotentialSpawns event) {
        if (event.getMobCategory() != MobCategory.MONSTER) return;

        // Client levels are ignored, along with every category other than MONSTER above.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Only run in the Nether
        if (level.m_46472_() != Level.f_46429_) return;

        BlockPos pos = event.getPos();

        // === Nether Fortress ===
        if (level.m_215010_()
                .m_220488_(pos, BuiltinStructures.f_209859_)
                .m_73603_()) {
            // The fortress check comes first, and the return below keeps a fortress position from
            // also getting the Pyromancer Piglin entry, even if it lies in a bastion or a listed
            // biome.
            event.addSpawnerData(fortressData());
            // Spawn Wither Warknight if inside structure
            event.addSpawnerData(warknightData());
            return;
        }

        // === Bastion OR selected biomes ===
        boolean inBastion = level.m_215010_()
                .m_220488_(pos, BuiltinStructures.f_209863_)
                .m_73603_();

        // A bastion inside a listed biome still gets weight 15 rather than 25, because inBastion
        // is tested first in the choice below.
        boolean inValidBiome =
                level.m_204166_(pos).m_203565_(Biomes.f_48209_) ||
                        level.m_204166_(pos).m_203565_(Biomes.f_48200_);

        // DO NOT add warknight here
        if (!(inBastion || inValidBiome)) return;

        // Add appropriate spawns for your mobs

        event.addSpawnerData(inBastion ? bastionData() : biomeData());
    }
}
