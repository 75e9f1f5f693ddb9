// Stand-in for Minecraft's Tesselator: only what syvedor calls; not the real game.
package com.mojang.blaze3d.vertex;
public class Tesselator {
    public void m_85914_() { }
}
