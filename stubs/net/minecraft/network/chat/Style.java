// Stand-in for Minecraft's Style: only what syvedor calls; not the real game (keeps the formats only).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final EnumSet<ChatFormatting> formats;
    private Style(EnumSet<ChatFormatting> formats) { this.formats = formats; }
    public Style m_131157_(ChatFormatting f) {
        EnumSet<ChatFormatting> s = EnumSet.copyOf(formats);
        if (f.isColor()) s.removeIf(ChatFormatting::isColor);
        s.add(f);
        return new Style(s);
    }
    public String formats() { return formats.stream().map(Enum::name).collect(Collectors.joining(",")); }
}
