// Stand-in for Minecraft's Tiers: only what syvedor calls; not the real game.
package net.minecraft.world.item;
public enum Tiers implements Tier {
    NETHERITE(9.0F, 4.0F);
    private final float speed;
    private final float damage;
    Tiers(float speed, float damage) { this.speed = speed; this.damage = damage; }
    public float m_6624_() { return speed; }
    public float m_6631_() { return damage; }
}
