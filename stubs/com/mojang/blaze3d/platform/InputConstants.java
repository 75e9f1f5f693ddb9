// Stand-in for Minecraft's InputConstants: only what syvedor calls; not the real game.
package com.mojang.blaze3d.platform;
public class InputConstants {
    public enum Type { KEYSYM }
}
