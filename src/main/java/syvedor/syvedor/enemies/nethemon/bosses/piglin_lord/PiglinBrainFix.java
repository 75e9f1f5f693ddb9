/*
 * Exposes one constant, an unmodifiable Guava list of brain memory module types, and nothing else;
 * the class holds no state and cannot be instantiated.
 */
package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/**
 * A fixed list of piglin brain memory types.
 */
public final class PiglinBrainFix {

    /**
     * Private, so no other class can create an instance and the class serves only as a holder for
     * the static list.
     */
    private PiglinBrainFix() {
    }

    /**
     * ImmutableList.of keeps the given order and rejects null elements, and any add or remove
     * throws UnsupportedOperationException, so every reader shares the same 27 entries; changing
     * the set means editing this literal.
     */
    public static final ImmutableList<MemoryModuleType<?>> MEMORIES = ImmutableList.of(
            MemoryModuleType.f_26339_,
            MemoryModuleType.f_26336_,
            MemoryModuleType.f_26334_,
            MemoryModuleType.f_26372_,
            MemoryModuleType.f_26383_,
            MemoryModuleType.f_26375_,
            MemoryModuleType.f_26326_,
            MemoryModuleType.f_217783_,
            MemoryModuleType.f_26359_,
            MemoryModuleType.f_26381_,
            MemoryModuleType.f_26340_,
            MemoryModuleType.f_217768_,
            MemoryModuleType.f_26371_,
            MemoryModuleType.f_26354_,
            MemoryModuleType.f_26345_,
            MemoryModuleType.f_26347_,
            MemoryModuleType.f_26344_,
            MemoryModuleType.f_26343_,
            MemoryModuleType.f_148205_,
            MemoryModuleType.f_26333_,
            MemoryModuleType.f_26332_,
            MemoryModuleType.f_26351_,
            MemoryModuleType.f_26357_,
            MemoryModuleType.f_26377_,
            MemoryModuleType.f_26376_,
            MemoryModuleType.f_26335_,
            MemoryModuleType.f_26370_);
}
