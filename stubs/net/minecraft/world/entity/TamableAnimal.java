// Stand-in for Minecraft's TamableAnimal: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public abstract class TamableAnimal extends Animal {
    private UUID owner;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public boolean m_21824_() { return owner != null; }
    public UUID m_21805_() { return owner; }
    public void m_21828_(Player player) { owner = player.m_20148_(); }
    /**
     * Does nothing in this stub, unlike Minecraft, which stores the sit order.
     */
    public void m_21839_(boolean sit) {}
}
