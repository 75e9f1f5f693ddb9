// Stand-in for Minecraft's ClientLevel: only what syvedor calls; not the real game.
package net.minecraft.client.multiplayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
// The client view of a server level of the same single-player game: its dimension, time,
// entities, registries and recipes.
public class ClientLevel extends Level {
    private final Level server;
    public ClientLevel(Level server) {
        super(server.m_46472_(), true);
        this.server = server;
    }
    @Override
    public long m_46467_() { return server.m_46467_(); }
    @Override
    public RegistryAccess m_9598_() { return server.m_9598_(); }
    @Override
    public RecipeManager m_7465_() { return server.m_7465_(); }
    public Iterable<Entity> m_104735_() { return server.entities(); }
}
