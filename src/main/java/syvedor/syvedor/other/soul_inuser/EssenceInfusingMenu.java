/*
 * Menu for matching essence infusing recipes and showing their cost. Changes to the three input
 * slots reach m_6199_ through EssenceInfusingContainer. That call looks up a recipe, puts its
 * output in the result container and publishes the XP cost in data slot 0. InfusionResultSlot
 * checks canAffordXp before the output can be taken, then calls onCraftTaken, which charges the
 * cost and uses up the inputs. Lookup only runs on a ServerLevel, so on the client currentRecipe
 * stays null and only the synced cost is seen.
 */
package syvedor.syvedor.other.soul_inuser;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.registeries.ModRecipeTypes;
import syvedor.syvedor.registeries.ModTags;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;

public class EssenceInfusingMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOTS = 3;
    private final EssenceInfusingContainer craftContainer;
    private final ResultContainer resultContainer = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;
    private final ContainerData data;
    /**
     * Last matched recipe. Only slotChangedCraftingGrid sets it and onCraftTaken clears it, so it
     * is null on the client and whenever nothing matches.
     */
    private EssenceInfusingRecipe currentRecipe;

    public EssenceInfusingMenu(int windowId, Inventory playerInv) {
        this(windowId, playerInv, ContainerLevelAccess.f_39287_);
    }

    public EssenceInfusingMenu(int windowId, Inventory playerInv, ContainerLevelAccess access) {
        super(RegisteryMenus.ESSENCE_INFUSING_MENU.get(), windowId);
        this.access = access;
        this.player = playerInv.f_35978_;
        this.craftContainer = new EssenceInfusingContainer(this, INPUT_SLOTS);
        // slot 0 holds the current XP cost, synced to the client
        this.data = new SimpleContainerData(1);
        m_38884_(data);
        // Slots 0 and 1 accept only stacks in their tag, slot 2 takes anything, and the result
        // slot added next refuses placement. These four come first, which the quick-move index
        // split relies on.
        this.m_38897_(new TaggedInputSlot(craftContainer, 0, 44, 35, ModTags.Items.TALISMANS));
        this.m_38897_(new TaggedInputSlot(craftContainer, 1, 62, 35, ModTags.Items.ESSENCES));
        this.m_38897_(new Slot(craftContainer, 2, 80, 35));
        this.m_38897_(new InfusionResultSlot(resultContainer, 0, 134, 35, this));
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35 as three rows of nine, 18 pixels apart; e.g. row 2,
                // col 8 gives index 8 + 18 + 9 = 35 at x 152, y 120.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            // Inventory indices 0 to 8 as the bottom row at y 142.
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }



    private void slotChangedCraftingGrid() {
        Level level = player.m_9236_();
        // Returns early on the client, leaving currentRecipe, the result and the cost untouched
        // there.
        if (!(level instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) level;

        Optional<EssenceInfusingRecipe> match = serverLevel.m_7465_()
                .m_44015_(ModRecipeTypes.ESSENCE_INFUSING.get(), craftContainer, level);

        if (match.isPresent()) {
            currentRecipe = match.get();
            ItemStack result = currentRecipe.m_5874_(craftContainer, serverLevel.m_9598_());
            resultContainer.m_6836_(0, result);
            data.m_8050_(0, currentRecipe.getXpCost());
        } else {
            currentRecipe = null;
            resultContainer.m_6836_(0, ItemStack.f_41583_);
            // A cost of 0 doubles as no match, which canAffordXp and the screen both treat as
            // nothing to pay or show.
            data.m_8050_(0, 0);
        }
    }

    @Override

    public void m_6199_(Container container) {
        slotChangedCraftingGrid();
    }

    public boolean canAffordXp() {
        // False when the cost is 0, so an empty result is never payable; e.g. a cost of 5 passes
        // when f_36078_ is 5 or more and fails at 4.
        return data.m_6413_(0) > 0 && player.f_36078_ >= data.m_6413_(0);
    }

    public int getCurrentXpCost() {
        return data.m_6413_(0);
    }

    public void onCraftTaken() {
        // A no-op on the client, and on a repeated call with no fresh match, since currentRecipe
        // is null in both cases.
        if (currentRecipe == null) return;

        // The charge is read from the recipe itself, not from data slot 0.
        player.m_6749_(-currentRecipe.getXpCost());
        currentRecipe = null;

        // Takes one item from each of the three input slots and writes each stack back through
        // m_6836_.
        for (int i = 0; i < 3; i++) {
            ItemStack stack = craftContainer.m_8020_(i);
            stack.m_41774_(1);
            craftContainer.m_6836_(i, stack);
        }
    }




    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Through the access, the inputs left in the craft container go to m_150411_ for the
        // closing player; the result container is not passed.
        this.access.m_39292_((level, pos) -> this.m_150411_(player, this.craftContainer));
    }

    public boolean m_6875_(Player player) {
        // Valid only while m_38889_ finds the ESSENCE_INFUSER block through the access for this
        // player.
        return AbstractContainerMenu.m_38889_(this.access, player, RegisteryItems_Blocks.ESSENCE_INFUSER.get());
    }

    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = (Slot)this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            result = stackInSlot.m_41777_();
            // inputEnd is 4. Stacks from the inputs or the result move into the player slots from
            // index 4 to the end, searched from the back. Player stacks go only into inputs 0 to
            // 2, never into the result.
            int inputEnd = INPUT_SLOTS + 1;
            if (index < inputEnd) {
                if (!this.m_38903_(stackInSlot, inputEnd, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stackInSlot, 0, INPUT_SLOTS, false)) {
                return ItemStack.f_41583_;
            }

            // A fully moved stack leaves the slot empty; a partial move calls m_6654_ on the slot
            // instead.
            if (stackInSlot.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        // The m_41777_ of the stack taken before merging, or empty when the slot held nothing.
        return result;
    }
}
