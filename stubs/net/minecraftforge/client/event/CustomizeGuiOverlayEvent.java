// Stand-in for Forge's CustomizeGuiOverlayEvent: only what syvedor calls; not real Forge.
package net.minecraftforge.client.event;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
public abstract class CustomizeGuiOverlayEvent extends Event {
    private final Window window;
    private final GuiGraphics guiGraphics;
    protected CustomizeGuiOverlayEvent(Window window, GuiGraphics guiGraphics) { this.window = window; this.guiGraphics = guiGraphics; }
    public Window getWindow() { return window; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    // Canceled: the vanilla bar is not drawn (the listener drew its own).
    @Cancelable
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final LerpingBossEvent bossEvent;
        private final int y;
        /**
         * Forge's BossEventProgress also carries the partial tick, an x position and an increment
         * that listeners can change; this stub keeps only the boss event and y.
         */
        public BossEventProgress(Window window, GuiGraphics guiGraphics, LerpingBossEvent bossEvent, int y) {
            super(window, guiGraphics);
            this.bossEvent = bossEvent;
            this.y = y;
        }
        public LerpingBossEvent getBossEvent() { return bossEvent; }
        public int getY() { return y; }
    }
}
