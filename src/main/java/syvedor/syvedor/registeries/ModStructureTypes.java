/*
 * Registers two structure types under syvedor and declares a key for the solar_castle structure.
 * Each type is a lambda whose codec method returns the structure class's CODEC, so that codec
 * decides how structure definitions of that type are read. The key names a structure entry rather
 * than a type and sits in a different registry from SOLAR_CASTLE, so both can use the same id.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.structures.CastleStructure;
import syvedor.syvedor.structures.solar_castle.SolarCastle;

public class ModStructureTypes {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "syvedor");

    /**
     * The outer lambda is the register's supplier, and the inner one is the StructureType itself,
     * returning CastleStructure.CODEC.
     */
    public static final RegistryObject<StructureType<CastleStructure>> CASTLE =
            STRUCTURE_TYPES.register("castle", () -> () -> CastleStructure.CODEC);

    public static final RegistryObject<StructureType<SolarCastle>> SOLAR_CASTLE =
            STRUCTURE_TYPES.register("solar_castle", () -> () -> SolarCastle.CODEC);


    /**
     * This key points at a structure defined under syvedor:solar_castle. Registering SOLAR_CASTLE
     * does not create that entry; it must be defined elsewhere.
     */
    public static final ResourceKey<Structure> SOLAR_CASTLE_KEY = ResourceKey.m_135785_(
            Registries.f_256944_,
            new ResourceLocation("syvedor", "solar_castle")
    );

    /**
     * Call this with the mod event bus during setup; both structure types stay unresolved until it
     * has run.
     */
    public static void register(IEventBus eventBus) {
        STRUCTURE_TYPES.register(eventBus);
    }
}
