// Stand-in for Minecraft's CollisionContext: only what syvedor calls; not the real game.
package net.minecraft.world.phys.shapes;
import net.minecraft.world.entity.Entity;
public interface CollisionContext {
    static CollisionContext m_82749_() { return new EntityCollisionContext(null); }
    static CollisionContext m_82750_(Entity entity) { return new EntityCollisionContext(entity); }
}
