// Stand-in for Minecraft's KeyMapping: only what syvedor calls; not the real game.
package net.minecraft.client;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;
public class KeyMapping {
    private final String name;
    private int clickCount;
    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) { this.name = name; }
    public String m_90860_() { return name; }
    // Host side: one press queues one click for m_90859_ (consumeClick).
    public void press() { clickCount++; }
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
