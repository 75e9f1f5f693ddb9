// Stand-in for Minecraft's ServerAdvancementManager: only what syvedor calls; not the real game.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    public void add(Advancement advancement) { advancements.put(advancement.m_138327_(), advancement); }
    @Nullable public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
