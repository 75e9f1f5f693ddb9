// Stand-in for Minecraft's AttributeInstance: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.attributes;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new LinkedHashSet<>();
    private double baseValue;
    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }
    public double m_22115_() {
        return baseValue;
    }
    /**
     * Setting the base value here marks nothing dirty and caches nothing, unlike Minecraft, where
     * each change to the base value or modifiers marks the instance dirty so its value is
     * recomputed and synced.
     */
    public void m_22100_(double baseValue) {
        this.baseValue = baseValue;
    }
    public Set<AttributeModifier> m_22122_() {
        return new LinkedHashSet<>(modifiers.values());
    }
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }
    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.containsKey(modifier.m_22209_());
    }
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier.m_22209_());
    }
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }
    // Removes the modifier only if it was added as permanent, and tells whether it was.
    public boolean m_22127_(UUID id) {
        if (!permanent.remove(id)) return false;
        modifiers.remove(id);
        return true;
    }
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }
    // Base plus additions, times (1 + sum of base multipliers), times each (1 + total multiplier).
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }
}
