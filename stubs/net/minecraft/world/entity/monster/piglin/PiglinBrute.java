// Stand-in for Minecraft's PiglinBrute: only what syvedor calls; not the real game.
package net.minecraft.world.entity.monster.piglin;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class PiglinBrute extends AbstractPiglin {
    public PiglinBrute(EntityType<? extends PiglinBrute> type, Level level) { super(type, level); }
    protected boolean m_7121_() { return false; }
    public PiglinArmPose m_6389_() { return PiglinArmPose.DEFAULT; }
    protected void m_7580_() {}
}
