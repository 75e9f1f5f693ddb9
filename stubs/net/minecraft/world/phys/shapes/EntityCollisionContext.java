// Stand-in for Minecraft's EntityCollisionContext: only what syvedor calls; not the real game.
package net.minecraft.world.phys.shapes;
import net.minecraft.world.entity.Entity;
public class EntityCollisionContext implements CollisionContext {
    private final Entity entity;
    protected EntityCollisionContext(Entity entity) { this.entity = entity; }
    public Entity m_193113_() { return entity; }
}
