// Stand-in for Minecraft's StructurePlaceSettings: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    public StructurePlaceSettings m_74381_(BoundingBox box) { return this; }
}
