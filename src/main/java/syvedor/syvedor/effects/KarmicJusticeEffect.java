/*
 * Declares a beneficial mob effect with color 0xFF6600 and no tick behavior here.
 */
package syvedor.syvedor.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class KarmicJusticeEffect extends MobEffect {
    public KarmicJusticeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF6600);
    }
}
