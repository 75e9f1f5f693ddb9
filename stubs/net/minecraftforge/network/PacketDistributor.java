// Stand-in for Forge's PacketDistributor: only what syvedor calls; not the real Forge.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input); }

    public record PacketTarget(PacketDistributor<?> distributor, Supplier<?> target) {}
}
