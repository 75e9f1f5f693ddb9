// Stand-in for Minecraft's SynchedEntityData: only what syvedor calls; not the real game.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    // Ids follow on from the nearest superclass that defined any.
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        int last = -1;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Integer l = LAST_ID.get(c);
            if (l != null) {
                last = l;
                break;
            }
        }
        LAST_ID.put(cls, last + 1);
        return new EntityDataAccessor<>(last + 1, serializer);
    }
    /**
     * Any id is accepted here, while Minecraft rejects ids above 254.
     */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        values.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data " + key + " for " + entity.getClass().getSimpleName());
        return (T) values.get(key.m_135015_());
    }
    /**
     * The value is stored with no change check or dirty flag, so nothing is synced to clients as
     * Minecraft would.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data " + key + " for " + entity.getClass().getSimpleName());
        values.put(key.m_135015_(), value);
    }
}
