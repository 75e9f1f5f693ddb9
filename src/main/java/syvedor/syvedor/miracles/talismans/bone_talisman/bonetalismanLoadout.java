/*
 * Static helpers that keep a talisman's miracle loadout in its stack tag: an ActiveSlot integer,
 * plus a MiracleLoadout compound holding string entries named slot_0, slot_1 and so on. The empty
 * string marks a free slot, so a missing tag, a missing key and a cleared slot all look the same
 * to the query methods.
 */
package syvedor.syvedor.miracles.talismans.bone_talisman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class bonetalismanLoadout {

    private static final String LOADOUT_KEY = "MiracleLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    public static int getActiveSlot(ItemStack talisman) {
        CompoundTag tag = talisman.m_41783_();
        // When there is no tag, slot 0 counts as active.
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);
    }

    public static void setActiveSlot(ItemStack talisman, int slot) {
        talisman.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);
    }

    public static void cycleActiveSlot(ItemStack talisman, int maxSlots) {
        // Moves forward and wraps around, e.g. slot 2 with maxSlots 3 becomes 0; maxSlots must be
        // positive.
        int next = (getActiveSlot(talisman) + 1) % maxSlots;
        setActiveSlot(talisman, next);
    }

    // ── Reading / Writing ─────────────────────────────────────────────────────

    public static void setMiracle(ItemStack talisman, int slot, String miracleId) {
        // The compound is written and then put back under LOADOUT_KEY, so the entry is kept even
        // if m_128469_ returned a compound that was not yet stored in the tag.
        CompoundTag loadout = talisman.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, miracleId);
        talisman.m_41784_().m_128365_(LOADOUT_KEY, loadout);
    }

    public static String getMiracle(ItemStack talisman, int slot) {
        CompoundTag tag = talisman.m_41783_();
        if (tag == null || !tag.m_128441_(LOADOUT_KEY)) return "";
        return tag.m_128469_(LOADOUT_KEY).m_128461_("slot_" + slot);
    }

    // ── Queries ───────────────────────────────────────────────────────────────

    public static boolean hasInSlot(ItemStack talisman, int slot) {
        return !getMiracle(talisman, slot).isEmpty();
    }

    public static void clearSlot(ItemStack talisman, int slot) {
        // Clearing writes "" instead of removing the key, which reads the same as a slot that was
        // never set.
        setMiracle(talisman, slot, "");
    }

    public static void clearAll(ItemStack talisman) {
        // This drops the whole loadout compound but leaves ActiveSlot unchanged.
        talisman.m_41784_().m_128473_(LOADOUT_KEY);
    }

    /**
     * Scans slots 0 to maxSlots-1 in order and skips gaps, e.g. slot_0 = a and slot_2 = b give [a,
     * b].
     */
    public static List<String> getAllEquipped(ItemStack talisman, int maxSlots) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < maxSlots; i++) {
            String miracle = getMiracle(talisman, i);
            if (!miracle.isEmpty()) result.add(miracle);
        }
        return result;
    }

    public static boolean isEquipped(ItemStack talisman, String miracleId, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            // An empty miracleId matches any empty slot, so it returns true whenever a slot in
            // range is free.
            if (getMiracle(talisman, i).equals(miracleId)) return true;
        }
        return false;
    }

    public static int firstEmptySlot(ItemStack talisman, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).isEmpty()) return i;
        }
        // -1 means every slot in range is filled.
        return -1;
    }
}
