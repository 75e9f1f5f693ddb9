/*
 * Registers the castle and solar_castle structure piece types under syvedor. Each supplier returns
 * a constructor reference that becomes the piece type, so that constructor is what rebuilds a
 * saved piece of that kind. Until register(eventBus) attaches the deferred register, neither type
 * exists.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.structures.CastleStructurePiece;
import syvedor.syvedor.structures.solar_castle.SolarCastlePiece;

public class ModStructurePieceTypes {
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.f_256786_, "syvedor");

    /**
     * The constructor reference must match the single method of StructurePieceType, which is why
     * the supplier returns CastleStructurePiece::new rather than a new instance.
     */
    public static final RegistryObject<StructurePieceType> CASTLE =
            STRUCTURE_PIECE_TYPES.register("castle", () -> CastleStructurePiece::new);

    public static final RegistryObject<StructurePieceType> SOLAR_CASTLE =
            STRUCTURE_PIECE_TYPES.register("solar_castle", () -> SolarCastlePiece::new);

    /**
     * Call this with the mod event bus during setup; CASTLE and SOLAR_CASTLE stay empty until it
     * has run.
     */
    public static void register(IEventBus eventBus) {
        STRUCTURE_PIECE_TYPES.register(eventBus);
    }
}
