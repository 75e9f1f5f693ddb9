// Stand-in for Forge's RenderLevelStageEvent: only what syvedor calls; not real Forge.
package net.minecraftforge.client.event;
import net.minecraftforge.eventbus.api.Event;
public class RenderLevelStageEvent extends Event {
}
