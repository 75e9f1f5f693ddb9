// Stand-in for Forge's KeyConflictContext: only what syvedor calls; not real Forge.
package net.minecraftforge.client.settings;
public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME
}
