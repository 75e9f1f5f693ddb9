/*
 * Declares a beneficial mob effect with color 0x8A2BE2 and no tick behavior.
 */
package syvedor.syvedor.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DenialEffect extends MobEffect {
    public DenialEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8A2BE2);
    }
}
