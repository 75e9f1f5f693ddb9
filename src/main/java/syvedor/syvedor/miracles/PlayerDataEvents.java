/*
 * When a player respawns after death, copies a fixed list of miracle entries from the old player's
 * persistent NBT data to the new player's. A clone that was not caused by death returns before any
 * copying. Keys that are not in the list are never carried over.
 */
package syvedor.syvedor.miracles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDataEvents {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player clone = event.getEntity();

        // Nur bei Tod kopieren, nicht bei Dimensionswechsel
        if (!event.isWasDeath()) return;

        // reviveCaps runs before the original's data is read and invalidateCaps runs after the
        // copy, so the old player's capabilities are revived only for the length of the copy.
        original.reviveCaps();

        CompoundTag oldData = original.getPersistentData();
        CompoundTag newData = clone.getPersistentData();

        // Alle Miracle-Keys kopieren
        String[] miracleKeys = {
                "heal", "lightning_strike", "replenish", "force", "unseen", "assistance",
                "lightning_spear", "homewarp", "soul_appease", "greater_heal",
                "great_lightning_spear", "barrier", "silence", "justice", "gnaw",
                "way_of_white_corona", "lightning_arrow", "denial", "caressing_prayer",
                "escape_death", "sunlight_spear", "triple_way_of_white_corona",
                "wrath_of_gods", "electric_charge", "spike", "enhancement_of_divinity",
                "call_of_void", "slices_of_life", "lightning_blade", "life_devourment",
                "arrow_rain", "void_blade", "light_barrage", "life_and_death",
                "anti_vulnerability", "call_of_the_void"
        };

        // For each listed key that m_128441_ finds on the old tag, the value read with m_128471_
        // is written under the same key with m_128379_. Keys missing from the old tag leave the
        // new tag untouched.
        for (String key : miracleKeys) {
            if (oldData.m_128441_(key)) {
                newData.m_128379_(key, oldData.m_128471_(key));
            }
        }

        original.invalidateCaps();
    }
}
