// Stand-in for Minecraft's StateDefinition: only what syvedor calls; not the real game.
package net.minecraft.world.level.block.state;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;
// States are interned: one instance per combination of property values.
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner; this.properties = List.copyOf(properties); this.factory = factory;
    }
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.m_6908_().iterator().next());
        return state(values);
    }
    public S state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
        // A state is made on its first request and then cached, while the game builds every
        // combination when the definition is created.
        return states.computeIfAbsent(key, k -> factory.apply(owner, k));
    }
    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                // Only duplicate names are rejected; the game also checks the name's characters
                // and needs two or more values.
                if (properties.stream().anyMatch(q -> q.m_61708_().equals(p.m_61708_()))) throw new IllegalArgumentException("Duplicate property " + p.m_61708_() + " in " + owner);
                properties.add(p);
            }
            return this;
        }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
