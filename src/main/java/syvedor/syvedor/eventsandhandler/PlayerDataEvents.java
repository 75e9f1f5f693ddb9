/*
 * Carries miracle cooldown flags from a dead player's persistent data to the respawned player. On
 * a death clone it revives the old player's capabilities, copies each listed key that m_128441_
 * finds as a boolean, then invalidates the capabilities again. Other clones are ignored. Keys not
 * in the array are never copied, so a new miracle's cooldown key must be added to the list to
 * survive death.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDataEvents {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();

        if (!event.isWasDeath()) return; // Only copy on death

        oldPlayer.reviveCaps(); // So we can read old persistent data

        CompoundTag oldData = oldPlayer.getPersistentData();
        CompoundTag newData = newPlayer.getPersistentData();

        // List of all spell cooldown keys
        String[] miracleKeys = new String[]{
                "heal", "lightning_strike", "replenish", "force", "unseen", "assistance", "lightning_spear",
                "homewarp", "soul_appease",
                "greater_heal", "great_lightning_spear", "barrier", "silence", "justice", "gnaw", "way_of_white_corona",
                "lightning_arrow", "denial",
                "caressing_prayer", "escape_death", "sunlight_spear", "triple_way_of_white_corona", "wrath_of_gods",
                "electric_charge", "spike",
                "enhancement_of_divinity", "call_of_void", "slices_of_life", "lightning_blade", "life_devourment",
                "arrow_rain", "void_blade", "light_barrage",
                "life_and_death", "anti_vulnerability", "call_of_the_void", "fireball", "soul_fireball",
                "nether_fireball", "void_fireball", "self_burn", "sparks", "equipment_incineration", "fire_blade",
                "soul_fire_blade", "sentient_flame", "fire_whirl", "shotgun", "orbital_flame",
                "fire_breath", "soul_shower", "homing_cinders", "fire_concentration", "soul_fire_concentration",
                "eruption", "soul_bend",
                "path_of_souls", "orbiting_void", "kindle_flame", "void_burning",
                "arena_eruption", "embers", "nether_rain", "lava_wall", "flame_nova",
                "void_plasma_chain", "soul_fire_breath", "void_fire_breath", "vulcan",
                "soul_blast", "supernova", "plasma_beam"
        };

        // Copy each cooldown boolean if it exists in old data
        for (String key : miracleKeys) {
            // Absent keys stay absent on the new player instead of being written as false. A
            // present key overwrites whatever the new player already holds under that name.
            if (oldData.m_128441_(key)) {
                newData.m_128379_(key, oldData.m_128471_(key));
            }
        }

        // Undoes the reviveCaps call once reading is finished, leaving the dead player's
        // capabilities invalid again.
        oldPlayer.invalidateCaps();
    }
}
