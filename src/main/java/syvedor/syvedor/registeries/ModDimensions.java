/*
 * Declares resource keys for two dimensions, each with a Level key and a DimensionType key that
 * share the same syvedor path. The keys only name entries and register nothing, so a lookup finds
 * something only if it is defined elsewhere under that id.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ModDimensions {
    public static final ResourceKey<Level> SOLAR_DIMENSION = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("syvedor", "solar_dimension"));
    /**
     * This key has the same id as SOLAR_DIMENSION but lives in a different registry, so the two
     * keys do not collide.
     */
    public static final ResourceKey<DimensionType> SOLAR_DIMENSION_TYPE = ResourceKey.m_135785_(Registries.f_256787_,
            new ResourceLocation("syvedor", "solar_dimension"));

    public static final ResourceKey<Level> DEMORD_PRISON = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("syvedor", "demord_prison"));
    public static final ResourceKey<DimensionType> DEMORD_PRISON_TYPE = ResourceKey.m_135785_(Registries.f_256787_,
            new ResourceLocation("syvedor", "demord_prison"));
}
