/*
 * Raises a player's Swaxe hit by half when Swaxe.isWithinSwitchBonus accepts the held stack, plays
 * a sound, and sets the stack's SwitchTick to 0 so the bonus is spent. The listener runs at LOW
 * priority, so it multiplies the amount after normal-priority LivingHurtEvent listeners have
 * adjusted it. It is not called for hits those listeners cancelled.
 */
package syvedor.syvedor.eventsandhandler;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.other.boss_weapons.swaxe.Swaxe;

@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SwaxeEventHandler {

    /**
     * Handles Switch Bonus when the player's Swaxe hits a target shortly after switching.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return; // server-side only

        // The bonus is judged on the attacker's m_21205_ stack at the moment of the hit.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        ItemStack mainHand = player.m_21205_();
        if (!(mainHand.m_41720_() instanceof Swaxe)) return;

        // Worked example: a 7.5 hit (6.0 plus Fire Blade amplifier 0's 1.5) becomes 11.25.
        if (!Swaxe.isWithinSwitchBonus(mainHand, player.m_9236_())) return;

        // Apply Switch Bonus (+50% damage)
        event.setAmount(event.getAmount() * 1.5f);

        player.m_9236_().m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12313_,
                SoundSource.PLAYERS,
                1.0F, 1.2F
        );

        // Reset the Switch tick so bonus can't reapply
        mainHand.m_41784_().m_128356_("SwitchTick", 0L);
    }
}
