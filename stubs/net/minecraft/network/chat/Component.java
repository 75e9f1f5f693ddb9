// Stand-in for Minecraft's Component: only what syvedor calls; not the real game.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * getString joins the contents' text with each sibling's string, and a translatable key is never
 * looked up in a language, unlike Minecraft.
 */
public interface Component extends com.mojang.brigadier.Message {
    ComponentContents m_214077_();
    Style m_7383_();
    List<Component> m_7360_();
    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component s : m_7360_()) b.append(s.getString());
        return b.toString();
    }
    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key, new Object[0])); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }
}
