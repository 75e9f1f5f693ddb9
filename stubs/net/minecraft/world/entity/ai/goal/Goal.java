// Stand-in for Minecraft's Goal: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
    public abstract boolean m_8036_();
    public boolean m_8045_() {
        return m_8036_();
    }
    public boolean m_6767_() {
        return true;
    }
    public void m_8056_() {
    }
    public void m_8041_() {
    }
    public boolean m_183429_() {
        return false;
    }
    public void m_8037_() {
    }
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = EnumSet.copyOf(flags);
    }
    public EnumSet<Flag> getFlags() {
        return flags;
    }
    // The stand-in selector checks goals every tick, so no delay adjustment is needed.
    protected int m_186073_(int ticks) {
        return ticks;
    }
}
