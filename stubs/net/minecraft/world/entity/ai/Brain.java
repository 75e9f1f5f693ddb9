// Stand-in for Minecraft's Brain: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai;
import java.util.Collection;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
// The stand-in's mobs run goals only; a brain keeps no memories and runs no sensors.
public class Brain<E extends LivingEntity> {
    public static <E extends LivingEntity> Provider<E> m_21923_(Collection<? extends MemoryModuleType<?>> memoryTypes, Collection<?> sensorTypes) {
        return new Provider<>();
    }
    public static final class Provider<E extends LivingEntity> {
    }
}
