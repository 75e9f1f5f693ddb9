// Stand-in for Minecraft's ComponentContents: only what syvedor calls; not the real game.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
