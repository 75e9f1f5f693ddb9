// Stand-in for Forge's LogicalSide: only what syvedor calls; not the real Forge.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
