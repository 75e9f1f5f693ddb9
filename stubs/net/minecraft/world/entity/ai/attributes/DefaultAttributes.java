// Stand-in for Minecraft's DefaultAttributes: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.attributes;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
public class DefaultAttributes {
    // Filled by EntityAttributeCreationEvent.put (the host hands this map to the event).
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static AttributeSupplier fallback;
    // Types without an entry (vanilla mobs here) get the basic living attributes at their defaults,
    // with a plain walking speed.
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier != null) return supplier;
        if (fallback == null) fallback = AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22277_)
                .m_22266_(Attributes.f_22278_).m_22268_(Attributes.f_22279_, 0.25).m_22266_(Attributes.f_22281_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_).m_22265_();
        return fallback;
    }
    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }
}
