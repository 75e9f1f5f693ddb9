/*
 * Selects which child projectile a Light_Ring spawns while hovering; rings store the ordinal, so
 * the order matters.
 */
package syvedor.syvedor.miracles.projeciles.disk;

public enum RingEvent {
    DISC, 
    LIGHTNING, 
}
