// Stand-in for Forge's RegisterGuiOverlaysEvent: only what syvedor calls; not real Forge.
package net.minecraftforge.client.event;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
// Keeps the overlays by id in drawing order; the host reads them.
public class RegisterGuiOverlaysEvent extends Event {
    private final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        if (overlays.putIfAbsent(id, overlay) != null) throw new IllegalStateException("Overlay already registered: " + id);
    }
    public Map<String, IGuiOverlay> getOverlays() { return overlays; }
}
