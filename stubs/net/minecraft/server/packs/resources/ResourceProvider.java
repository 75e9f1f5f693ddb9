// Stand-in for Minecraft's ResourceProvider: only what syvedor calls; not the real game.
package net.minecraft.server.packs.resources;
public interface ResourceProvider {
}
