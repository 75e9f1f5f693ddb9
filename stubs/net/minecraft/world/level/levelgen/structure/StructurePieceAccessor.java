// Stand-in for Minecraft's StructurePieceAccessor: only what syvedor calls; not the real game.
package net.minecraft.world.level.levelgen.structure;

public interface StructurePieceAccessor {
    void m_142679_(StructurePiece piece);
}
