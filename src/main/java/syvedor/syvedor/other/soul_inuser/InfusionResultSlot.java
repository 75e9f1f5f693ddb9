package syvedor.syvedor.other.soul_inuser;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class InfusionResultSlot extends Slot {
    private final EssenceInfusingMenu menu;

    public InfusionResultSlot(Container resultContainer, int slot, int x, int y,
                              EssenceInfusingMenu menu) {
        super(resultContainer, slot, x, y);
        this.menu = menu;
    }

    /**
     * Result slot is never placeable — items only come out, never go in.
     */
    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    /**
     * Block taking if the player doesn't have enough XP.
     */
    @Override
    public boolean m_8010_(Player player) {
        // This uses the synced cost, so the client and the server both refuse the pickup when the
        // player has too few levels.
        return super.m_8010_(player) && menu.canAffordXp();
    }

    /**
     * Called when the player picks up the result item.
     * Consumes the XP cost and one item from each input slot.
     */
    @Override
    public void m_142406_(Player player, ItemStack stack) {
        // The taken stack is handled first, then XP and inputs are consumed; onCraftTaken does
        // nothing when no recipe is set.
        super.m_142406_(player, stack);
        menu.onCraftTaken();
    }
}
