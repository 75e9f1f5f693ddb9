// Stand-in for Minecraft's EntityDataSerializers: only what syvedor calls; not the real game.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * Each serializer here is an empty marker that encodes nothing, unlike Minecraft's.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
}
