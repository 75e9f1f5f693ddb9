// Stand-in for Minecraft's EntityRendererProvider: only what syvedor calls; not the real game.
package net.minecraft.client.renderer.entity;
import net.minecraft.world.entity.Entity;
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        public Context() { this.entityRenderDispatcher = new EntityRenderDispatcher(); }
        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }
    }
}
