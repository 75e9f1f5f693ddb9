package syvedor.syvedor.structures.solar_castle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Denies NATURAL and CHUNK_GENERATION spawns for any mob whose position lies
 * inside a piece of the Solar Castle structure.
 */
@Mod.EventBusSubscriber(modid = "syvedor")
public class SolarCastleSpawnHandler {

    /**
     * Must match the id the structure is registered under. Otherwise the lookup below finds
     * nothing and no spawn is denied.
     */
    private static final ResourceLocation SOLAR_CASTLE_ID =
            new ResourceLocation("syvedor", "solar_castle");

    @SubscribeEvent
    public static void onMobPositionCheck(MobSpawnEvent.PositionCheck event) {
        ServerLevelAccessor accessor = event.getLevel();

        MobSpawnType spawnType = event.getSpawnType();
        // Every other spawn type returns here untouched, so only these two kinds are ever denied.
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION) {
            return;
        }

        // The check runs against the ServerLevel behind the accessor, which during chunk
        // generation is a generation region rather than the level itself.
        ServerLevel level = accessor.m_6018_();

        Structure solarCastle = level.m_9598_()
                .m_175515_(Registries.f_256944_)
                .m_7745_(SOLAR_CASTLE_ID);
        // If no structure is registered under SOLAR_CASTLE_ID, nothing is denied.
        if (solarCastle == null) return;

        BlockPos pos = event.getEntity().m_20183_();
        StructureStart start = level.m_215010_()
                .m_220494_(pos, solarCastle);
        // Denied only when a start is found at the entity's block position and it passes m_73603_.
        // Otherwise the event result is left unchanged.
        if (start != null && start.m_73603_()) {
            event.setResult(Event.Result.DENY);
        }
    }
}
