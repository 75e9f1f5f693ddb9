// Stand-in for Forge's RegisterKeyMappingsEvent: only what syvedor calls; not real Forge.
package net.minecraftforge.client.event;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
// Keeps the registered key mappings; the host presses them.
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    public void register(KeyMapping key) { keyMappings.add(key); }
    public List<KeyMapping> getKeyMappings() { return keyMappings; }
}
