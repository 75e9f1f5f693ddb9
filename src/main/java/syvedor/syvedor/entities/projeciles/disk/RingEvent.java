/*
 * Selects what a hovering Light_Ring spawns; Light_Ring stores the ordinal, so order matters.
 */
package syvedor.syvedor.entities.projeciles.disk;

public enum RingEvent {
    DISC,
    LIGHTNING
}
