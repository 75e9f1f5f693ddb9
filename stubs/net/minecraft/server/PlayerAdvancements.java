// Stand-in for Minecraft's PlayerAdvancements: only what syvedor calls; not the real game.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

/**
 * Progress is kept only in memory, and completing an advancement gives no rewards or chat
 * announcement as Minecraft's does.
 */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    public PlayerAdvancements(ServerPlayer player) { this.player = player; }
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }
    // Grants the criterion; when that completes the advancement, AdvancementEarnEvent is posted.
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.grant(criterion)) return false;
        if (!wasDone && p.m_8193_()) MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
    public Map<Advancement, AdvancementProgress> all() { return progress; }
}
