/*
 * Carries one InteractionHand from client to server and, on the server thread, cycles the slot of
 * the item held in that hand. encode writes the hand and decode reads it back. handle queues the
 * work, looks up the stack, branches on Incendiar or Talisman, and advances the active slot. It
 * then shows the player the new slot number and its name.
 */
package syvedor.syvedor.costumkey;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.other.enchant.SlotScalable;
import syvedor.syvedor.pyromancies.Incendiar.Incendiar;
import syvedor.syvedor.pyromancies.Incendiar.Incendiarloadout;

public class CycleMiracleSlotPacket {
    private final InteractionHand hand;

    public CycleMiracleSlotPacket(InteractionHand hand) { this.hand = hand; }

    public static void encode(CycleMiracleSlotPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.hand);
    }

    public static CycleMiracleSlotPacket decode(FriendlyByteBuf buf) {
        return new CycleMiracleSlotPacket(buf.m_130066_(InteractionHand.class));
    }

    /**
     * setPacketHandled runs at once, while the queued lambda runs later on the main thread. A null
     * sender ends the work silently, and so does an item that matches neither branch.
     */
    public static void handle(CycleMiracleSlotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            Player player = ctx.getSender();
            if (player == null) return;

            ItemStack stack = player.m_21120_(msg.hand);
            Item item = stack.m_41720_();

            if (item instanceof Incendiar) {
                // An active Incendiar keeps its slot, and the press is dropped without any
                // message.
                if (Incendiar.isActive(stack)) return;
                Incendiar.cycleActiveSlot(stack);
                int    newSlot = Incendiarloadout.getActiveSlot(stack);
                String name    = Incendiarloadout.getPyromancy(stack, newSlot);
                // Slots are stored zero-based but printed one-based, and an empty name prints as
                // Empty; for example, index 0 with no pyromancy shows Pyromancy slot: 1 [Empty].
                if (name.isEmpty()) name = "Empty";
                player.m_5661_(
                        Component.m_237113_("Pyromancy slot: " + (newSlot + 1) + " [" + name + "]")
                                .m_130940_(ChatFormatting.GOLD),
                        true
                );
            } else if (item instanceof Talisman talisman && item instanceof SlotScalable scalable) {
                // The slot count is one more than the scaled slot value, so getMiracleSlot
                // returning 2 makes the talisman cycle among 3 slots.
                int totalSlots = scalable.getMiracleSlot(stack) + 1;
                talisman.cycleActiveMiracleSlot(stack, totalSlots);
                int    newSlot = talisman.getActiveMiracleSlot(stack);
                String name    = talisman.getEquippedMiracle(stack, newSlot);
                if (name.isEmpty()) name = "Empty";
                player.m_5661_(
                        Component.m_237113_("Casting slot: " + (newSlot + 1) + " [" + name + "]")
                                .m_130940_(ChatFormatting.YELLOW),
                        true
                );
            }
        });
        ctx.setPacketHandled(true);
    }
}
