package syvedor.syvedor.miracles;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.registeries.ModConfig;

/**
 * Each subclass is registered once in MiracleHandler, and that one instance serves every cast by
 * every caster. State for a single cast belongs in the arguments or the talisman stack, not in
 * fields.
 */
public abstract class MiracleBase {

   /**
    * These values pair by name with the Talisman.Enhancer values LIGHT through VOID, and
    * Talisman.applyCooldown receives this type.
    */
   public enum MiracleType {
        LIGHT,
        LIVING,
        WARY,
        VOID
    }

    /** Animation type for when this miracle is cast */
    public enum MiracleAnimation {
        SPEAR,
        BOW,
        BLOCK,
        CROSSBOW,
        DISC
    }

    /** Overlay texture shown on the talisman for this miracle */
    public enum Texture {
        NONE,
        CORONA,
        LIGHTNING_SPEAR,
        GREAT_LIGHTNING_SPEAR,
        SUNLIGHT_SPEAR,
        LIGHTNING_BOW
    }

    /** Determines how the cast direction is resolved */
    public enum MiracleTarget {
        SELF,
        RANGED,
        MELEE
    }

    /** How long until this miracle can be cast again. */
    public abstract int getCooldown();

    /** The targeting mode this miracle uses to choose its cast direction. */
    public abstract MiracleTarget getTargetType();

    /** The animation type for this miracle */
    public abstract MiracleAnimation getAnimation();

    /** The type (element) of this miracle */
    public abstract MiracleType getType();

    /**
     * The overlay to show on the talisman for this miracle.
     *
     * @return NONE for no overlay
     */
    public abstract Texture getTextureForTalisman();

    /** The miracle's actual effect. */
    public abstract void cast(LivingEntity caster, Level level, ItemStack talismanStack, Talisman.Enhancer enhancer, int xpLevel);

    public abstract boolean isLordMiracle();


    // ================== HELPER ==================

    /**
     * Returns the config scaling multiplier.
     */
    protected double getScalingMultiplier() {
        // This is read from the config on each call rather than cached here, so every cast gets
        // the value current at that moment.
        return ModConfig.SCALING_LIMIT_MULTIPLIER.get();
    }


}
