// Stand-in for Forge's ToolActions: only what syvedor calls; not the real Forge.
package net.minecraftforge.common;

import java.util.Set;

public class ToolActions {
    public static final Set<ToolAction> DEFAULT_AXE_ACTIONS = Set.of(ToolAction.get("axe_dig"), ToolAction.get("axe_strip"), ToolAction.get("axe_scrape"), ToolAction.get("axe_wax_off"));
    public static final Set<ToolAction> DEFAULT_SWORD_ACTIONS = Set.of(ToolAction.get("sword_dig"), ToolAction.get("sword_sweep"));
}
