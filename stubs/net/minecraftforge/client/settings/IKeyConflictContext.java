// Stand-in for Forge's IKeyConflictContext: only what syvedor calls; not real Forge.
package net.minecraftforge.client.settings;
public interface IKeyConflictContext {
}
