// Stand-in for Forge's LevelEvent: only what syvedor calls; not the real Forge.
package net.minecraftforge.event.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final LevelAccessor level;
    public LevelEvent(LevelAccessor level) { this.level = level; }
    public LevelAccessor getLevel() { return level; }

    // the spawn list for one position and category; listeners may add to it
    @Cancelable
    public static class PotentialSpawns extends LevelEvent {
        private final MobCategory mobCategory;
        private final BlockPos pos;
        private final List<MobSpawnSettings.SpawnerData> list;
        public PotentialSpawns(LevelAccessor level, MobCategory category, BlockPos pos, List<MobSpawnSettings.SpawnerData> oldList) {
            super(level);
            this.mobCategory = category;
            this.pos = pos;
            this.list = new ArrayList<>(oldList);
        }
        public MobCategory getMobCategory() { return mobCategory; }
        public BlockPos getPos() { return pos; }
        /**
         * This returns the backing list itself, so callers can change it. Forge returns a
         * read-only view and makes changes through its add and remove methods.
         */
        public List<MobSpawnSettings.SpawnerData> getSpawnerDataList() { return list; }
        public void addSpawnerData(MobSpawnSettings.SpawnerData data) { list.add(data); }
    }
}
