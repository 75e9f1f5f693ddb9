// Stand-in for Minecraft's TieredItem: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public class TieredItem extends Item {
    private final Tier tier;
    public TieredItem(Tier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }
    public Tier m_43314_() { return tier; }
}
