// Stand-in for Minecraft's ChatFormatting: only what syvedor calls; not the real game.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE(true), GOLD(true), GRAY(true), DARK_GRAY(true), GREEN(true), AQUA(true), RED(true), LIGHT_PURPLE(true), YELLOW(true), ITALIC(false);
    private final boolean color;
    ChatFormatting(boolean color) { this.color = color; }
    public boolean isColor() { return color; }
}
