// Stand-in for Minecraft's AbstractHorse: only what syvedor calls; not the real game.
package net.minecraft.world.entity.animal.horse;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public abstract class AbstractHorse extends Animal {
    private boolean tamed;
    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }
    public boolean m_30614_() { return tamed; }
    public boolean m_30637_(Player player) {
        tamed = true;
        return true;
    }
}
