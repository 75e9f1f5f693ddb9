/*
 * Declares a beneficial mob effect with colour 0xFF6600 and no tick behaviour of its own.
 */
package syvedor.syvedor.miracles.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class KarmicJusticeEffect extends MobEffect {

    public KarmicJusticeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF6600);
    }
}
