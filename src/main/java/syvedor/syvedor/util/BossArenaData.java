package syvedor.syvedor.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Level saved data that records whether the arena boss has been spawned yet.
 */
public class BossArenaData extends SavedData {

    /**
     * Levels with no stored data start as not spawned.
     */
    private boolean bossSpawned = false;

    /** Load (or create) the data instance for this level. */
    public static BossArenaData get(ServerLevel level) {
        // The stored flag lives under this name. Renaming it makes existing worlds start again
        // from a fresh instance.
        return level.m_8895_().m_164861_(
                BossArenaData::load,
                BossArenaData::new,
                "soulslike_demord_arena");
    }

    public static BossArenaData load(CompoundTag tag) {
        BossArenaData data = new BossArenaData();
        data.bossSpawned = tag.m_128471_("BossSpawned");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The key must stay "BossSpawned" to match load.
        tag.m_128379_("BossSpawned", bossSpawned);
        return tag;
    }

    public boolean isBossSpawned() {
        return bossSpawned;
    }

    public void setBossSpawned(boolean value) {
        this.bossSpawned = value;
        // Runs on every call, even when the value is unchanged.
        m_77762_();
    }
}
