// Stand-in for Minecraft's AbstractPiglin: only what syvedor calls; not the real game.
package net.minecraft.world.entity.monster.piglin;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
public abstract class AbstractPiglin extends Monster {
    public AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) { super(type, level); }
    public void m_34670_(boolean immune) {}
    protected abstract boolean m_7121_();
    public abstract PiglinArmPose m_6389_();
    protected abstract void m_7580_();
}
