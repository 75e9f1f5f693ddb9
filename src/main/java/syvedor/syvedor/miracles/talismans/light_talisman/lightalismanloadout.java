/*
 * Stores a talisman's miracle loadout in the stack's tag as a compound under MiracleLoadout, with
 * one string per slot keyed slot_N, plus an int ActiveSlot. An empty string marks a free slot:
 * getMiracle returns it when no loadout exists, and clearSlot writes it. Callers pass the slot
 * count, since none is stored.
 */
package syvedor.syvedor.miracles.talismans.light_talisman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class lightalismanloadout {

    private static final String LOADOUT_KEY   = "MiracleLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    public static int getActiveSlot(ItemStack talisman) {
        CompoundTag tag = talisman.m_41783_();
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);
    }

    public static void setActiveSlot(ItemStack talisman, int slot) {
        talisman.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);
    }

    /**
     * maxSlots must be at least 1. The index wraps, e.g. slot 2 of 3 goes to 0, and a stored slot
     * outside the range, such as 5 with 3 slots, also lands on 0.
     */
    public static void cycleActiveSlot(ItemStack talisman, int maxSlots) {
        int current = getActiveSlot(talisman);
        int next = (current + 1) % maxSlots;
        setActiveSlot(talisman, next);
    }

    public static void setMiracle(ItemStack talisman, int slot, String miracleId) {
        // The compound is written back under LOADOUT_KEY so that the new entry persists even when
        // no loadout was stored before.
        CompoundTag loadout = talisman.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, miracleId);
        talisman.m_41784_().m_128365_(LOADOUT_KEY, loadout);
    }

    public static String getMiracle(ItemStack talisman, int slot) {
        CompoundTag tag = talisman.m_41783_();
        if (tag == null || !tag.m_128441_(LOADOUT_KEY)) return "";
        return tag.m_128469_(LOADOUT_KEY).m_128461_("slot_" + slot);
    }

    public static boolean hasInSlot(ItemStack talisman, int slot) {
        return !getMiracle(talisman, slot).isEmpty();
    }

    public static void clearSlot(ItemStack talisman, int slot) {
        setMiracle(talisman, slot, "");
    }

    public static void clearAll(ItemStack talisman) {
        talisman.m_41784_().m_128473_(LOADOUT_KEY);
    }

    /**
     * Positions in the result are not slot numbers: with only slots 0 and 2 filled, it holds two
     * entries.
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
            if (getMiracle(talisman, i).equals(miracleId)) return true;
        }
        return false;
    }

    /**
     * Returns -1 when all maxSlots slots are filled; a cleared slot counts as free.
     */
    public static int firstEmptySlot(ItemStack talisman, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).isEmpty()) return i;
        }
        return -1;
    }
}
