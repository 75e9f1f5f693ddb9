// Stand-in for Minecraft's StructurePieceSerializationContext: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public record StructurePieceSerializationContext(StructureTemplateManager structureTemplateManager) {
}
