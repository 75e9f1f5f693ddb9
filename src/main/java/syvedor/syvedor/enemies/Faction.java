/*
 * Defines the four factions; each carries the string m_7912_ returns, which FactionEntity writes
 * and matches on load, while getDisplayName gives a separate label.
 */
package syvedor.syvedor.enemies;

import net.minecraft.util.StringRepresentable;

public enum Faction implements StringRepresentable {
    SOLARIS("solaris"),
    NETHEMON("nethemon"),
    /**
     * Saved as exactly this string, and loading compares it case-sensitively.
     */
    CELESTIC("Celestic"),
    VOIDIC("voidic");


    private final String name;

    Faction(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return this.name;
    }

    public String getDisplayName() {
        return switch (this) {
            case SOLARIS -> "Solaris";
            case NETHEMON -> "Nethemon";
            case CELESTIC -> "Celestic";
            case VOIDIC -> "Voidic";
        };
    }

}
