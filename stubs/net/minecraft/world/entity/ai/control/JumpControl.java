// Stand-in for Minecraft's JumpControl: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.control;
import net.minecraft.world.entity.Mob;
public class JumpControl {
    protected final Mob mob;
    protected boolean jump;
    public JumpControl(Mob mob) {
        this.mob = mob;
    }
    public void m_24901_() {
        jump = true;
    }
    // A requested jump lifts the mob off the ground (upward delta movement of 0.42).
    public void m_8124_() {
        if (jump && mob.m_20096_()) mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.42 - mob.m_20184_().f_82480_, 0.0));
        jump = false;
    }
}
