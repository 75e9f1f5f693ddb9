/*
 * Stores a talisman's miracle loadout and selected slot in the stack's NBT. Each miracle id sits
 * in a nested compound under the key "slot_" followed by the index. An empty string means the slot
 * is free, so clearing writes an empty id rather than removing the key. The scanning helpers take
 * the slot count from the caller and walk the indices from zero.
 */
package syvedor.syvedor.miracles.talismans.void_talisman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class voidtalismanloadout {

    private static final String LOADOUT_KEY = "MiracleLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    public static int getActiveSlot(ItemStack talisman) {
        CompoundTag tag = talisman.m_41783_();
        // A stack without a tag reads as slot 0.
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);
    }

    public static void setActiveSlot(ItemStack talisman, int slot) {
        talisman.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);
    }

    public static void cycleActiveSlot(ItemStack talisman, int maxSlots) {
        int current = getActiveSlot(talisman);
        // Wraps to 0 after the last slot; for example, with 3 slots, 2 goes to 0. A maxSlots of 0
        // throws ArithmeticException.
        int next = (current + 1) % maxSlots;
        setActiveSlot(talisman, next);
    }

    public static void setMiracle(ItemStack talisman, int slot, String miracleId) {
        // Putting the compound back keeps the write even when the lookup handed out a compound not
        // yet stored under the key.
        CompoundTag loadout = talisman.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, miracleId);

        talisman.m_41784_().m_128365_(LOADOUT_KEY, loadout);
    }

    public static String getMiracle(ItemStack talisman, int slot) {
        CompoundTag tag = talisman.m_41783_();
        // No tag or no loadout gives the empty string, the same value as a cleared slot.
        if (tag == null || !tag.m_128441_(LOADOUT_KEY)) return "";

        return tag.m_128469_(LOADOUT_KEY).m_128461_("slot_" + slot);
    }

    public static boolean hasInSlot(ItemStack talisman, int slot) {
        return !getMiracle(talisman, slot).isEmpty();
    }

    public static void clearSlot(ItemStack talisman, int slot) {
        setMiracle(talisman, slot, "");
    }

    /**
     * Removes the whole loadout but keeps the active slot index.
     */
    public static void clearAll(ItemStack talisman) {
        talisman.m_41784_().m_128473_(LOADOUT_KEY);
    }

    public static List<String> getAllEquipped(ItemStack talisman, int maxSlots) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < maxSlots; i++) {
            String miracle = getMiracle(talisman, i);
            if (!miracle.isEmpty()) result.add(miracle);
        }
        return result;
    }

    /**
     * An empty miracleId matches any free slot, so it returns true whenever one slot below
     * maxSlots is empty.
     */
    public static boolean isEquipped(ItemStack talisman, String miracleId, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).equals(miracleId)) return true;
        }
        return false;
    }

    /**
     * Returns the lowest free index, or -1 when all maxSlots slots hold an id.
     */
    public static int firstEmptySlot(ItemStack talisman, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).isEmpty()) return i;
        }
        return -1;
    }
}
