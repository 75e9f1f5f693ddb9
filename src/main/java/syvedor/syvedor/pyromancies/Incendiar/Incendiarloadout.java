/*
 * Stores a pyromancy loadout in an item stack's tag. Each slot's id is kept as a string entry
 * slot_N inside a PyromancyLoadout sub-tag, and the selected index is kept under ActiveSlot. An
 * empty string marks an empty slot, both after a clear and when there is no loadout at all.
 * Callers pass maxSlots, and nothing here bounds slot numbers.
 */
package syvedor.syvedor.pyromancies.Incendiar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class Incendiarloadout {
    private static final String LOADOUT_KEY = "PyromancyLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    // ── Active slot ───────────────────────────────────────────────────────────

    public static int getActiveSlot(ItemStack item) {
        CompoundTag tag = item.m_41783_();
        // Defaults to slot 0 when the stack has no tag.
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);
    }

    public static void setActiveSlot(ItemStack item, int slot) {
        item.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);
    }

    /** Cycles to the next slot (wraps around). */
    public static void cycleActiveSlot(ItemStack item, int maxSlots) {
        int current = getActiveSlot(item);
        // Example with maxSlots 7: slot 6 wraps to 0. Empty slots are not skipped, and a maxSlots
        // of 0 throws ArithmeticException.
        int next = (current + 1) % maxSlots;
        setActiveSlot(item, next);
    }

    // ── Slots ─────────────────────────────────────────────────────────────────

    public static void setPyromancy(ItemStack item, int slot, String pyromancyId) {
        CompoundTag loadout = item.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, pyromancyId);
        // Puts the sub-tag back under LOADOUT_KEY, so the write is kept even if the sub-tag read
        // above was not yet stored in the stack.
        item.m_41784_().m_128365_(LOADOUT_KEY, loadout);
    }

    public static String getPyromancy(ItemStack item, int slot) {
        CompoundTag tag = item.m_41783_();
        if (tag != null && tag.m_128441_(LOADOUT_KEY)) {
            return tag.m_128469_(LOADOUT_KEY).m_128461_("slot_" + slot);
        }
        return "";
    }

    public static boolean hasInSlot(ItemStack item, int slot) {
        return !getPyromancy(item, slot).isEmpty();
    }

    public static void clearSlot(ItemStack item, int slot) {
        // Writes an empty id instead of removing the key; getPyromancy and the queries treat that
        // as empty.
        setPyromancy(item, slot, "");
    }

    public static void clearAll(ItemStack item) {
        // Removes every slot but leaves ActiveSlot as it is.
        item.m_41784_().m_128473_(LOADOUT_KEY);
    }

    // ── Queries ───────────────────────────────────────────────────────────────

    public static List<String> getAllEquipped(ItemStack item, int maxSlots) {
        List<String> result = new ArrayList<>();
        // An id equipped in several slots appears once per slot.
        for (int i = 0; i < maxSlots; i++) {
            String pyro = getPyromancy(item, i);
            if (!pyro.isEmpty()) result.add(pyro);
        }
        return result;
    }

    public static boolean isEquipped(ItemStack item, String pyromancyId, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getPyromancy(item, i).equals(pyromancyId)) return true;
        }
        return false;
    }

    public static int firstEmptySlot(ItemStack item, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getPyromancy(item, i).isEmpty()) return i;
        }
        // Gives -1 when all maxSlots slots are filled.
        return -1;
    }
}
