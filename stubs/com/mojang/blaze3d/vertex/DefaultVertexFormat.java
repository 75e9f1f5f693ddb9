// Stand-in for Minecraft's DefaultVertexFormat: only what syvedor calls; not the real game.
package com.mojang.blaze3d.vertex;
public class DefaultVertexFormat {
    public static final VertexFormat f_85813_ = new VertexFormat("particle");
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
}
