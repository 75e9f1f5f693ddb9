// Stand-in for Minecraft's MobEffect: only what syvedor calls; not the real game.
package net.minecraft.world.effect;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {}
    // the vanilla over-time effects: regeneration heals, poison and wither hurt; others do nothing per tick
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F); }
        else if (this == MobEffects.f_19614_) { if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F); }
        else if (this == MobEffects.f_19615_) entity.m_6469_(entity.m_269291_().m_269549_(), 1.0F);
    }
    public boolean m_6584_(int duration, int amplifier) {
        int interval = this == MobEffects.f_19605_ ? 50 : this == MobEffects.f_19614_ ? 25 : this == MobEffects.f_19615_ ? 40 : 0;
        if (interval == 0) return false;
        int k = interval >> amplifier;
        return k <= 0 || duration % k == 0;
    }
    public List<ItemStack> getCurativeItems() { return new ArrayList<>(); }
}
