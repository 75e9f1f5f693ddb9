/*
 * Declares the mod's status effects through one Forge DeferredRegister under the syvedor
 * namespace, filling each RegistryObject in the static block. Forge builds the effects from these
 * suppliers only after MOB_EFFECTS is registered on the mod event bus, and calling get() on a
 * field before the registry event has fired throws.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.effects.DenialEffect;
import syvedor.syvedor.effects.ElectricChargeEffect;
import syvedor.syvedor.effects.FireBladeEffect;
import syvedor.syvedor.effects.KarmicJusticeEffect;
import syvedor.syvedor.effects.Lightning_BladeEffect;
import syvedor.syvedor.effects.SoulBurnEffect;
import syvedor.syvedor.effects.VoidBladeEffect;
import syvedor.syvedor.effects.void_embrace_effect;

/**
 * Each effect here gets an ID such as syvedor:void_embrace. Renaming one breaks saved
 * effects and data that refer to it.
 */
public class Effect_Registery {

	public static final DeferredRegister<MobEffect> MOB_EFFECTS;
	public static final RegistryObject<MobEffect> VOID_EMBRACE;
	public static final RegistryObject<MobEffect> KARMIC_JUSTICE;
	public static final RegistryObject<MobEffect> DENIAL;
	public static final RegistryObject<MobEffect> ELECTRIC_CHARGE;
	public static final RegistryObject<MobEffect> LIGHTNING_BLADE;
	public static final RegistryObject<MobEffect> VOID_BLADE;
	public static final RegistryObject<MobEffect> SOUL_BURN;
	public static final RegistryObject<MobEffect> FIRE_BLADE;
	public static final RegistryObject<MobEffect> SOUL_FIRE_BLADE;

	static {
		// Created first, because every register call below uses it.
		MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "syvedor");
		// Suppliers such as void_embrace_effect::new run later, when Forge fills the registry, not
		// while this class loads.
		VOID_EMBRACE = MOB_EFFECTS.register("void_embrace", void_embrace_effect::new);
		KARMIC_JUSTICE = MOB_EFFECTS.register("karmic_justice", KarmicJusticeEffect::new);
		DENIAL = MOB_EFFECTS.register("denial", DenialEffect::new);
		ELECTRIC_CHARGE = MOB_EFFECTS.register("electric_charge", ElectricChargeEffect::new);
		LIGHTNING_BLADE = MOB_EFFECTS.register("lightning_blade", Lightning_BladeEffect::new);
		VOID_BLADE = MOB_EFFECTS.register("void_blade", VoidBladeEffect::new);
		SOUL_BURN = MOB_EFFECTS.register("soul_burn", SoulBurnEffect::new);
		// FIRE_BLADE and SOUL_FIRE_BLADE share the FireBladeEffect class and differ only in the
		// int and particle type passed in, so a new variant needs just another register call with
		// a new name.
		FIRE_BLADE = MOB_EFFECTS.register("fire_blade",
				() -> new FireBladeEffect(0xFF6A00, ParticleTypes.f_123744_));
		SOUL_FIRE_BLADE = MOB_EFFECTS.register("soul_fire_blade",
				() -> new FireBladeEffect(0x2FD5D5, ParticleTypes.f_123745_));
	}
}
