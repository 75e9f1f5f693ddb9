/*
 * Builds a 43-slot display over one container: indices 0 to 6 show the loadout stored on the pyro
 * item stack, with 0 as the lord slot, and 7 to 42 form a 4 by 9 grid of the player's pyromancies.
 * The constructor fills both areas once. After that, m_150399_ turns grid clicks into equip or
 * unequip edits on pyroItemStack through Incendiarloadout, and turns equipped-row clicks into
 * clears. Each edit calls syncPyromancyItemToPlayer, which copies the stack's tag onto the
 * matching held item and then redraws the equipped row from it through refreshEquippedSlots.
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

import syvedor.syvedor.pyromancies.Incendiar.Incendiarloadout;
import syvedor.syvedor.pyromancies.Pyromancies_unlocked;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.pyromancies.PyromancyHandler;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;

public class InfuserPyromancyMenu extends AbstractContainerMenu
{
	/**
	 * Holds 43 indices shared by both slot loops: 0 to 6 for the equipped row and 7 to 42 for the
	 * grid. Slots are added in the same order, so a menu slot id equals its container index, and
	 * m_150399_ relies on that.
	 */
	private final Container container;
	/**
	 * Loadout being edited. Clicks read and write its slot ids through Incendiarloadout, and its
	 * tag is what gets copied onto the held item.
	 */
	private final ItemStack pyroItemStack;
	/**
	 * Kept for refreshEquippedSlots, which looks up the held stack from it.
	 */
	private final Player player;
	/**
	 * Number of normal loadout slots, numbered 1 to 6; slot 0 is the lord slot on top of these.
	 */
	private final static int PYRO_SLOT_COUNT = 6;

	public InfuserPyromancyMenu(int id, Inventory playerInv, Container container, ItemStack pyroItem)
	{
		// 7 = equipped row, 36 = pyromancy grid
		super(RegisteryMenus.INFUSER_PYROMANCY_MENU.get(), id);
		this.container = container;
		this.pyroItemStack = pyroItem;
		this.player = playerInv.f_35978_;

		// equipped slots
		for (int col = 0; col < 7; col++) {
			// Equipped slot col sits at container index col with x = 10 + col*18, so col 6 lands
			// at x 118 on row y 17.
			this.m_38897_(new Slot(container, col, 10 + col * 18, 17) {
				// Both overrides return false for every input, here and in the grid slots.
				@Override public boolean m_5857_(ItemStack stack) {
					return false;
				}

				@Override public boolean m_8010_(Player player) {
					return false;
				}
			});
		}

		// pyromancy slots
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 9; col++) {
				// Row-major grid: index 7 + col + row*9 sits at x 10 + col*18, y 35 + row*18. For
				// row 2, col 3 that gives index 28 at (64, 71). Column 8 of each row is the lord
				// column.
				this.m_38897_(new Slot(container, 7 + col + row * 9, 10 + col * 18, 35 + row * 18) {
					@Override public boolean m_5857_(ItemStack stack) {
						return false;
					}

					@Override public boolean m_8010_(Player player) {
						return false;
					}
				});
			}
		}

		// Fill equipped pyros
		populateEquippedSlots(pyroItem);
		
		// Grid filling needs only the player, for the unlock checks, and does not depend on the
		// equipped row filled above.
		populatePyromancySlots(playerInv.f_35978_);
	}
	
	/**
	 * Reads loadout slots 0 to 6 of pyroItem into container indices 0 to 6, turning each stored id
	 * into an item under the syvedor namespace. An empty id or a null registry result gives
	 * f_41583_. An index above getPyromancySlots() gets the locked placeholder instead of its
	 * stored id.
	 */
	private void populateEquippedSlots(ItemStack pyroItem) {
		int maxSlots = getPyromancySlots();
		
		for (int i = 0; i < 7; i++) {
			// Handle lord slot (slot 0)
			if (i == 0) {
				// Slot 0 is read without the m_41619_ and m_41782_ checks that the normal slots
				// get below.
				String lordPyromancyId = Incendiarloadout.getPyromancy(pyroItem, 0);
				if (lordPyromancyId.isEmpty()) {
					container.m_6836_(i, ItemStack.f_41583_);
				} else {
					Item pyromancyItem = ForgeRegistries.ITEMS
						.getValue(new ResourceLocation("syvedor", lordPyromancyId));
					container.m_6836_(i, pyromancyItem != null ? new ItemStack(pyromancyItem) : ItemStack.f_41583_);
				}
			}
			// Lock slots beyond player's max capacity (excluding slot 0)
			else if (i != 0 && i >= maxSlots + 1) {
				container.m_6836_(i, new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_PYROMANCY.get()));
			} 
			// Normal equipped slot handling
			else {
				// A stack that is empty or has no tag has no loadout, so each normal slot is
				// cleared without querying Incendiarloadout.
				if (pyroItem.m_41619_() || !pyroItem.m_41782_()) {
					container.m_6836_(i, ItemStack.f_41583_);
					continue;
				}
		
				String pyromancyId = Incendiarloadout.getPyromancy(pyroItem, i);
				if (pyromancyId.isEmpty()) {
					container.m_6836_(i, ItemStack.f_41583_);
				} else {
					Item pyromancyItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("syvedor", pyromancyId));
					if (pyromancyItem == null) {
						container.m_6836_(i, ItemStack.f_41583_);
					} else {
						container.m_6836_(i, new ItemStack(pyromancyItem));
					}
				}
			}
		}
	}

	/**
	 * Lays out the grid in three passes. First every index gets a locked placeholder matching its
	 * column type. Then normal pyromancies fill the non-lord columns from index 7, and lord
	 * pyromancies fill the lord column from index 15. Locked entries get a placeholder, so only
	 * unlocked ones show their own item, and entries beyond the 32 normal or 4 lord positions are
	 * dropped.
	 */
	private void populatePyromancySlots(Player player) {
		// Fill all pyromancy slots with locked placeholders first
		for (int i = 7; i < 43; i++) {
			// This pre-fill covers cells that no entry reaches, for example lord cells when fewer
			// than four lord pyromancies exist.
			container.m_6836_(i, isLordColumn(i) ? new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_LORD_PYROMANCY.get()) : 
												new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_PYROMANCY.get()));
		}
		
		// Get all potential pyromancies and their unlocked status
		// Using LinkedHashMap to maintain insertion order
		Map<Item, Boolean> pyromancyMap = new LinkedHashMap<>();
		
		// Insertion order here fixes the display order within the unlocked and locked groups. Keys
		// are Items, so a repeated put would keep the first position and take the later flag.
		pyromancyMap.put(RegisteryItems_Blocks.FIREBALL_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFireBallUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_FIREBALL_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySoulFireballUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.NETHER_FIREBALL_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyNetherFireballUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SELF_BURN_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySelfBurnUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SPARKS_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySparksUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.EQUIPMENT_INCINERATION_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyEquipmentIncinerationUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.FIRE_BLADE_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFireBladeUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_FIRE_BLADE_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySoulFireBladeUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SHOTGUN_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyShotgunUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.ORBITAL_FLAME_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyOrbitalFlameUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.FIRE_BREATH_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFireBreathUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_FIRE_BREATH_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySoulBreathUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_SHOWER_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySoulShowerUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.HOMING_CINDERS_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyHomingCinderUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.FIRE_CONCENTRATION_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFireConcentrationUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_FIRE_CONCENTRATION_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySoulFireConcentrationUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.ERUPTION_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyEruptionUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.ARENA_ERUPTION_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyArenaEruptionUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_BEND_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySoulBendUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.PATH_OF_SOULS_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyPathOfSoulsUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.KINDLE_FLAME_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyKindleFlameUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.EMBERS_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyEmbersUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.NETHER_RAIN_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyNetherRainUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.LAVA_WALL_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyLavaWallUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.FLAME_NOVA_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFlameNovaUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.VOID_ORBITING_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyOrbitingVoidUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.VOID_BURNING_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyBurningVoidUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.VOID_FIREBALL_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyVoidFireballUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SENTIENT_FLAME_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySentientFlameUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.VOID_PLASMA_CHAIN_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyPlasmaChainUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.VOID_FIRE_BREATH_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyVoidBreathUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.FIRE_WHIRL_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFireWhirlUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.VULCAN_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyFireballVulcanUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SOUL_BLAST_PYROMANCY.get(), Pyromancies_unlocked.isPyromancyHellBlastUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.SUPERNOVA_PYROMANCY.get(), Pyromancies_unlocked.isPyromancySuperNovaUnlocked(player));
		pyromancyMap.put(RegisteryItems_Blocks.PLASMA_BEAM.get(), Pyromancies_unlocked.isPyromancyPlasmaBeamUnlocked(player));
		
		// Create a list from the map entries for sorting
		List<Map.Entry<Item, Boolean>> sortedPyromancies = new ArrayList<>(pyromancyMap.entrySet());
		
		// Sort: unlocked first, then locked
		sortedPyromancies.sort((a, b) -> Boolean.compare(b.getValue(), a.getValue()));
		
		// Normal and lord pyromancies are placed separately
		List<Map.Entry<Item, Boolean>> normalPyromancies = new ArrayList<>();
		// List.sort is stable, so after sorting true before false each group keeps the map's
		// order, and the split below keeps that order too.
		List<Map.Entry<Item, Boolean>> lordPyromancies = new ArrayList<>();
		
		// Separate pyromancies by type
		for (Map.Entry<Item, Boolean> entry : sortedPyromancies) {
			// Check if it's a lord pyromancy
			if (isPyromancyLordTier(entry.getKey())) {
				lordPyromancies.add(entry);
			} else {
				normalPyromancies.add(entry);
			}
		}
		
		// Place normal pyromancies in their designated columns
		int slotIndex = 7;
		// Example: with 10 unlocked normal entries, the first eight take 7 to 14, the while loop
		// skips lord index 15, and the ninth and tenth take 16 and 17.
		for (Map.Entry<Item, Boolean> entry : normalPyromancies) {
			// Skip to next non-lord column
			while (slotIndex < 43 && isLordColumn(slotIndex)) {
				slotIndex++;
			}
			
			// Break if we've reached the end
			if (slotIndex >= 43) break;
			
			// Place in slot
			container.m_6836_(slotIndex, entry.getValue() ? 
				new ItemStack(entry.getKey()) : 
				new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_PYROMANCY.get()));
				
			slotIndex++;
		}
		
		// Place lord pyromancies in lord columns
		int lordSlotIndex = 15; // First valid lord column slot
		// Indices 15, 24, 33 and 42 satisfy isLordColumn, so at most four lord entries are shown,
		// and the while loop jumps from one to the next.
		for (Map.Entry<Item, Boolean> entry : lordPyromancies) {
			// Skip to next lord column
			while (lordSlotIndex < 43 && !isLordColumn(lordSlotIndex)) {
				lordSlotIndex++;
			}
			
			// Break if we've reached the end
			if (lordSlotIndex >= 43) break;
			
			// Place in slot
			container.m_6836_(lordSlotIndex, entry.getValue() ? 
				new ItemStack(entry.getKey()) : 
				new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_LORD_PYROMANCY.get()));
				
			lordSlotIndex++;
		}
	}

	/**
	 * Looks up the item's registry path in PyromancyHandler. An item with no entry there counts as
	 * normal and is placed in a non-lord column.
	 */
	private boolean isPyromancyLordTier(Item item) {
		String pyromancyId = ForgeRegistries.ITEMS.getKey(item).m_135815_();
		PyromancyBase pyromancy = PyromancyHandler.getPyromancy(pyromancyId);
		// Check if the pyromancy is a lord pyromancy
		if (pyromancy == null) {
			return false;
		}
		return pyromancy.isLordPyromancy();
	}

	// Client-side constructor
	public InfuserPyromancyMenu(int id, Inventory playerInv, FriendlyByteBuf buf)
	{
		// 43 matches the 7 equipped plus 36 grid indices. The pyro stack is the first value read
		// from buf, so whatever opens the menu must write it there.
		this(id, playerInv, new SimpleContainer(43), buf.m_130267_());
	}

	/**
	 * Slot ids map straight to container indices (see the constructor): 7 to 42 toggle a grid
	 * entry in the loadout, ids below 7 clear an equipped slot, and only ids of 43 and up reach
	 * the inherited handler.
	 */
	@Override
	public void m_150399_(int slotId, int button, ClickType clickType, Player player)
	{
		// === If clicking on a pyromancy inventory slot ===
		if (slotId >= 7 && slotId < 43) {
			Slot slot = this.f_38839_.get(slotId);
			// Empty cells stop here, and the placeholder checks below stop locked ones, so only
			// unlocked pyromancies can be equipped.
			if (!slot.m_6657_()) return;
	
			ItemStack clicked = slot.m_7993_();
	
			// Ignore locked slots
			if (clicked.m_150930_(RegisteryItems_Blocks.LOCKED_PYROMANCY.get())) return;
			if (clicked.m_150930_(RegisteryItems_Blocks.LOCKED_LORD_PYROMANCY.get())) return;
			
			// Check if we have a valid pyromancy item
			if (pyroItemStack.m_41619_()) return;
	
			// Identify pyromancy from item
			String clickedId = ForgeRegistries.ITEMS.getKey(clicked.m_41720_()).m_135815_();
	
			// Check if it's already equipped
			boolean alreadyEquipped = Incendiarloadout.isEquipped(pyroItemStack, clickedId, 7);
	
			// An equipped entry is removed rather than equipped twice. Slot 0 is checked first,
			// then 1 to PYRO_SLOT_COUNT in order. If isEquipped reports true but no slot holds the
			// id, control falls through to the sync at the end.
			if (alreadyEquipped) {
				// If it's equipped as the lord pyromancy, unequip it only
				String equippedLord = Incendiarloadout.getPyromancy(pyroItemStack, 0);
				if (equippedLord.equals(clickedId)) {
					// Remove it from the lord slot
					Incendiarloadout.clearSlot(pyroItemStack, 0);
					container.m_6836_(0, ItemStack.f_41583_);
					this.syncPyromancyItemToPlayer(player);
					return;
				}
	
				// Otherwise, it's in a normal equipped slot
				for (int i = 1; i <= PYRO_SLOT_COUNT; i++) {
					if (Incendiarloadout.getPyromancy(pyroItemStack, i).equals(clickedId)) {
						// Unequip it
						Incendiarloadout.clearSlot(pyroItemStack, i);
						container.m_6836_(i, ItemStack.f_41583_);
						this.syncPyromancyItemToPlayer(player);
						return;
					}
				}
			} else {
				// Not equipped — try to equip it
				boolean isLord = isPyromancyLordTier(clicked.m_41720_());
	
				// Normal and lord pyromancies never share slots: normal ones go only to 1 to 6 and
				// lord ones only to 0.
				if (!isLord) {
					// Look for first empty normal slot
					int emptySlot = -1;
					// The bound is min(7, getPyromancySlots()+1), so with both values at 6 the
					// search covers 1 to 6 and the first empty slot wins.
					for (int i = 1; i < Math.min(PYRO_SLOT_COUNT + 1, getPyromancySlots()+1); i++) {
						String current = Incendiarloadout.getPyromancy(pyroItemStack, i);
						if (current.isEmpty()) {
							emptySlot = i;
							break;
						}
					}
	
					if (emptySlot == -1) {
						// Show no space error
						player.m_213846_(Component.m_237113_("No empty pyromancy slots.").m_130940_(ChatFormatting.RED));
						return;
					}
	
					Incendiarloadout.setPyromancy(pyroItemStack, emptySlot, clickedId);
					// Container index emptySlot shows the loadout slot of the same number. The
					// grid cell keeps its item, so clicking it again unequips.
					container.m_6836_(emptySlot, new ItemStack(clicked.m_41720_()));
				} else {
					// Lord slot is always 0
					if (!Incendiarloadout.getPyromancy(pyroItemStack, 0).isEmpty()) {
						player.m_213846_(Component.m_237113_("Lord pyromancy slot is already occupied.").m_130940_(ChatFormatting.RED));
						return;
					}
	
					Incendiarloadout.setPyromancy(pyroItemStack, 0, clickedId);
					container.m_6836_(0, new ItemStack(clicked.m_41720_()));
				}
			}
	
			// Update player inventory / equipped form
			this.syncPyromancyItemToPlayer(player);
			return;
		}

		// === If clicking on equipped slot ===
		if (slotId < 7) {
			// Only the lord slot and unlocked equipped slots can be cleared
			if (slotId < this.getPyromancySlots()+1 || slotId == 0) {
				// Equipped container index and loadout slot number coincide, so slotId is used
				// directly.
				int nbtSlot = slotId;
				String pyromancyId = Incendiarloadout.getPyromancy(pyroItemStack, nbtSlot);
				// Nothing stored means nothing to clear or sync.
				if (pyromancyId.isEmpty()) return;
	
				Incendiarloadout.clearSlot(pyroItemStack, nbtSlot);
				container.m_6836_(slotId, ItemStack.f_41583_);
				this.syncPyromancyItemToPlayer(player);
			}
			return;
		}

		// === Other slots — vanilla behavior allowed ===
		super.m_150399_(slotId, button, clickType, player);
	}

	/**
	 * Returns the m_21205_ stack when it is an INCENDIAR, otherwise the m_21206_ stack if that one
	 * is, otherwise f_41583_. The first check wins when both match.
	 */
	private ItemStack getHeldPyromancyItem(Player player) {
		if (player.m_21205_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get())) {
			return player.m_21205_();
		}
		if (player.m_21206_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get())) {
			return player.m_21206_();
		}
		return ItemStack.f_41583_;
	}

	/**
	 * Pushes the menu's edits to the stack the player holds. It finds that stack the same way as
	 * getHeldPyromancyItem, requires the same Item as pyroItemStack, copies pyroItemStack's tag
	 * onto it, calls m_6596_ on the inventory, then redraws the equipped row. With no held
	 * INCENDIAR it returns before the redraw.
	 */
	private void syncPyromancyItemToPlayer(Player player)
	{
		// 1. Identify the actual item in hand
		ItemStack heldItem = null;
		if (player.m_21205_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get())) {
			heldItem = player.m_21205_();
		} else if (player.m_21206_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get())) {
			heldItem = player.m_21206_();
		}

		if (heldItem == null || heldItem.m_41619_()) return;

		// 2. Safety check — don't overwrite wrong item
		if (heldItem.m_41720_() != pyroItemStack.m_41720_()) return;

		// 3. Apply NBT changes from our GUI-modified item
		if (pyroItemStack.m_41782_()) {
			// Runs only when pyroItemStack has a tag; otherwise the held stack keeps its existing
			// tag.
			heldItem.m_41751_(pyroItemStack.m_41783_().m_6426_());
		}

		// 4. Mark the inventory as changed
		player.m_150109_().m_6596_();

		// 5. Refresh equipped slot display
		refreshEquippedSlots();
	}

	/**
	 * Redraws container indices 0 to 6 from the held stack, falling back to pyroItemStack when
	 * none is held, so the display follows what the sync just wrote. Unlike populateEquippedSlots,
	 * it reads slots 1 to 6 without checking for a tag first.
	 */
	private void refreshEquippedSlots() {
		// Get the actual held item (NOT the copy this menu was initialized with)
		ItemStack realItem = getHeldPyromancyItem(player);
		ItemStack source = realItem.m_41619_() ? pyroItemStack : realItem; // fallback just in case
	
		int maxSlots = getPyromancySlots();
	
		for (int i = 0; i < 7; i++) {
			// Handle lord slot (slot 0)
			if (i == 0) {
				String lordPyromancyId = Incendiarloadout.getPyromancy(source, 0);
				if (lordPyromancyId.isEmpty()) {
					container.m_6836_(i, ItemStack.f_41583_);
				} else {
					Item pyromancyItem = ForgeRegistries.ITEMS
						.getValue(new ResourceLocation("syvedor", lordPyromancyId));
					container.m_6836_(i, pyromancyItem != null ? new ItemStack(pyromancyItem) : ItemStack.f_41583_);
				}
			}
			// Lock slots beyond player's max capacity (excluding slot 0)
			else if (i != 0 && i >= maxSlots + 1) {
				container.m_6836_(i, new ItemStack((ItemLike) RegisteryItems_Blocks.LOCKED_PYROMANCY.get()));
			} 
			// Normal equipped slot handling
			else {
				String pyromancyId = Incendiarloadout.getPyromancy(source, i);
				if (pyromancyId.isEmpty()) {
					container.m_6836_(i, ItemStack.f_41583_);
				} else {
					Item pyromancyItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("syvedor", pyromancyId));
					container.m_6836_(i, pyromancyItem != null ? new ItemStack(pyromancyItem) : ItemStack.f_41583_);
				}
			}
		}
	}	
	

	public ItemStack getPyroItemStack()
	{
		return pyroItemStack;
	}
	
	/**
	 * True for the last grid column: (i - 7) % 9 == 8 holds for 15, 24, 33 and 42. For example,
	 * (24 - 7) % 9 = 17 % 9 = 8.
	 */
	private boolean isLordColumn(int slotIndex) {
		return (slotIndex - 7) % 9 == 8;
	}

	@Override
	public ItemStack m_7648_(Player player, int index)
	{
		return ItemStack.f_41583_; // Block all quick transfers
	}

	@Override
	public boolean m_6875_(Player player)
	{
		return container.m_6542_(player);
	}

	/**
	 * Caps the usable normal slots for the display lock in both fill methods, the equip search and
	 * the equipped-row click. The equip search is also bounded by PYRO_SLOT_COUNT, and the display
	 * loops stop at index 6.
	 */
	private int getPyromancySlots() {
		return 6; // Maximum of 6
	}
}
