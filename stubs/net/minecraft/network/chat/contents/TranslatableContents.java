// Stand-in for Minecraft's TranslatableContents: only what syvedor calls; not the real game.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;
    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }
    public String m_237508_() { return key; }
    public Object[] m_237523_() { return args; }
    // No language files: the key, then its arguments.
    public String text() {
        // Component arguments give their plain string and others String.valueOf, joined by spaces,
        // not placed into %s slots as Minecraft's translation does.
        return args.length == 0 ? key : key + " " + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).collect(Collectors.joining(" "));
    }
    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
}
