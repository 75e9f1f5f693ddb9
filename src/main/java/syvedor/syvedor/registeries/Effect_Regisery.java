/*
 * Declares six mob effects in one deferred register, all under the "syvedor" namespace. Each
 * RegistryObject field is a handle that only resolves once Forge fires registration for
 * MOB_EFFECTS. For that, MOB_EFFECTS must be registered on the mod event bus. Calling get() on a
 * field before then fails.
 */
package syvedor.syvedor.registeries;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.miracles.effects.DenialEffect;
import syvedor.syvedor.miracles.effects.ElectricChargeEffect;
import syvedor.syvedor.miracles.effects.KarmicJusticeEffect;
import syvedor.syvedor.miracles.effects.Lightning_BladeEffect;
import syvedor.syvedor.miracles.effects.VoidBladeEffect;
import syvedor.syvedor.miracles.effects.void_embrace_effect;

public class Effect_Regisery {
    /**
     * The namespace given here is the prefix of every id registered below.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "syvedor");

    /**
     * Each id joins the namespace, as in "syvedor:void_embrace", so renaming one changes
     * the key that saved worlds and language files use. Constructors run at registration, not at
     * class load.
     */
    public static final RegistryObject<MobEffect> VOID_EMBRACE = MOB_EFFECTS.register("void_embrace", void_embrace_effect::new);

    /**
     * An id may be used only once in this register. Registering the same name twice throws at that
     * call, during class initialisation.
     */
    public static final RegistryObject<MobEffect> KARMIC_JUSTICE = MOB_EFFECTS.register("karmic_justice", KarmicJusticeEffect::new);

    public static final RegistryObject<MobEffect> DENIAL = MOB_EFFECTS.register("denial", DenialEffect::new);

    public static final RegistryObject<MobEffect> ELECTRIC_CHARGE = MOB_EFFECTS.register("electric_charge", ElectricChargeEffect::new);

    public static final RegistryObject<MobEffect> LIGHTNING_BLADE = MOB_EFFECTS.register("lightning_blade", Lightning_BladeEffect::new);

    /**
     * Each effect class is passed as a constructor reference, not an instance. Forge builds the
     * effect itself, so the class needs a no-argument constructor.
     */
    public static final RegistryObject<MobEffect> VOID_BLADE = MOB_EFFECTS.register("void_blade", VoidBladeEffect::new);
}
