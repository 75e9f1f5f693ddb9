// Stand-in for Minecraft's MobEffectInstance: only what syvedor calls; not the real game.
package net.minecraft.world.effect;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    // one tick: applies the effect when its own rule says so, then counts down; false once used up
    public boolean m_19552_(LivingEntity entity) {
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            duration--;
        }
        return duration > 0;
    }
    public String toString() { return BuiltInRegistries.MOB_EFFECT.m_7981_(effect) + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
