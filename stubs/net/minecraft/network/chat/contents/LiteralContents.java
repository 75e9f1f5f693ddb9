// Stand-in for Minecraft's LiteralContents: only what syvedor calls; not the real game.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
