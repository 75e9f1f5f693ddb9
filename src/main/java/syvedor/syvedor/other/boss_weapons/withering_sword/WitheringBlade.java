/*
 * A sword that applies a timed f_19615_ mob effect to the target when another entity is hit, and
 * sends a burst of particles. When the attacker's state counts as a crit, the effect lasts longer
 * and there are more particles. The hit override first lets SwordItem do its normal work and
 * returns that result unchanged. It adds the effect only when the attacker's level has f_46443_
 * unset. The tooltip override adds two fixed lines describing this.
 */
package syvedor.syvedor.other.boss_weapons.withering_sword;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class WitheringBlade extends SwordItem {
    /**
     * Durations are in game ticks, at 20 per second, so 80 is 4 seconds and 140 is 7 seconds.
     */
    private static final int BASE_DURATION_TICKS = 80;
    private static final int CRIT_DURATION_TICKS = 140;
    /**
     * Amplifier 1 is the second effect level, because amplifier 0 is the first.
     */
    private static final int AMPLIFIER = 1;

    public WitheringBlade(Tier tier, Properties properties) {
        // SwordItem takes 3 and -2.6F as the attack damage and attack speed modifiers added on top
        // of the tier's values.
        super(tier, 3, -2.6F, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);

        // A hit where target and attacker are the same entity gets neither the effect nor
        // particles.
        if (!attacker.m_9236_().f_46443_ && target != attacker) {
            // A crit needs a positive f_19789_ while m_20096_, m_6147_ and m_20069_ are all false;
            // if any one of those is true, the 80-tick base is used.
            boolean crit = attacker.f_19789_ > 0.0F
                    && !attacker.m_20096_()
                    && !attacker.m_6147_()
                    && !attacker.m_20069_();

            int duration = crit ? CRIT_DURATION_TICKS : BASE_DURATION_TICKS;
            // The attacker is passed as the source of the effect.
            target.m_147207_(new MobEffectInstance(MobEffects.f_19615_, duration, AMPLIFIER), attacker);

            if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
                // The count is 16 on a crit and 6 otherwise, placed at the target with
                // m_20227_(0.5) giving the height.
                serverLevel.m_8767_(
                        ParticleTypes.f_123762_,
                        target.m_20185_(),
                        target.m_20227_(0.5D),
                        target.m_20189_(),
                        crit ? 16 : 6,
                        0.25D,
                        0.4D,
                        0.25D,
                        0.02D
                );
            }
        }

        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // These lines are added before super runs, so they appear ahead of anything the superclass
        // adds.
        tooltip.add(Component.m_237113_("Inflicts Wither on hit").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Critical hits wither longer").m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
