// Stand-in for Minecraft's VertexFormat: only what syvedor calls; not the real game.
package com.mojang.blaze3d.vertex;
public class VertexFormat {
    public enum Mode { QUADS }
    private final String name;
    public VertexFormat(String name) { this.name = name; }
    @Override
    public String toString() { return name; }
}
