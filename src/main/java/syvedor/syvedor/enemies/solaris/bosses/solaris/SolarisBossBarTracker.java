/*
 * Tracks Solaris bosses on the server along with the players who should see each boss bar. track
 * registers a boss and a player list. On every fifth end-of-tick phase, the tick handler builds
 * one packet per boss, sends it to listed players who pass m_6084_ and share the boss's level, and
 * sends a hide packet to the others. It then narrows each list to the players who were served. A
 * boss entry is dropped once the boss fails m_6084_, m_213877_ returns true, or no listed player
 * remains.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import syvedor.syvedor.eventsandhandler.NetworkHandler;

@Mod.EventBusSubscriber(modid = "syvedor")
public class SolarisBossBarTracker {

    private record TrackedBoss(Solaris boss, List<ServerPlayer> players) {}

    /**
     * Keyed by the boss's m_19879_, so calling track again with the same key replaces that entry
     * and its list.
     */
    private static final Map<Integer, TrackedBoss> TRACKED = new ConcurrentHashMap<>();

    private static final int UPDATE_INTERVAL_TICKS = 5;
    /**
     * Only advances while something is tracked, because the empty check returns before it.
     */
    private static int tickCounter = 0;

    public static void track(Solaris boss, List<ServerPlayer> players) {
        // The players are copied into a new ArrayList, which the tick handler later clears and
        // refills in place.
        TRACKED.put(boss.m_19879_(), new TrackedBoss(boss, new ArrayList<>(players)));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (TRACKED.isEmpty()) return;

        tickCounter++;
        if (tickCounter < UPDATE_INTERVAL_TICKS) return;
        tickCounter = 0;

        List<Integer> finished = new ArrayList<>();

        for (Map.Entry<Integer, TrackedBoss> entry : TRACKED.entrySet()) {
            TrackedBoss tracked = entry.getValue();
            Solaris boss = tracked.boss();

            boolean gone = !boss.m_6084_() || boss.m_213877_();

            // The fill fraction is m_21223_ / m_21233_, so 150 / 300 gives 0.5; a gone boss gets
            // progress 0 and visible set to false instead.
            SolarisBossBarPacket packet = gone
                    ? new SolarisBossBarPacket(0f, boss.m_5446_(), false)
                    : new SolarisBossBarPacket(boss.m_21223_() / boss.m_21233_(), boss.m_5446_(), true);

            // Update die Liste: nur Spieler im selben Level bleiben gelistet
            List<ServerPlayer> stillValid = new ArrayList<>();

            for (ServerPlayer player : tracked.players()) {
                boolean inSameLevel = player.m_9236_() == boss.m_9236_();

                // Players failing m_6084_ get a hide packet and are dropped from the list.
                if (player.m_6084_() && inSameLevel) {
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
                    stillValid.add(player);
                } else {
                    // Spieler tot oder in anderem Level → Bar ausblenden
                    SolarisBossBarPacket hidePacket = new SolarisBossBarPacket(0f, boss.m_5446_(), false);
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), hidePacket);
                }
            }

            // The list is changed in place because a record component cannot be reassigned.
            tracked.players().clear();
            tracked.players().addAll(stillValid);

            if (gone || stillValid.isEmpty()) {
                finished.add(entry.getKey());
            }
        }

        // Keys are removed after the loop, using the collected finished list.
        finished.forEach(TRACKED::remove);
    }
}
