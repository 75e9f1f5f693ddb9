package syvedor.syvedor.miracles;

import net.minecraft.world.item.ItemStack;

/**
 * The talisman can be in any sort of state.
 * Compatability for any sort of miracle Casting also.
 */
public interface Talisman {

    /**
     * This takes a base cooldown and the miracle's type, so the result can differ by element. The
     * returned value is in the same unit as the base.
     */
    int applyCooldown(int baseCooldown,MiracleBase.MiracleType miracleType);

    /**
     * Each constant has an empty body, which makes it an anonymous subclass. getClass() on a
     * constant is therefore not Enhancer.class, so compare constants directly or use
     * getDeclaringClass().
     */
    enum Enhancer {
        /** Base casting – no elemental bonus */
        NONE {},
        /** Light Enhancer */
        LIGHT_ENHANCING {},
        /** Living Enhancer */
        LIVING_ENHANCING {},
        /** Wary Enhancer */
        WARY_ENHANCING {},
        /** Void Enhancer */
        VOID_ENHANCING {}
    }

    /**
     * Get the elemental enhancer equipped on this talisman.
     * @return The enhancer.
     */
    Enhancer getEnhancer();

    // ==================== MIRACLE SELECTOR ====================

    /**
     * Get the active miracle slot.
     * @param talismanStack The talisman ItemStack.
     * @return Slot index.
     */
    int getActiveMiracleSlot(ItemStack talismanStack);

    /**
     * Set the active miracle slot.
     * @param talismanStack The talisman ItemStack.
     * @param slot          Slot index.
     */
    void cycleActiveMiracleSlot(ItemStack talismanStack, int slot);

    /**
     * Get the miracle ID equipped in a specific slot.
     * @param talismanStack The talisman ItemStack.
     * @param slot          Slot index.
     * @return The miracle ID.
     */
    String getEquippedMiracle(ItemStack talismanStack, int slot);
}
