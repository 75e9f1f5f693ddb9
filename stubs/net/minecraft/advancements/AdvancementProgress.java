// Stand-in for Minecraft's AdvancementProgress: only what syvedor calls; not the real game.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> granted = new LinkedHashSet<>();
    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }
    public boolean m_8193_() {
        List<List<String>> req = advancement.requirements();
        if (req.isEmpty()) return false;
        for (List<String> group : req) {
            if (group.stream().noneMatch(granted::contains)) return false;
        }
        return true;
    }
    // Grants a criterion the advancement names; true if it was not granted before.
    public boolean grant(String criterion) {
        if (advancement.requirements().stream().noneMatch(g -> g.contains(criterion))) return false;
        return granted.add(criterion);
    }
}
