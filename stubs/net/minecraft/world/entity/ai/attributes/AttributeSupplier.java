// Stand-in for Minecraft's AttributeSupplier: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.attributes;
import java.util.LinkedHashMap;
import java.util.Map;
public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;
    private AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }
    public static Builder m_22244_() {
        return new Builder();
    }
    public boolean m_22258_(Attribute attribute) {
        return baseValues.containsKey(attribute);
    }
    public AttributeInstance m_22250_(Attribute attribute) {
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(baseValues.get(attribute));
        return instance;
    }
    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }
        public Builder m_22268_(Attribute attribute, double value) {
            baseValues.put(attribute, value);
            return this;
        }
        /**
         * The built supplier holds a copy of the map, so later calls on this builder leave it
         * unchanged; Minecraft instead throws when a builder is changed after building.
         */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(baseValues);
        }
    }
}
