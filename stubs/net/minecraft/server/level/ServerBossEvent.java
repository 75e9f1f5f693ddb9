// Stand-in for Minecraft's ServerBossEvent: only what syvedor calls; not the real game.
package net.minecraft.server.level;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    // Every bar made, so the client side can find the ones a player is shown.
    private static final Set<ServerBossEvent> ALL = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); ALL.add(this); }
    public static List<ServerBossEvent> shownTo(ServerPlayer player) {
        List<ServerBossEvent> out = new ArrayList<>();
        synchronized (ALL) { for (ServerBossEvent e : ALL) if (e.players.contains(player)) out.add(e); }
        return out;
    }
    public void m_6543_(ServerPlayer player) { players.add(player); }
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    public void m_7706_() { players.clear(); }
    public void m_8321_(boolean visible) {}
}
