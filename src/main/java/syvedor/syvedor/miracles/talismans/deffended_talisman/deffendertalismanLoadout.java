/*
 * Stores a talisman's miracle loadout and active slot in the stack's tag: a nested compound
 * holding one string per slot under "slot_<n>", plus an int for the active slot. Readers treat a
 * missing tag, compound or key as an empty string or slot 0, so no setup is needed before reading.
 * Writers create the tag on demand.
 */
package syvedor.syvedor.miracles.talismans.deffended_talisman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class deffendertalismanLoadout {

    private static final String LOADOUT_KEY = "MiracleLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    // ─── Active Slot ─────────────────────────────────────────────────────────

    public static int getActiveSlot(ItemStack talisman) {
        CompoundTag tag = talisman.m_41783_();
        // A missing tag, or a tag without the key, gives slot 0.
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);
    }

    public static void setActiveSlot(ItemStack talisman, int slot) {
        talisman.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);
    }

    public static void cycleActiveSlot(ItemStack talisman, int maxSlots) {
        int current = getActiveSlot(talisman);
        // Wraps around: with the current slot at 2 and maxSlots 3, the next slot is 0; maxSlots
        // must be positive, since zero throws an ArithmeticException.
        int next = (current + 1) % maxSlots;
        setActiveSlot(talisman, next);
    }

    // ─── Slot Queries ─────────────────────────────────────────────────────────

    public static void setMiracle(ItemStack talisman, int slot, String miracleId) {
        // getCompound returns a fresh, detached compound when the key is absent, so the result is
        // put back below for the write to stick.
        CompoundTag loadout = talisman.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, miracleId);
        talisman.m_41784_().m_128365_(LOADOUT_KEY, loadout);
    }

    public static String getMiracle(ItemStack talisman, int slot) {
        CompoundTag tag = talisman.m_41783_();
        if (tag == null || !tag.m_128441_(LOADOUT_KEY)) return "";
        // A slot that was never set reads as "", the same as a cleared one.
        return tag.m_128469_(LOADOUT_KEY).m_128461_("slot_" + slot);
    }

    public static boolean hasInSlot(ItemStack talisman, int slot) {
        return !getMiracle(talisman, slot).isEmpty();
    }

    public static void clearSlot(ItemStack talisman, int slot) {
        // Clearing stores "" instead of removing the key; every reader treats that as empty.
        setMiracle(talisman, slot, "");
    }

    public static void clearAll(ItemStack talisman) {
        talisman.m_41784_().m_128473_(LOADOUT_KEY);
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    public static List<String> getAllEquipped(ItemStack talisman, int maxSlots) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < maxSlots; i++) {
            String miracle = getMiracle(talisman, i);
            if (!miracle.isEmpty())
                result.add(miracle);
        }
        return result;
    }

    public static boolean isEquipped(ItemStack talisman, String miracleId, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).equals(miracleId))
                return true;
        }
        return false;
    }

    public static int firstEmptySlot(ItemStack talisman, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).isEmpty())
                return i;
        }
        // -1 means every slot from 0 to maxSlots - 1 is filled.
        return -1;
    }
}
