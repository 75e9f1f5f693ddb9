// Stand-in for Minecraft's PathComputationType: only what syvedor calls; not the real game.
package net.minecraft.world.level.pathfinder;
public enum PathComputationType { LAND, WATER, AIR }
