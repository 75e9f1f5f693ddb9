// Stand-in for Minecraft's Piglin: only what syvedor calls; not the real game.
package net.minecraft.world.entity.monster.piglin;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Piglin extends AbstractPiglin {
    public Piglin(EntityType<? extends AbstractPiglin> type, Level level) { super(type, level); }
    protected boolean m_7121_() { return true; }
    public PiglinArmPose m_6389_() { return PiglinArmPose.DEFAULT; }
    protected void m_7580_() {}
}
