// Stand-in for Forge's EventPriority: only what syvedor calls; not the real Forge.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
