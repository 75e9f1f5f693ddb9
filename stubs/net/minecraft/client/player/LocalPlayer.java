// Stand-in for Minecraft's LocalPlayer: only what syvedor calls; not the real game.
package net.minecraft.client.player;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
// The client view of the server player of the same single-player game: it holds what that player holds.
public class LocalPlayer extends Player {
    private final Player server;
    public LocalPlayer(ClientLevel level, Player server) {
        super(level, server.m_7755_().getString());
        this.server = server;
    }
    @Override
    public ItemStack m_21120_(InteractionHand hand) { return server.m_21120_(hand); }
}
