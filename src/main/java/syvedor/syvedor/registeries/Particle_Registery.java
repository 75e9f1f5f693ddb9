/*
 * Declares the mod's particle types on a Forge deferred register for the syvedor namespace. Each
 * RegistryObject holds a supplier that creates its SimpleParticleType only when the register
 * fires. PARTICLE_TYPES has to be attached to the mod event bus before any entry exists, and get()
 * on these fields is only valid after registration. SimpleParticleType carries no extra data, so
 * spawning any of these needs only the type and a position.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Particle_Registery {
    /**
     * All entries below are added to this one register; a type created outside it would not get a
     * syvedor id.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES,"syvedor");

    /**
     * Registry names must be unique within the "syvedor" namespace. Renaming one breaks
     * any particle definition or spawn code keyed on the old id.
     */
    public static final RegistryObject<SimpleParticleType> HEAL_PARTICLE = PARTICLE_TYPES.register("heal_particle",()-> new SimpleParticleType(false));
    /**
     * Every entry passes false, so none of these types overrides the client's normal particle
     * limiting.
     */
    public static final RegistryObject<SimpleParticleType> REPLENISH_PARTICLE = PARTICLE_TYPES.register("replenish_particle",()-> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ELECTRICITY_PARTICLE = PARTICLE_TYPES.register("electricity_particle",()-> new SimpleParticleType(false));

    /**
     * These ids have no _particle suffix, so resources and spawn code must use the bare names.
     */
    public static final RegistryObject<SimpleParticleType> CORONA = PARTICLE_TYPES.register("corona",() -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> GNAW = PARTICLE_TYPES.register("gnaw",() -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> VOID_PARTICLE = PARTICLE_TYPES.register("void_particle",() -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BURST = PARTICLE_TYPES.register("burst",() -> new SimpleParticleType(false));

    /**
     * The two flame types are separate ids, so each can have its own texture and particle
     * definition.
     */
    public static final RegistryObject<SimpleParticleType> NETHER_FIRE_FLAME = PARTICLE_TYPES.register("nether_fire_flame",() -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> VOID_FIRE_FLAME = PARTICLE_TYPES.register("void_fire_flame",() -> new SimpleParticleType(false));



    /**
     * STAR_DUST is registered like the rest; adding a type means one more register call here plus
     * its particle resources.
     */
    public static final RegistryObject<SimpleParticleType> STAR_DUST = PARTICLE_TYPES.register("star_dust",() -> new SimpleParticleType(false));

}
