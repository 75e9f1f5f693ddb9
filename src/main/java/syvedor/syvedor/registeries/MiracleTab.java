/*
 * Defines a single creative-mode tab as a deferred registry entry in the syvedor namespace. The
 * builder chain takes a Component made from the key itemGroup.soulslike, a supplier producing a
 * LOCKED_MIRACLE stack, and a two-argument callback that pushes one stack per listed object into
 * output; the chain then builds the tab. None of the chain runs when the class loads. The
 * register's supplier runs once TABS fires on the mod event bus, and only then, or later when
 * stacks are requested, are the RegisteryItems_Blocks objects resolved through get(), so those
 * objects must be registered by the time the tab is built.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only static fields live here: TABS is the object handed to the mod event bus, and
 * SOULS_LIKE_MAGIC is the handle other code reads the built tab from.
 */
public class MiracleTab {
    /**
     * Nothing in this register exists until TABS itself is registered on the mod event bus. The
     * tab's id becomes syvedor:syvedor.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "syvedor");

    /**
     * Both suppliers in this chain are deferred: the outer one runs when the register fires, and
     * the LOCKED_MIRACLE stack supplier runs only when that stack is asked for, so neither touches
     * RegisteryItems_Blocks during class loading. Calling get() on this field before the register
     * has fired fails rather than returning null, so read it only after mod setup. LOCKED_MIRACLE
     * is the source of that supplier's stack, yet it is not among the stacks passed to output
     * below.
     */
    public static final RegistryObject<CreativeModeTab> SOULS_LIKE_MAGIC = TABS.register("syvedor",
            () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.soulslike"))
                    .m_257737_(() -> new ItemStack(RegisteryItems_Blocks.LOCKED_MIRACLE.get().m_5456_())).m_257501_((itemDisplayParameters, output) -> {
                        // Each call wraps one registry object in a fresh single-item stack and
                        // hands it to output. The calls run top to bottom, so this listing order
                        // is the order in which the stacks reach output. Every get() resolves at
                        // that moment, so an entry whose object was never registered makes filling
                        // the contents fail instead of being skipped.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.HOMEMADETALISMAN.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIGHT_TALISMAN.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.BONE_TALISMAN.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.DEFENDED_TALISMAN.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_TALISMAN.get()));
                        // INCENDIAR is also the one item tested by PYRO_ITEMS in ModEnchantments,
                        // which is given to every PyroEnchantment there, so renaming or removing
                        // it affects both places.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.INCENDIAR.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.INFUSER_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ESSENCE_INFUSER_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOLAR_ALTAR_ITEM.get()));
                        // Every object in this list appears in exactly one call. Before inserting
                        // a new entry, search the list so the same object is not handed to output
                        // twice.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.REPLENISHMENT_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.HEAL_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.GREATER_HEAL_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FORCE_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.WRATH_OF_GODS_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.BARRIER_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.WAY_OF_WHITE_CORONA_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.TRIPLE_WAY_OF_WHITE_CORONA_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIGHNING_STRIKE_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIGHTNING_ARROW_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIGHTNING_BLADE_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIGHTNING_SPEAR_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.GREAT_LIGHTNING_SPEAR_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SUNLIGHT_SPEAR_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.DENIAL_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ESCAPE_DEATH_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.UNSEEN_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ELECTRIC_CHARGE_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ENHANCEMENT_OF_DIVINITY_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.CARESSING_PRAYER_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ASSISTANCE_MIRACLE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.HOMEWARP.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_APPEASE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.KARMIC_JUSTICE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SLICES_OF_LIFE_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ARROW_RAIN_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOW_SILENCE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.GNAW_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SPIKE_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_CALL_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIFE_DEVOURMENT_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_BLADE_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIGHT_BARRAGE_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LIFE_AND_DEATH_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ANTI_VULNERABILITY_LEARNER.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.CALL_OF_THE_VOID_LEARNER.get()));
                        // The entries from here through SUPERNOVA_PYROMANCY form one unbroken run.
                        // Putting new pyromancy entries inside it keeps them next to each other in
                        // the order output receives them.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FIREBALL_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_FIREBALL_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.NETHER_FIREBALL_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SELF_BURN_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SPARKS_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.EQUIPMENT_INCINERATION_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FIRE_BLADE_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_FIRE_BLADE_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SHOTGUN_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ORBITAL_FLAME_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FIRE_BREATH_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_FIRE_BREATH_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_SHOWER_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.HOMING_CINDERS_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FIRE_CONCENTRATION_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_FIRE_CONCENTRATION_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ERUPTION_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ARENA_ERUPTION_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_BEND_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.PATH_OF_SOULS_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.KINDLE_FLAME_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.EMBERS_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.NETHER_RAIN_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LAVA_WALL_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FLAME_NOVA_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_ORBITING_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_BURNING_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_FIREBALL_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SENTIENT_FLAME_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_PLASMA_CHAIN_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VOID_FIRE_BREATH_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FIRE_WHIRL_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.VULCAN_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOUL_BLAST_PYROMANCY.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SUPERNOVA_PYROMANCY.get()));

                        // The blank lines split the rest of the list into groups only for reading;
                        // output receives the calls in the same sequence either way.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.PLASMA_BEAM.get()));

                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.DIVINE_MEDALLION.get()));

                        // The extra parentheses around these stacks, and around two of the essence
                        // stacks below, change nothing; each call is the same as in the other
                        // lines.
                        output.m_246342_((new ItemStack(RegisteryItems_Blocks.BOSS_KEY.get())));
                        output.m_246342_((new ItemStack(RegisteryItems_Blocks.SOUL_KEY.get())));
                        output.m_246342_((new ItemStack(RegisteryItems_Blocks.WITHERING_KEY.get())));
                        output.m_246342_((new ItemStack(RegisteryItems_Blocks.GILDED_KEY.get())));

                        // This essence group follows the same one-stack-per-call pattern. Moving a
                        // line here moves that stack to the same relative spot in what output
                        // receives.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ESSENCE_OF_DEATH.get()));
                        output.m_246342_((new ItemStack(RegisteryItems_Blocks.HIGH_SOLAR_PRIEST_ESSENCE.get())));
                        output.m_246342_((new ItemStack(RegisteryItems_Blocks.ESSENCE_OF_SOLAR_GENERAL.get())));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOLAR_ESSENCE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.ESSENCE_OF_SOULS.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.LORD_ESSENCE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.WITHERING_ESSENCE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.DRAGONIC_ESSENCE.get()));

                        // The five objects in this group are added exactly like the rest. Nothing
                        // in the callback filters or sorts, so placing a line here is all that is
                        // needed for the object to be added.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOLAR_CROSSBOW.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.FULGUELLS_SWORD.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOLAR_SWORD.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SWAXE.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.WITHERING_BLADE.get()));

                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOULFUSED_BLACKSTONE_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOULFUSED_BLACKSTONE_BRICKS_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOULFUSED_BLACKSTONE_BRICKS_STAIRS_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOULFUSED_BLACKSTONE_BRICKS_SLAB_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOULFUSED_GOLD_PLATE_ITEM.get()));
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.SOULFUSED_DIAMOND_PLATE_ITEM.get()));
                        // This is the last entry. New ones belong above the closing brace so they
                        // run inside the same callback, and the m_257652_ call after it yields the
                        // CreativeModeTab that the register supplier returns.
                        output.m_246342_(new ItemStack(RegisteryItems_Blocks.CONCENTRATED_SOULS_ITEM.get()));
                        }
                    ).m_257652_());
}
