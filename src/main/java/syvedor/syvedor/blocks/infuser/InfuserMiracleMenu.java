/*
 * Builds a 43-slot view in which a player equips miracles onto a talisman by clicking. Slots 0 to
 * 6 mirror the talisman's loadout, read through HomeMadeTalismanLoadout, and slot 0 is kept for a
 * lord-tier miracle. Slots 7 to 42 list every known miracle: unlocked ones show as their item and
 * the rest as locked placeholders. A click on the list toggles that miracle in the loadout, and a
 * click on an equipped slot clears it. After each change the loadout tag is copied onto the
 * talisman the player holds and slots 0 to 6 are redrawn; no slot lets items be placed or taken.
 */
package syvedor.syvedor.blocks.infuser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;
import syvedor.syvedor.miracles.Miracles_unlocked;
import syvedor.syvedor.miracles.talismans.homemadetalisman.HomeMadeTalismanLoadout;
import syvedor.syvedor.other.enchant.SlotScalable;
import syvedor.syvedor.registeries.ModTags;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;

public class InfuserMiracleMenu extends AbstractContainerMenu {

    /**
     * Holds the 43 display stacks; the constructor fills it on whichever side builds the menu, and
     * on the client it starts as a fresh SimpleContainer.
     */
    private final Container container;
    /**
     * The talisman whose tag is read and edited by clicks; syncTalismanToPlayer copies its tag
     * onto the stack the player actually holds.
     */
    private final ItemStack talismanStack;
    /**
     * Player taken from the opening inventory, used later by refreshEquippedSlots to find the held
     * talisman.
     */
    private final Player player;

    public InfuserMiracleMenu(int id, Inventory playerInv, Container container, ItemStack talisman) {
        super(RegisteryMenus.INFUSER_TALISMAN_MENU.get(), id);
        this.container = container;
        this.talismanStack = talisman;
        this.player = playerInv.f_35978_;

        // slots 0-6 show the miracles equipped on the talisman
        for (int col = 0; col < 7; col++) {
            // Both overrides return false, so stacks can be neither put in nor taken out; every
            // change goes through the click handler below.
            this.m_38897_(new Slot(container, col, 10 + col * 18, 17) {

                @Override
                public boolean m_5857_(ItemStack stack) { return false; }
                @Override
                public boolean m_8010_(Player player) { return false; }

                
            });
        }

        // slots 7-42 list the available miracles (4 rows x 9 columns)
        // column 8 of each row is the lord slot; columns 0-7 are normal slots
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                // Row-major index: row 2, column 8 gives 7 + 8 + 18 = 33, one of the four lord
                // slots 15, 24, 33 and 42.
                int idx = 7 + col + row * 9;
                this.m_38897_(new Slot(container, idx, 10 + col * 18, 35 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) { return false; }
                    @Override
                    public boolean m_8010_(Player player) { return false; }
                    
                });
            }
        }

        // Runs after all 43 slots exist; the two calls write the separate ranges 0 to 6 and 7 to
        // 42.
        populateEquippedSlots(talisman);
        populateMiracleSlots(playerInv.f_35978_);
    }

    // populates slots 0-6 with the miracles currently equipped in HomeMadeTalismanLoadout NBT
    private void populateEquippedSlots(ItemStack talisman) {
        // Usable normal slots run from 1 to maxSlots; with maxSlots 3, indices 4 to 6 get the
        // locked placeholder.
        int maxSlots = getTalismanSlots();
    
        for (int i = 0; i < 7; i++) {
            // Slot 0 is filled from the tag before any lock or empty-talisman check, so the lord
            // slot is never shown as locked.
            if (i == 0) {
                String lordMiracleId = HomeMadeTalismanLoadout.getMiracle(talisman, 0);
                if (lordMiracleId.isEmpty()) {
                    this.container.m_6836_(i, ItemStack.f_41583_);
                } else {
                    // Stored ids are item paths in the syvedor namespace; a null lookup leaves the
                    // slot empty.
                    Item miracleItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("syvedor", lordMiracleId));
                    container.m_6836_(i, miracleItem != null ? new ItemStack(miracleItem) : ItemStack.f_41583_);
                }
                continue;
            }
    
            // slots beyond the talisman's slot count are marked as locked
            if (i != 0 && i >= maxSlots + 1) {
                this.container.m_6836_(i, new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_MIRACLE.get()));
                continue;
            }
    
            // An empty talisman, or one with no tag, shows each usable normal slot as empty
            // without reading the loadout.
            if (talisman.m_41619_() || !talisman.m_41782_()) {
                this.container.m_6836_(i, ItemStack.f_41583_);
                continue;
            }
    
            String miracleId = HomeMadeTalismanLoadout.getMiracle(talisman, i);
            if (miracleId.isEmpty()) {
                this.container.m_6836_(i, ItemStack.f_41583_);
            } else {
                Item miracleItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("syvedor", miracleId));
                this.container.m_6836_(i, miracleItem != null ? new ItemStack(miracleItem) : ItemStack.f_41583_);
            }
        }
    }

    private void populateMiracleSlots(Player player) {
        // Every list slot first gets a locked placeholder, the lord kind in column 8, so any slot
        // the placement loops below do not reach still shows as locked.
        for (int i = 7; i < 43; i++) {
            container.m_6836_(i, isLordColumn(i)
                ? new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_LORD_MIRACLE.get())
                : new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_MIRACLE.get()));
        }

        // LinkedHashMap keeps insertion order, and that order sets the display order; putting the
        // same item twice would keep its first position with the later value.
        Map<Item, Boolean> miracleMap = new LinkedHashMap<>();
        miracleMap.put(RegisteryItems_Blocks.REPLENISHMENT_MIRACLE.get(),        Miracles_unlocked.isMiracleReplenishUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.HEAL_MIRACLE.get(),                 Miracles_unlocked.isMiracleHealUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.GREATER_HEAL_MIRACLE.get(),         Miracles_unlocked.isMiracleGreaterHealUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.FORCE_MIRACLE.get(),                Miracles_unlocked.isMiracleForceUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.WRATH_OF_GODS_LEARNER.get(),        Miracles_unlocked.isMiracleWrathOfGodsUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.BARRIER_MIRACLE.get(),              Miracles_unlocked.isMiracleBarrierUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.WAY_OF_WHITE_CORONA_LEARNER.get(),  Miracles_unlocked.isMiracleWayWhiteCoronaUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.TRIPLE_WAY_OF_WHITE_CORONA_LEARNER.get(), Miracles_unlocked.isMiracleTripleWayWhiteCoronaUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIGHNING_STRIKE_MIRACLE.get(),      Miracles_unlocked.isMiracleLightning_SrikeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIGHTNING_ARROW_LEARNER.get(),      Miracles_unlocked.isMiracleLightningArrowUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIGHTNING_BLADE_LEARNER.get(),      Miracles_unlocked.isMiracleLightningBladeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIGHTNING_SPEAR_MIRACLE.get(),      Miracles_unlocked.isMiracleLightningSpearUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.GREAT_LIGHTNING_SPEAR_MIRACLE.get(), Miracles_unlocked.isMiracleGreatLightningSpearUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.SUNLIGHT_SPEAR_LEARNER.get(),       Miracles_unlocked.isMiracleSunlightSpearUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.DENIAL_LEARNER.get(),               Miracles_unlocked.isMiracleDenialUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.ESCAPE_DEATH_LEARNER.get(),         Miracles_unlocked.isMiracleEscapeDeathUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.UNSEEN_MIRACLE.get(),               Miracles_unlocked.isMiracleUnseenUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.ELECTRIC_CHARGE_LEARNER.get(),      Miracles_unlocked.isMiracleElectricChargeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.ENHANCEMENT_OF_DIVINITY_LEARNER.get(), Miracles_unlocked.isMiracleEnhancementOfDivinityUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.CARESSING_PRAYER_LEARNER.get(),     Miracles_unlocked.isMiracleCaressingPrayerUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.ASSISTANCE_MIRACLE.get(),           Miracles_unlocked.isMiracleAssistanceUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.HOMEWARP.get(),                     Miracles_unlocked.isMiraclehomewarpUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.SOUL_APPEASE.get(),                 Miracles_unlocked.isMiracleSoulAppeaseUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.KARMIC_JUSTICE.get(),               Miracles_unlocked.isMiracleJusticeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.SLICES_OF_LIFE_LEARNER.get(),       Miracles_unlocked.isMiracleSlicesOfLifeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.ARROW_RAIN_LEARNER.get(),           Miracles_unlocked.isMiracleArrowRainUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.VOW_SILENCE.get(),                  Miracles_unlocked.isMiracleSilenceUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.GNAW_LEARNER.get(),                 Miracles_unlocked.isMiracleGnawUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.SPIKE_LEARNER.get(),                Miracles_unlocked.isMiracleSpikeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.VOID_CALL_LEARNER.get(),            Miracles_unlocked.isMiracleVoidCallUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIFE_DEVOURMENT_LEARNER.get(),      Miracles_unlocked.isMiracleLifeDevourmentUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.VOID_BLADE_LEARNER.get(),           Miracles_unlocked.isMiracleVoid_BladeUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIGHT_BARRAGE_LEARNER.get(),        Miracles_unlocked.isMiracleLightBarrageUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.LIFE_AND_DEATH_LEARNER.get(),       Miracles_unlocked.isMiracleLifeAndDeathUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.ANTI_VULNERABILITY_LEARNER.get(),   Miracles_unlocked.isMiracleAntiVulnerabilityUnlocked(player));
        miracleMap.put(RegisteryItems_Blocks.CALL_OF_THE_VOID_LEARNER.get(),     Miracles_unlocked.isMiracleCallOfTheVoidUnlocked(player));

        // unlocked miracles first
        List<Map.Entry<Item, Boolean>> sortedMiracles = new ArrayList<>(miracleMap.entrySet());
        // List.sort is stable, so unlocked entries come first in declaration order, then locked
        // ones in declaration order; true sorts ahead of false because b is compared to a.
        sortedMiracles.sort((a, b) -> Boolean.compare(b.getValue(), a.getValue()));

        // split miracles into normal tier and lord tier
        List<Map.Entry<Item, Boolean>> normalMiracles = new ArrayList<>();
        List<Map.Entry<Item, Boolean>> lordMiracles = new ArrayList<>();
        // Tier is decided per item by isMiracleLordTier; each tier list keeps the sorted order.
        for (Map.Entry<Item, Boolean> entry : sortedMiracles) {
            if (isMiracleLordTier(entry.getKey())) {
                lordMiracles.add(entry);
            } else {
                normalMiracles.add(entry);
            }
        }

        // place normal miracles into non-lord columns only
        int slotIndex = 7;
        // Fills the 32 non-lord slots left to right and top to bottom; normal miracles past the
        // 32nd are not shown.
        for (Map.Entry<Item, Boolean> entry : normalMiracles) {
            while (slotIndex < 43 && isLordColumn(slotIndex)) slotIndex++; // skip lord columns
            if (slotIndex >= 43) break;
            // A locked miracle writes the same placeholder as the prefill but still uses up a
            // position, so locked ones trail the unlocked ones.
            container.m_6836_(slotIndex, entry.getValue()
                ? new ItemStack(entry.getKey())
                : new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_MIRACLE.get()));
            slotIndex++;
        }

        // place lord miracles into lord columns (column 8) only
        int lordSlotIndex = 15; // first row lord column index: column 8, row 0 = slot 15
        // Only indices 15, 24, 33 and 42 pass the lord-column test, so at most four lord miracles
        // are shown and any further ones are dropped.
        for (Map.Entry<Item, Boolean> entry : lordMiracles) {
            while (lordSlotIndex < 43 && !isLordColumn(lordSlotIndex)) lordSlotIndex++; // skip non-lord columns
            if (lordSlotIndex >= 43) break;
            container.m_6836_(lordSlotIndex, entry.getValue()
                ? new ItemStack(entry.getKey())
                : new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_LORD_MIRACLE.get()));
            lordSlotIndex++;
        }
    }

    /**
     * Uses the item's registry path as a miracle id for MiracleHandler; an item with no matching
     * miracle counts as normal tier.
     */
    private boolean isMiracleLordTier(Item item) {
        String miracleId = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return false;
        return miracle.isLordMiracle();
    }

    // client-side constructor
    public InfuserMiracleMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // Client side: an empty 43-slot SimpleContainer plus the talisman stack read from the
        // buffer, so whoever opens the menu must write that stack into the buffer.
        this(id, playerInv, new SimpleContainer(43), buf.m_130267_());
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // List slots: returning early on empty slots, locked placeholders or an empty talisman
        // means a placeholder can never be installed.
        if (slotId >= 7 && slotId < 43) {
            Slot slot = this.f_38839_.get(slotId);
            if (!slot.m_6657_()) return;

            ItemStack clicked = slot.m_7993_();
            if (clicked.m_150930_(RegisteryItems_Blocks.LOCKED_MIRACLE.get())) return;
            if (clicked.m_150930_(RegisteryItems_Blocks.LOCKED_LORD_MIRACLE.get())) return;
            if (talismanStack.m_41619_()) return;

            // The item's registry path is the id stored in the loadout, matching the
            // syvedor-namespace lookup used when filling slots.
            String clickedId = ForgeRegistries.ITEMS.getKey(clicked.m_41720_()).m_135815_();

            // If the loadout already holds this id, the click removes it instead of adding it
            // again.
            if (HomeMadeTalismanLoadout.isEquipped(talismanStack, clickedId, 7)) {
                // uninstall — find which slot and clear it
                if (HomeMadeTalismanLoadout.getMiracle(talismanStack, 0).equals(clickedId)) {
                    HomeMadeTalismanLoadout.clearSlot(talismanStack, 0);
                    container.m_6836_(0, ItemStack.f_41583_);
                } else {
                    for (int i = 1; i < 7; i++) {
                        if (HomeMadeTalismanLoadout.getMiracle(talismanStack, i).equals(clickedId)) {
                            HomeMadeTalismanLoadout.clearSlot(talismanStack, i);
                            container.m_6836_(i, ItemStack.f_41583_);
                            break;
                        }
                    }
                }
            } else {
                // install — normal miracles go to the first free unlocked slot, lord miracles to slot 0
                boolean isLord = isMiracleLordTier(clicked.m_41720_());

                if (!isLord) {
                    int emptySlot = -1;
                    // The bound is capped at 7: with 3 talisman slots it checks 1 to 3, and with 9
                    // it still stops at 6.
                    for (int i = 1; i < Math.min(7,getTalismanSlots() + 1); i++) {
                        if (HomeMadeTalismanLoadout.getMiracle(talismanStack, i).isEmpty()) {
                            emptySlot = i;
                            break;
                        }
                    }
                    // With no free usable slot the player gets a red chat message and the loadout
                    // is left unchanged.
                    if (emptySlot == -1) {
                        player.m_213846_(Component.m_237113_("No empty miracle slots.").m_130940_(ChatFormatting.RED));
                        return;
                    }
                    HomeMadeTalismanLoadout.setMiracle(talismanStack, emptySlot, clickedId);
                    container.m_6836_(emptySlot, new ItemStack(clicked.m_41720_()));
                } else {
                    // A lord miracle never replaces an occupied slot 0; the player must clear that
                    // slot first.
                    if (!HomeMadeTalismanLoadout.getMiracle(talismanStack, 0).isEmpty()) {
                        player.m_213846_(Component.m_237113_("Lord miracle slot is already occupied.").m_130940_(ChatFormatting.RED));
                        return;
                    }
                    HomeMadeTalismanLoadout.setMiracle(talismanStack, 0, clickedId);
                    container.m_6836_(0, new ItemStack(clicked.m_41720_()));
                }
            }
            // Pushes the edited tag to the held talisman and redraws slots 0 to 6; the list slots
            // keep their current stacks.
            syncTalismanToPlayer(player);
            // Skipping super keeps the default click logic from picking up or moving the display
            // stacks.
            return; // don't call super
        }

        // Equipped row: clicks on locked indices above the talisman's count do nothing, slot 0
        // always takes clicks, and a filled slot is cleared from both the tag and the view.
        if (slotId < 7) {
            // handle locked slots
            if (slotId >= getTalismanSlots() + 1 && slotId != 0) return; // click on locked → nothing
        
            // equipped slot — uninstall
            int nbtSlot = slotId; // container slot index matches the NBT slot
            // Container indices 0 to 6 equal loadout indices, so no mapping is needed.
            String miracleId = HomeMadeTalismanLoadout.getMiracle(talismanStack, nbtSlot);
            if (miracleId.isEmpty()) return;
        
            HomeMadeTalismanLoadout.clearSlot(talismanStack, nbtSlot);
            container.m_6836_(slotId, ItemStack.f_41583_);
            syncTalismanToPlayer(player);
            return;
        }

        // Only ids of 43 and above reach the default handling.
        super.m_150399_(slotId, button, clickType, player);
    }

    /**
     * Main hand wins over off hand; returns the empty stack if neither hand holds a stack tagged
     * as a talisman.
     */
    private ItemStack getHeldTalisman(Player player) {
        if (player.m_21205_().m_204117_(ModTags.Items.TALISMANS))
            return player.m_21205_();
        if (player.m_21206_().m_204117_(ModTags.Items.TALISMANS))
            return player.m_21206_();
        return ItemStack.f_41583_;
    }

    /**
     * Applies the loadout to the real held stack, but only when it is the same item as
     * talismanStack and talismanStack has a tag; it returns before the redraw when no matching
     * talisman is held.
     */
    private void syncTalismanToPlayer(Player player) {
        ItemStack heldTalisman = null;
    
        if (player.m_21205_().m_204117_(ModTags.Items.TALISMANS))
            heldTalisman = player.m_21205_();
        else if (player.m_21206_().m_204117_(ModTags.Items.TALISMANS))
            heldTalisman = player.m_21206_();
    
        if (heldTalisman == null || heldTalisman.m_41619_()) return;
        if (heldTalisman.m_41720_() != talismanStack.m_41720_()) return;
        // A copy of the tag is set, so later edits to talismanStack reach the held stack only
        // through another call here.
        if (talismanStack.m_41782_()) heldTalisman.m_41751_(talismanStack.m_41783_().m_6426_());
    
        // Flags the player's inventory as changed, since a held stack's tag was replaced in place.
        player.m_150109_().m_6596_();
    
        // refresh container to reflect new state
        refreshEquippedSlots();
    }

    private void refreshEquippedSlots() {
        // Prefers the held talisman so the view reflects what the player holds, falling back to
        // talismanStack; unlike populateEquippedSlots there is no empty-tag shortcut, and the lock
        // count still comes from talismanStack.
        ItemStack realTalisman = getHeldTalisman(player);
        ItemStack source = realTalisman.m_41619_() ? talismanStack : realTalisman;
    
        int maxSlots = getTalismanSlots();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                String lordMiracleId = HomeMadeTalismanLoadout.getMiracle(source, 0);
                if (lordMiracleId.isEmpty()) {
                    container.m_6836_(i, ItemStack.f_41583_);
                } else {
                    Item miracleItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("syvedor", lordMiracleId));
                    container.m_6836_(i, miracleItem != null ? new ItemStack(miracleItem) : ItemStack.f_41583_);
                }
                continue;
            }
    
            if (i >= maxSlots + 1) {
                container.m_6836_(i, new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_MIRACLE.get()));
                continue;
            }
    
            String miracleId = HomeMadeTalismanLoadout.getMiracle(source, i);
            if (miracleId.isEmpty()) {
                container.m_6836_(i, ItemStack.f_41583_);
            } else {
                Item miracleItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("syvedor", miracleId));
                container.m_6836_(i, miracleItem != null ? new ItemStack(miracleItem) : ItemStack.f_41583_);
            }
        }
    }
    
    /**
     * Returns the same stack object the click handler edits.
     */
    public ItemStack getTalismanStack() { return talismanStack; }

    private boolean isLordColumn(int slotIndex) {
        // Column 8 of the list grid: slot 15 gives (15 - 7) % 9 = 8, while slot 16 gives 0.
        return (slotIndex - 7) % 9 == 8;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays usable as long as the backing container accepts the player.
        return container.m_6542_(player);
    }

    private int getTalismanSlots() {
        // Talismans that implement SlotScalable report their own count of normal slots; any other
        // item gets 1, so only slot 1 is usable beside slot 0.
        if (talismanStack.m_41720_() instanceof SlotScalable s)
            return s.getMiracleSlot(talismanStack);
        return 1;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-click moves nothing, since every slot is display only.
        return ItemStack.f_41583_;
    }
}
