// Stand-in for Minecraft's StructureTemplateManager: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new LinkedHashMap<>();
    // An id without a template file gives an empty template.
    public StructureTemplate m_230359_(ResourceLocation id) { return templates.computeIfAbsent(id, k -> new StructureTemplate()); }
}
