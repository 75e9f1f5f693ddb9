// Stand-in for Minecraft's CommandSourceStack: only what syvedor calls; not the real game.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;
    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, MinecraftServer server, int permissionLevel) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }
    public Entity m_81373_() { return entity; }
    public Vec3 m_81371_() { return position; }
    public MinecraftServer m_81377_() { return server; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    /**
     * Prints to standard output, ignoring the broadcast flag; Minecraft messages the source and
     * may notify operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { System.out.println("[ok] " + message.get().getString()); }
    /**
     * Printed likewise.
     */
    public void m_81352_(Component message) { System.out.println("[fail] " + message.getString()); }
}
