/*
 * Swaps every Blocks.f_50084_ state in newly generated Nether chunks for modFire.m_49966_() as
 * each chunk loads on the server. Sections are scanned one at a time. A section is skipped when
 * m_188008_ is true or when its m_63002_ predicate finds no matching state. Matching cells are
 * then overwritten directly in the section. Chunks loaded again later are left alone, so each
 * chunk is converted only once, at generation.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.pyromancies.newfires.SpreadingSoulFireBlock;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

@Mod.EventBusSubscriber(modid = "syvedor")
public class NetherFireReplacer {

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Only Nether
        if (level.m_46472_() != Level.f_46429_) return;

        // Only NEW generated chunks
        if (!event.isNewChunk()) return;

        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        // The cast requires the registered SPREADING_SOUL_FIRE block to be a
        // SpreadingSoulFireBlock; otherwise it throws ClassCastException on the first new Nether
        // chunk.
        SpreadingSoulFireBlock modFire = (SpreadingSoulFireBlock) RegisteryItems_Blocks.SPREADING_SOUL_FIRE.get();

        LevelChunkSection[] sections = chunk.m_7103_();

        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];

            if (section.m_188008_()) continue;

            // Fast reject: chunk section has NO soul fire
            if (!section.m_63002_((s) -> s.m_60713_(Blocks.f_50084_))) continue;

            int baseY = level.m_151568_(sectionIndex) << 4;

            // Coordinates are section-local, 0 to 15 on each axis, for 4096 cells per section. Any
            // state of the block matches and is replaced by the same single state.
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        if (section.m_62982_(x, y, z).m_60713_(Blocks.f_50084_)) {
                            section.m_62986_(x, y, z, modFire.m_49966_());
                        }
                    }
                }
            }
        }
    }
}
