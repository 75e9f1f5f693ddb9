package syvedor.syvedor.registeries;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    public static final ForgeConfigSpec SPEC;
    /**
     * Caps how far spell power grows with the caster's experience level. 1 is the normal cap;
     * 1.5 lets the power grow half as far again.
     */
    public static final ForgeConfigSpec.DoubleValue SCALING_LIMIT_MULTIPLIER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        SCALING_LIMIT_MULTIPLIER = builder
                .comment("Multiplier on the cap of experience-level scaling for miracles, pyromancies and the void hole")
                .defineInRange("scalingLimitMultiplier", 1.0, 0.0, 100.0);
        SPEC = builder.build();
    }
}
