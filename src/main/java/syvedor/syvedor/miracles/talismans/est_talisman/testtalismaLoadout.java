/*
 * Keeps a talisman's miracle loadout and its active slot inside the item stack's NBT. Slot N is
 * stored as a string under the key "slot_N" in a compound named "MiracleLoadout", and an empty
 * string means the slot is empty. The active slot is an int that is written separately. Every
 * query walks slots 0 to maxSlots-1 through getMiracle, so they all agree on what counts as empty.
 */
package syvedor.syvedor.miracles.talismans.est_talisman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class testtalismaLoadout {

    private static final String LOADOUT_KEY = "MiracleLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    // ─── Active slot tracking ─────────────────────────────────────────────────

    public static int getActiveSlot(ItemStack talisman) {

        CompoundTag tag = talisman.m_41783_();
        // A stack with no tag, or a tag without the key, reads as slot 0, because getInt defaults
        // to 0.
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);

    }

    public static void setActiveSlot(ItemStack talisman, int slot) {

        talisman.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);

    }

    public static void cycleActiveSlot(ItemStack talisman, int maxSlots) {

        int current = getActiveSlot(talisman);
        // The index wraps with a modulo, so with maxSlots 3 it goes 0→1→2→0. A maxSlots of zero
        // throws ArithmeticException.
        int next = (current + 1) % maxSlots;
        setActiveSlot(talisman, next);

    }

    // ─── Slot assignment ──────────────────────────────────────────────────────

    public static void setMiracle(ItemStack talisman, int slot, String miracleId) {

        // getCompound returns a new empty compound when the key is missing. Putting it back on the
        // next line is what attaches a freshly created loadout to the stack.
        CompoundTag loadout = talisman.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, miracleId);
        talisman.m_41784_().m_128365_(LOADOUT_KEY, loadout);

    }

    public static String getMiracle(ItemStack talisman, int slot) {
        CompoundTag tag = talisman.m_41783_();
        if (tag == null || !tag.m_128441_(LOADOUT_KEY)) return "";
        // A slot that was never assigned reads as "", because getString defaults to an empty
        // string.
        return tag.m_128469_(LOADOUT_KEY).m_128461_("slot_" + slot);
    }

    public static boolean hasInSlot(ItemStack talisman, int slot) {
        return !getMiracle(talisman, slot).isEmpty();
    }

    public static void clearSlot(ItemStack talisman, int slot) {
        // Clearing writes "" instead of removing the key, and every reader treats "" as empty.
        setMiracle(talisman, slot, "");
    }

    public static void clearAll(ItemStack talisman) {
        talisman.m_41784_().m_128473_(LOADOUT_KEY);
    }

    // ─── Queries ──────────────────────────────────────────────────────────────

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

    public static int firstEmptySlot(ItemStack talisman, int maxSlots) {
        for (int i = 0; i < maxSlots; i++) {
            if (getMiracle(talisman, i).isEmpty()) return i;
        }
        // -1 means every slot from 0 to maxSlots-1 holds a miracle.
        return -1;
    }
}
