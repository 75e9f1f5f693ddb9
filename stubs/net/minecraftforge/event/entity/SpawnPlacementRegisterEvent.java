// Stand-in for Forge's SpawnPlacementRegisterEvent: only what syvedor calls; not the real Forge.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { AND, OR, REPLACE }
    public record Placement<T extends Entity>(SpawnPlacements.Type type, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {}
    private final Map<EntityType<?>, Placement<?>> placements = new LinkedHashMap<>();

    // the host reads the collected placements after the event
    public Map<EntityType<?>, Placement<?>> getPlacements() { return placements; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // Forge merges with the game's existing placement for the type; here old is only an
        // earlier call on this same event, so with none AND and OR just store the new predicate.
        Placement<T> old = (Placement<T>) placements.get(entityType);
        SpawnPlacements.SpawnPredicate<T> merged = predicate;
        if (old != null && operation == Operation.AND) merged = (t, l, r, p, rnd) -> old.predicate().m_217080_(t, l, r, p, rnd) && predicate.m_217080_(t, l, r, p, rnd);
        if (old != null && operation == Operation.OR) merged = (t, l, r, p, rnd) -> old.predicate().m_217080_(t, l, r, p, rnd) || predicate.m_217080_(t, l, r, p, rnd);
        placements.put(entityType, new Placement<>(placementType, heightmap, merged));
    }
}
