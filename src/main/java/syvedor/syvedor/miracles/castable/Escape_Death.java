package syvedor.syvedor.miracles.castable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

/**
 * Saves the player's first inventory slots when cast. If the player dies within 200 ticks, that
 * saved copy goes to the respawned player. All state lives in the player's persisted tag under
 * SNAPSHOT_KEY, TIMER_KEY and "EscapeDeathRestore".
 */
public class Escape_Death extends MiracleBase {

    private static final String SNAPSHOT_KEY = "EscapeDeathSnapshot";
    private static final String TIMER_KEY = "EscapeDeathTimer";

    @Override
    public int getCooldown() {
        return 60;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.BLOCK;
    }

    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIVING;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        // Only the server records the snapshot; on the client the cast does nothing.
        if (level.f_46443_) return;

        if (caster instanceof Player player) {
            // Slots 0 to 8 are the hotbar, and the living enhancer adds slots 9 to 17. Armour and
            // offhand are never saved.
            int slots = (enhancer == Talisman.Enhancer.LIVING_ENHANCING) ? 18 : 9;
            ListTag itemsList = new ListTag();

            for (int i = 0; i < slots; i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                CompoundTag slotTag = new CompoundTag();
                // The index is stored so that restore puts each item back in the same slot.
                slotTag.m_128405_("Slot", i);

                // For an empty slot, only Slot is stored (no "Item" key).
                if (!stack.m_41619_()) {
                    CompoundTag itemTag = new CompoundTag();
                    stack.m_41739_(itemTag);
                    slotTag.m_128365_("Item", itemTag);
                }
                itemsList.add(slotTag);
            }

            // Casting again overwrites any earlier snapshot and restarts the timer.
            CompoundTag persisted = getSavedData(player);
            persisted.m_128365_(SNAPSHOT_KEY, itemsList);
            // Cast time in game ticks. After 200 ticks (10 s at 20 ticks per second) the snapshot
            // counts as expired.
            persisted.m_128356_(TIMER_KEY, level.m_46467_());

            player.m_5661_(
                    Component.m_237113_("Escape Death active for 10 seconds!").m_130940_(ChatFormatting.GOLD),
                    true
            );
        }
    }

    /**
     * True while a snapshot exists and no more than 200 ticks have passed, so tick 200 itself
     * still counts. Checking also removes an expired snapshot.
     */
    public static boolean isActive(Player player, Level level) {
        CompoundTag persisted = getSavedData(player);
        if (!persisted.m_128441_(SNAPSHOT_KEY)) return false;

        long castTime = persisted.m_128454_(TIMER_KEY);
        long now = level.m_46467_();
        if (now - castTime > 200) {
            persisted.m_128473_(SNAPSHOT_KEY);
            persisted.m_128473_(TIMER_KEY);
            return false;
        }
        return true;
    }

    /**
     * If the spell is still active, moves the stored snapshot on the old player to the
     * "EscapeDeathRestore" key so it can be reapplied on respawn.
     */
    public static void onPlayerDeath(Player oldPlayer, Level level) {
        CompoundTag persisted = getSavedData(oldPlayer);
        if (!persisted.m_128441_(SNAPSHOT_KEY)) return;

        long castTime = persisted.m_128454_(TIMER_KEY);
        long now = level.m_46467_();
        // Same expiry rule as isActive. A cast at tick 1000 and a death at tick 1201 gives 201 >
        // 200, so nothing is kept.
        if (now - castTime > 200) {
            persisted.m_128473_(SNAPSHOT_KEY);
            persisted.m_128473_(TIMER_KEY);
            return;
        }

        // Get the snapshot
        ListTag snapshot = persisted.m_128437_(SNAPSHOT_KEY, 10);
        // The spell is used up
        persisted.m_128473_(SNAPSHOT_KEY);
        // Both keys are cleared before the restore copy is written, so one cast covers only one
        // death.
        persisted.m_128473_(TIMER_KEY);

        // Store in a new key for the new player
        persisted.m_128365_("EscapeDeathRestore", snapshot);
    }

    /**
     * If the old player has an "EscapeDeathRestore" snapshot, its items are reapplied to the new
     * player once, and the snapshot is gone.
     */
    public static void onPlayerRespawn(Player oldPlayer, Player newPlayer) {
        // The old player data has the snapshot
        CompoundTag oldPersisted = getSavedData(oldPlayer);
        if (!oldPersisted.m_128441_("EscapeDeathRestore")) return;

        // Type 10 reads the list as compound entries; a list of another type reads back empty.
        ListTag snapshot = oldPersisted.m_128437_("EscapeDeathRestore", 10);
        // Remove from old player so we don’t keep it
        oldPersisted.m_128473_("EscapeDeathRestore");
        // The new player may carry a copy of the old player's persisted data; the snapshot is
        // used once, so it goes from there too.
        getSavedData(newPlayer).m_128473_("EscapeDeathRestore");

        // Now restore items on the new player
        for (int i = 0; i < snapshot.size(); i++) {
            CompoundTag slotTag = snapshot.m_128728_(i);
            int slot = slotTag.m_128451_("Slot");
            if (slotTag.m_128441_("Item")) {
                ItemStack restored = ItemStack.m_41712_(slotTag.m_128469_("Item"));
                // Each saved item overwrites whatever the new player has in that slot. Slots saved
                // empty keep their current contents.
                newPlayer.m_150109_().m_6836_(slot, restored);
            }
        }

        newPlayer.m_5661_(
                Component.m_237113_("Escape Death restored some of your items!").m_130940_(ChatFormatting.GOLD),
                true
        );
    }

    /**
     * Returns the persisted sub-tag and creates it on first use. When the key is missing, the
     * lookup gives a detached empty tag, so it is attached here; otherwise writes to it would be
     * lost.
     */
    private static CompoundTag getSavedData(Player player) {
        CompoundTag persistedTag = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (!player.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG)) {
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persistedTag);
        }
        return persistedTag;
    }
}
