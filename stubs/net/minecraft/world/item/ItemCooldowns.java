// Stand-in for Minecraft's ItemCooldowns: only what syvedor calls; not the real game.
package net.minecraft.world.item;
import java.util.LinkedHashMap;
import java.util.Map;
public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new LinkedHashMap<>();
    public boolean m_41519_(Item item) { return remaining.getOrDefault(item, 0) > 0; }
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) remaining.put(item, ticks); else remaining.remove(item);
    }
    // One tick: every cooldown counts down by one and ends at zero. The owning player calls this.
    public void tick() { remaining.replaceAll((item, t) -> t - 1); remaining.values().removeIf(t -> t <= 0); }
}
