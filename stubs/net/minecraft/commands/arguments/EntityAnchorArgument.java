// Stand-in for Minecraft's EntityAnchorArgument: only what syvedor calls; not the real game.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES
    }
}
