package syvedor.syvedor.registeries;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundRegistery {

    // Create a Deferred Register to hold SoundEvents which will all be registered under the "syvedor" namespace.
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
            "syvedor");

    /**
     * Call this once, with the mod event bus, during mod construction. Entries must be added to
     * SOUNDS before the registry event fires.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
