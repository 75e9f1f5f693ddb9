// Stand-in for Minecraft's AttributeMap: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.attributes;
import java.util.LinkedHashMap;
import java.util.Map;
public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }
    // The instance for an attribute the supplier has (made on first use), else null.
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null && supplier.m_22258_(attribute)) {
            instance = supplier.m_22250_(attribute);
            instances.put(attribute, instance);
        }
        return instance;
    }
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }
}
