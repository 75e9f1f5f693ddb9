/*
 * Keeps a talisman's miracle loadout and its selected slot in the stack's NBT: each slot's miracle
 * id is a string under a "slot_<n>" key inside the "MiracleLoadout" compound, and the selected
 * index sits beside it as "ActiveSlot". Writers create the tag when needed. Readers accept a stack
 * with no tag and return slot 0 or an empty id. An empty id marks a free slot, and the scanning
 * helpers take the slot count from the caller.
 */
package syvedor.syvedor.miracles.talismans.homemadetalisman;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class HomeMadeTalismanLoadout {

    private static final String LOADOUT_KEY    = "MiracleLoadout";
    private static final String ACTIVE_SLOT_KEY = "ActiveSlot";

    public static int getActiveSlot(ItemStack talisman) {
        CompoundTag tag = talisman.m_41783_();
        return tag == null ? 0 : tag.m_128451_(ACTIVE_SLOT_KEY);
    }

    public static void setActiveSlot(ItemStack talisman, int slot) {
        talisman.m_41784_().m_128405_(ACTIVE_SLOT_KEY, slot);
    }

    public static void cycleActiveSlot(ItemStack talisman, int maxSlots) {
        int current = getActiveSlot(talisman);
        // Wraps past the last slot: with maxSlots 3, slot 2 goes to 0. maxSlots must be positive,
        // because zero makes the modulo throw ArithmeticException.
        int next    = (current + 1) % maxSlots;
        setActiveSlot(talisman, next);
    }

    public static void setMiracle(ItemStack talisman, int slot, String miracleId) {
        CompoundTag loadout = talisman.m_41784_().m_128469_(LOADOUT_KEY);
        loadout.m_128359_("slot_" + slot, miracleId);
        // Putting the compound back under its key keeps the write on the stack whether or not a
        // loadout existed before.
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
        // The id is overwritten with an empty string rather than removed, which hasInSlot,
        // getAllEquipped and firstEmptySlot all read as a free slot.
        setMiracle(talisman, slot, "");
    }

    public static void clearAll(ItemStack talisman) {
        // Drops every slot at once; the active slot index is left as it was.
        talisman.m_41784_().m_128473_(LOADOUT_KEY);
    }

    public static List<String> getAllEquipped(ItemStack talisman, int maxSlots) {
        List<String> result = new ArrayList<>();
        // Keeps slot order and duplicates and skips empty slots: ids "a", "", "b" in slots 0 to 2
        // give [a, b].
        for (int i = 0; i < maxSlots; i++) {
            String id = getMiracle(talisman, i);
            if (!id.isEmpty()) {
                result.add(id);
            }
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
        return -1;
    }
}
