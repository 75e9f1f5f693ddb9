// Stand-in for Minecraft's GoalSelector: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;
        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }
    // One tick: stop goals that may not continue, start usable goals whose flags are free or held by
    // a less important interruptable goal, then tick the running goals.
    public void tick() {
        for (Entry e : List.copyOf(entries)) if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : List.copyOf(entries)) {
            if (e.running || !canTake(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.getFlags()) {
                Entry h = holders.get(f);
                if (h != null && h.running) stop(h);
                holders.put(f, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : List.copyOf(entries)) if (e.running) e.goal.m_8037_();
    }
    private boolean canTake(Entry e) {
        for (Goal.Flag f : e.goal.getFlags()) {
            Entry h = holders.get(f);
            if (h != null && h.running && (h.priority <= e.priority || !h.goal.m_6767_())) return false;
        }
        return true;
    }
    private void stop(Entry e) {
        e.running = false;
        holders.values().removeIf(h -> h == e);
        e.goal.m_8041_();
    }
}
