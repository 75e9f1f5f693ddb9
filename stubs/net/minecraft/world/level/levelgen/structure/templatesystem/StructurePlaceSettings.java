// Stand-in for Minecraft's StructurePlaceSettings: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    @Nullable private BoundingBox boundingBox;
    public StructurePlaceSettings m_74381_(BoundingBox box) { this.boundingBox = box; return this; }
    @Nullable public BoundingBox boundingBox() { return boundingBox; }
}
