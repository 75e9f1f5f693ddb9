// Stand-in for Forge's Dist: only what syvedor calls; not the real Forge.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
