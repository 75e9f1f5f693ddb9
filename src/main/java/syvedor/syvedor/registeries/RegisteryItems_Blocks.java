/*
 * Sets up the mod's deferred registers for items, blocks and block entity types, with one
 * RegistryObject handle for each entry, built from a name and a supplier. The field initializers
 * run once, in source order, when the class first loads. They only queue suppliers, and Forge
 * calls those suppliers later, during its registry events. Blocks are registered before items and
 * before block entity types. That lets BlockItem and block-entity suppliers call get() on block
 * handles, while blocks that need items are handed the item handles themselves. Other code reads
 * entries through each handle's get() once its registry event has run.
 */
package syvedor.syvedor.registeries;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.blocks.ChainDissolveBlock;
import syvedor.syvedor.blocks.DemordBossKeyDoor;
import syvedor.syvedor.blocks.MobBarrierBlock;
import syvedor.syvedor.blocks.altars.SolarBossAltar;
import syvedor.syvedor.blocks.altars.fire_gateway.FireTornadoGatewayBlock;
import syvedor.syvedor.blocks.altars.fire_gateway.FireTornadoGatewayBlockEntity;
import syvedor.syvedor.blocks.concentrated_souls.ConcentratedSouls;
import syvedor.syvedor.blocks.concentrated_souls.ConcentratedSoulsEntity;
import syvedor.syvedor.blocks.infuser.infuser;
import syvedor.syvedor.blocks.infuser.infuserentity;
import syvedor.syvedor.blocks.soul_inuser.SoulInfuser;
import syvedor.syvedor.blocks.soul_inuser.SoulInfuserBlockEntity;
import syvedor.syvedor.blocks.soulfused.SoulFusedBlock;
import syvedor.syvedor.blocks.soulfused.SoulFusedSlab;
import syvedor.syvedor.blocks.soulfused.SoulFusedStairs;
import syvedor.syvedor.blocks.void_block;
import syvedor.syvedor.miracles.learners.Anti_Vulnerability_Learner;
import syvedor.syvedor.miracles.learners.Assistance_Learner;
import syvedor.syvedor.miracles.learners.Barrier_Learner;
import syvedor.syvedor.miracles.learners.Call_Of_The_Void_Learner;
import syvedor.syvedor.miracles.learners.Caressing_Prayer_Learner;
import syvedor.syvedor.miracles.learners.Creative_miracle;
import syvedor.syvedor.miracles.learners.Denial_Learner;
import syvedor.syvedor.miracles.learners.Electric_Charge_Learner;
import syvedor.syvedor.miracles.learners.Enhancement_Of_Divinity_Learner;
import syvedor.syvedor.miracles.learners.Escape_Death_Learner;
import syvedor.syvedor.miracles.learners.Force_Learner;
import syvedor.syvedor.miracles.learners.Gnaw_Learner;
import syvedor.syvedor.miracles.learners.Great_Lightning_Spear_Learner;
import syvedor.syvedor.miracles.learners.Greater_Heal_Learner;
import syvedor.syvedor.miracles.learners.Heal_Learner;
import syvedor.syvedor.miracles.learners.Homewarper_learner;
import syvedor.syvedor.miracles.learners.Karmic_Justice_Learner;
import syvedor.syvedor.miracles.learners.LifeAndDeath_Learner;
import syvedor.syvedor.miracles.learners.Life_Devourment_Learner;
import syvedor.syvedor.miracles.learners.Light_Barrage_Learner;
import syvedor.syvedor.miracles.learners.Lightning_Arrow_Learner;
import syvedor.syvedor.miracles.learners.Lightning_Blade_Learner;
import syvedor.syvedor.miracles.learners.Lightning_Spear_Learner;
import syvedor.syvedor.miracles.learners.Lightning_Strike_Learner;
import syvedor.syvedor.miracles.learners.Rain_Arrow_Learner;
import syvedor.syvedor.miracles.learners.Replenish_Learner;
import syvedor.syvedor.miracles.learners.Slices_Of_Life_Learner;
import syvedor.syvedor.miracles.learners.SoulAppease_learner;
import syvedor.syvedor.miracles.learners.Spike_Learner;
import syvedor.syvedor.miracles.learners.SunLight_Spear_Learner;
import syvedor.syvedor.miracles.learners.Triple_Way_Of_White_Corona_Learner;
import syvedor.syvedor.miracles.learners.Unseen_Learner;
import syvedor.syvedor.miracles.learners.VOW_Silence_Learner;
import syvedor.syvedor.miracles.learners.Void_Blade_Learner;
import syvedor.syvedor.miracles.learners.Void_Call_Learner;
import syvedor.syvedor.miracles.learners.Way_Of_White_Corona_Learner;
import syvedor.syvedor.miracles.learners.Wrath_Of_Gods_Learner;
import syvedor.syvedor.miracles.talismans.bone_talisman.bone_talisman;
import syvedor.syvedor.miracles.talismans.deffended_talisman.deffender_talisman;
import syvedor.syvedor.miracles.talismans.est_talisman.testtalisman;
import syvedor.syvedor.miracles.talismans.homemadetalisman.homemadetalismanitem;
import syvedor.syvedor.miracles.talismans.light_talisman.light_talisman;
import syvedor.syvedor.miracles.talismans.void_talisman.void_talisman;
import syvedor.syvedor.other.boss_weapons.fulguel_sword.FulguellsSword;
import syvedor.syvedor.other.boss_weapons.solar_crossbow.SolarCrossbow;
import syvedor.syvedor.other.boss_weapons.solar_sword.SolarSword;
import syvedor.syvedor.other.boss_weapons.swaxe.Swaxe;
import syvedor.syvedor.other.boss_weapons.withering_sword.WitheringBlade;
import syvedor.syvedor.other.item.BossKey;
import syvedor.syvedor.other.item.Divine_Medallion;
import syvedor.syvedor.other.item.DragonicEssence;
import syvedor.syvedor.other.item.EssenceOfDeath;
import syvedor.syvedor.other.item.EssenceOfSouls;
import syvedor.syvedor.other.item.FullguelEssence;
import syvedor.syvedor.other.item.GildedKey;
import syvedor.syvedor.other.item.HightSolarPriestEssence;
import syvedor.syvedor.other.item.LordEssence;
import syvedor.syvedor.other.item.SolarEssence;
import syvedor.syvedor.other.item.SpectralKey;
import syvedor.syvedor.other.item.WitheringEssence;
import syvedor.syvedor.other.item.WitheringKey;
import syvedor.syvedor.pyromancies.Incendiar.Incendiar;
import syvedor.syvedor.pyromancies.learners.ArenaEruption_Learner;
import syvedor.syvedor.pyromancies.learners.BurningVoid_Learner;
import syvedor.syvedor.pyromancies.learners.Creative_pyromancies;
import syvedor.syvedor.pyromancies.learners.Embers_Learner;
import syvedor.syvedor.pyromancies.learners.EquipmentIncineration_Learner;
import syvedor.syvedor.pyromancies.learners.Eruption_Learner;
import syvedor.syvedor.pyromancies.learners.FireBall_Learner;
import syvedor.syvedor.pyromancies.learners.FireBlade_Learner;
import syvedor.syvedor.pyromancies.learners.FireBreath_Learner;
import syvedor.syvedor.pyromancies.learners.FireConcentration_Learner;
import syvedor.syvedor.pyromancies.learners.FireWhrill_Learner;
import syvedor.syvedor.pyromancies.learners.FlameNova_Learner;
import syvedor.syvedor.pyromancies.learners.HomingCinders_Learner;
import syvedor.syvedor.pyromancies.learners.KindleFlame_Learner;
import syvedor.syvedor.pyromancies.learners.LavaWall_Learner;
import syvedor.syvedor.pyromancies.learners.NetherFireBall_Learner;
import syvedor.syvedor.pyromancies.learners.NetherRain_Learner;
import syvedor.syvedor.pyromancies.learners.OrbitalFlame_Learner;
import syvedor.syvedor.pyromancies.learners.OrbitingVoid_Learner;
import syvedor.syvedor.pyromancies.learners.PathOfSouls_Learner;
import syvedor.syvedor.pyromancies.learners.PlasmaBeam_Learner;
import syvedor.syvedor.pyromancies.learners.SelfBurn_Learner;
import syvedor.syvedor.pyromancies.learners.SentientFlame_Learner;
import syvedor.syvedor.pyromancies.learners.Shotgun_Learner;
import syvedor.syvedor.pyromancies.learners.SoulBend_Learner;
import syvedor.syvedor.pyromancies.learners.SoulBlast_Learner;
import syvedor.syvedor.pyromancies.learners.SoulFireBall_Learner;
import syvedor.syvedor.pyromancies.learners.SoulFireBlade_Learner;
import syvedor.syvedor.pyromancies.learners.SoulFireBreath_Learner;
import syvedor.syvedor.pyromancies.learners.SoulFireConcentration_Learner;
import syvedor.syvedor.pyromancies.learners.SoulShower_Learner;
import syvedor.syvedor.pyromancies.learners.Sparks_Learner;
import syvedor.syvedor.pyromancies.learners.SuperNova_Learner;
import syvedor.syvedor.pyromancies.learners.VoidFireBall_Learner;
import syvedor.syvedor.pyromancies.learners.VoidFireBreath_Learner;
import syvedor.syvedor.pyromancies.learners.VoidPlasmaChains_Learner;
import syvedor.syvedor.pyromancies.learners.Vulcan_Learner;
import syvedor.syvedor.pyromancies.newfires.NetherFire;
import syvedor.syvedor.pyromancies.newfires.SpreadingSoulFireBlock;
import syvedor.syvedor.pyromancies.newfires.VoidFire;

/**
 * Every member is static and final, so no instance is ever needed. Calling get() on any handle
 * before its registry event has fired throws. For example, a static initializer elsewhere that
 * runs at class load and calls HEAL_MIRACLE.get() would fail.
 */
public class RegisteryItems_Blocks {
    /**
     * All three registers repeat the namespace string, and every name below becomes
     * "syvedor:<name>". For example, HEAL_MIRACLE is stored as "syvedor:heal". If
     * the string changes in one register only, the mod's ids split across two namespaces.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "syvedor");
    /**
     * The block and item registries are separate, so one name may appear once in each without
     * clashing. "magic_infuser" is syvedor:magic_infuser as a block and again as an item, and that
     * shared name is how each BlockItem below lines up with its block.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "syvedor");
    /**
     * Block entity type names live in a third registry of their own. "concentrated_souls" is used
     * here, as a block and as an item with no clash. A name may still be registered only once
     * within any single register.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "syvedor");

    //items
    public static final RegistryObject<Item> TEST = ITEMS.register("test_talisman",
            () -> new testtalisman(new Item.Properties().m_41487_(1)));

    /**
     * Each learner and creative entry passes 64 to m_41487_, while the talismans, essences and
     * keys pass 1. The value is written inline for every entry rather than shared, so changing it
     * for a group means editing each line.
     */
    public static final RegistryObject<Item> CREATIVE_MIRACLES = ITEMS.register("creative_miracles",
            ()-> new Creative_miracle(new Item.Properties().m_41487_(64)));



    /**
     * The field is CREATE_PYROMANCIES, but the id is syvedor:creative_pyromancies. Worlds save the
     * string, and asset and recipe files must name the string, so renaming the field is harmless
     * while changing the string orphans saved stacks.
     */
    public static final RegistryObject<Item> CREATE_PYROMANCIES = ITEMS.register("creative_pyromancies",
            ()-> new Creative_pyromancies(new Item.Properties().m_41487_(64)));

    /**
     * The id "home_made_talisman" has underscores that the class name homemadetalismanitem lacks.
     * Only the string passed to register decides the id.
     */
    public static final RegistryObject<Item> HOMEMADETALISMAN = ITEMS.register("home_made_talisman",
            () -> new homemadetalismanitem(new Item.Properties().m_41487_(1)));

    /**
     * Like every talisman in this group, it is built with m_41487_(1) and no m_41497_ call. The
     * construction happens inside the supplier, during the item registry event, not when this
     * class loads.
     */
    public static final RegistryObject<Item> LIGHT_TALISMAN = ITEMS.register("light_talisman",
            () -> new light_talisman(new Item.Properties().m_41487_(1)));

    /**
     * A bone_talisman instance is made once per supplier call. Forge calls the supplier when the
     * item event fires and keeps that one object as the registered item.
     */
    public static final RegistryObject<Item> BONE_TALISMAN = ITEMS.register("bone_talisman",
            () -> new bone_talisman(new Item.Properties().m_41487_(1)));

    /**
     * The id is syvedor:defended_talisman, while the class is deffender_talisman. Renaming the
     * field or the class leaves saved items intact, but changing the string orphans them in
     * existing worlds.
     */
    public static final RegistryObject<Item> DEFENDED_TALISMAN = ITEMS.register("defended_talisman",
            () -> new deffender_talisman(new Item.Properties().m_41487_(1)));

    /**
     * Registered as syvedor:void_talisman. The void_block block further down has a different
     * registry, so the similar name causes no clash.
     */
    public static final RegistryObject<Item> VOID_TALISMAN = ITEMS.register("void_talisman",
            () -> new void_talisman(new Item.Properties().m_41487_(1)));

    /**
     * Sits with the talismans and shares their m_41487_(1) setting, although its class comes from
     * the pyromancies package. Grouping in this file has no effect on how it registers.
     */
    public static final RegistryObject<Item> INCENDIAR = ITEMS.register("incendiar",
            () -> new Incendiar(new Item.Properties().m_41487_(1)));

    //Miracle Learners
    public static final RegistryObject<Item> LOCKED_MIRACLE = ITEMS.register("locked_miracles",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * A plain Item with no subclass, like locked_miracles above and the two locked pyromancy
     * entries below. It therefore has only the base Item behaviour, and it is told apart from its
     * siblings only by its handle and id.
     */
    public static final RegistryObject<Item> LOCKED_LORD_MIRACLE = ITEMS.register("locked_lord_miracles",
            () -> new Item(new Item.Properties().m_41487_(64)));

    /**
     * The constructor runs inside the supplier, so Heal_Learner is first instantiated during the
     * item registry event, not when this class loads.
     */
    public static final RegistryObject<Item> HEAL_MIRACLE = ITEMS.register("heal",
            () -> new Heal_Learner(new Item.Properties().m_41487_(64)));
    /**
     * The id is "replenishment", while the class is Replenish_Learner. The stored id is
     * syvedor:replenishment.
     */
    public static final RegistryObject<Item> REPLENISHMENT_MIRACLE = ITEMS.register("replenishment",
            () -> new Replenish_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The field is spelled LIGHNING_STRIKE_MIRACLE and the id is "lightning_strike". Java callers
     * must use the field name as written, and resource files must use the string.
     */
    public static final RegistryObject<Item> LIGHNING_STRIKE_MIRACLE = ITEMS.register("lightning_strike",
            () -> new Lightning_Strike_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Registered as syvedor:unseen. Like the other learners, it passes 64 to m_41487_.
     */
    public static final RegistryObject<Item> UNSEEN_MIRACLE = ITEMS.register("unseen",
            () -> new Unseen_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id "force" is a single word, so the stored id is syvedor:force.
     */
    public static final RegistryObject<Item> FORCE_MIRACLE = ITEMS.register("force",
            () -> new Force_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is syvedor:assistance, built from Assistance_Learner.
     */
    public static final RegistryObject<Item> ASSISTANCE_MIRACLE = ITEMS.register("assistance",
            () -> new Assistance_Learner(new Item.Properties().m_41487_(64)));
    /**
     * lightning_spear and great_lightning_spear further down are separate ids with separate
     * classes. Each is registered once.
     */
    public static final RegistryObject<Item> LIGHTNING_SPEAR_MIRACLE = ITEMS.register("lightning_spear",
            () -> new Lightning_Spear_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is "homewarp", and the class is Homewarper_learner, ending in lowercase learner, as
     * SoulAppease_learner below does. Java class names are case-sensitive, so imports must match
     * them exactly.
     */
    public static final RegistryObject<Item> HOMEWARP = ITEMS.register("homewarp",
            ()-> new Homewarper_learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is soul_appease, which matches the class name once its capitals are turned into
     * underscores.
     */
    public static final RegistryObject<Item> SOUL_APPEASE = ITEMS.register("soul_appease",
            ()-> new SoulAppease_learner(new Item.Properties().m_41487_(64)));

    /**
     * Greater_Heal_Learner and Great_Lightning_Spear_Learner differ by one word. Their ids,
     * greater_heal and great_lightning_spear, are distinct, so neither collides with the other.
     */
    public static final RegistryObject<Item> GREATER_HEAL_MIRACLE = ITEMS.register("greater_heal",
            () -> new Greater_Heal_Learner(new Item.Properties().m_41487_(64)));
    /**
     * The id is syvedor:great_lightning_spear, the longest spear id here.
     */
    public static final RegistryObject<Item> GREAT_LIGHTNING_SPEAR_MIRACLE = ITEMS.register("great_lightning_spear",
            () -> new Great_Lightning_Spear_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Registered as syvedor:barrier. This item has no link to the MOB_BARRIER block, which lives
     * in the block registry.
     */
    public static final RegistryObject<Item> BARRIER_MIRACLE = ITEMS.register("barrier",
            () -> new Barrier_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The field KARMIC_JUSTICE has no _MIRACLE or _LEARNER suffix. The id is karmic_justice.
     */
    public static final RegistryObject<Item> KARMIC_JUSTICE = ITEMS.register("karmic_justice",
            () -> new Karmic_Justice_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The triple variant further down is a separate entry, triple_way_of_white_corona, with its
     * own class. The two ids share a suffix but are distinct strings.
     */
    public static final RegistryObject<Item> WAY_OF_WHITE_CORONA_LEARNER = ITEMS.register("way_of_white_corona",
            () -> new Way_Of_White_Corona_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is lightning_arrow. The arrow_rain entry below uses a different class and a different
     * word order.
     */
    public static final RegistryObject<Item> LIGHTNING_ARROW_LEARNER = ITEMS.register("lightning_arrow",
            () -> new Lightning_Arrow_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:denial.
     */
    public static final RegistryObject<Item> DENIAL_LEARNER = ITEMS.register("denial",
            () -> new Denial_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:caressing_prayer.
     */
    public static final RegistryObject<Item> CARESSING_PRAYER_LEARNER = ITEMS.register("caressing_prayer",
            () -> new Caressing_Prayer_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:escape_death.
     */
    public static final RegistryObject<Item> ESCAPE_DEATH_LEARNER = ITEMS.register("escape_death",
            () -> new Escape_Death_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The class is SunLight_Spear_Learner with a capital L, but the id is all lowercase:
     * sunlight_spear.
     */
    public static final RegistryObject<Item> SUNLIGHT_SPEAR_LEARNER = ITEMS.register("sunlight_spear",
            () -> new SunLight_Spear_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Distinct from way_of_white_corona above. Both register in field order within ITEMS.
     */
    public static final RegistryObject<Item> TRIPLE_WAY_OF_WHITE_CORONA_LEARNER = ITEMS.register("triple_way_of_white_corona",
            () -> new Triple_Way_Of_White_Corona_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:wrath_of_gods.
     */
    public static final RegistryObject<Item> WRATH_OF_GODS_LEARNER = ITEMS.register("wrath_of_gods",
            () -> new Wrath_Of_Gods_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:electric_charge.
     */
    public static final RegistryObject<Item> ELECTRIC_CHARGE_LEARNER = ITEMS.register("electric_charge",
            () -> new Electric_Charge_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:enhancement_of_divinity.
     */
    public static final RegistryObject<Item> ENHANCEMENT_OF_DIVINITY_LEARNER = ITEMS.register("enhancement_of_divinity",
            () -> new Enhancement_Of_Divinity_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:slices_of_life.
     */
    public static final RegistryObject<Item> SLICES_OF_LIFE_LEARNER = ITEMS.register("slices_of_life",
            () -> new Slices_Of_Life_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is syvedor:lighting_blade, exactly as the string reads, while the field and class say
     * Lightning. A model or lang key written as lightning_blade would not match this item.
     */
    public static final RegistryObject<Item> LIGHTNING_BLADE_LEARNER = ITEMS.register("lighting_blade",
            () -> new Lightning_Blade_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The field is ARROW_RAIN_LEARNER, the id is arrow_rain and the class is Rain_Arrow_Learner.
     * Only the string fixes the id.
     */
    public static final RegistryObject<Item> ARROW_RAIN_LEARNER = ITEMS.register("arrow_rain",
            () -> new Rain_Arrow_Learner(new Item.Properties().m_41487_(64)));

    /**
     * From here, the last three miracle learners of this group add m_41497_(Rarity.EPIC). The
     * learners above never call m_41497_.
     */
    public static final RegistryObject<Item> LIGHT_BARRAGE_LEARNER = ITEMS.register("light_barrage",
            () -> new Light_Barrage_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * Passes Rarity.EPIC, like light_barrage and anti_vulnerability. The id is life_and_death.
     */
    public static final RegistryObject<Item> LIFE_AND_DEATH_LEARNER = ITEMS.register("life_and_death",
            () -> new LifeAndDeath_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * The last entry of the first miracle group, stored as syvedor:anti_vulnerability.
     */
    public static final RegistryObject<Item> ANTI_VULNERABILITY_LEARNER = ITEMS.register("anti_vulnerability",
            () -> new Anti_Vulnerability_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    //Pyromancy Learners

    public static final RegistryObject<Item> LOCKED_PYROMANCY = ITEMS.register("locked_pyromancy",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * A plain Item like locked_pyromancy just above, so the two differ only by id and handle.
     */
    public static final RegistryObject<Item> LOCKED_LORD_PYROMANCY = ITEMS.register("locked_lord_pyromancy",
            () -> new Item(new Item.Properties().m_41487_(64)));


    /**
     * The pyromancy learners follow the same pattern as the miracle learners: one class per id,
     * m_41487_(64), and no m_41497_ call until vulcan.
     */
    public static final RegistryObject<Item> FIREBALL_PYROMANCY = ITEMS.register("fireball",
            () -> new FireBall_Learner(new Item.Properties().m_41487_(64)));

    /**
     * soul_fireball, nether_fireball and, further down, void_fireball are four separate ids
     * alongside fireball. None of them shares a class.
     */
    public static final RegistryObject<Item> SOUL_FIREBALL_PYROMANCY = ITEMS.register("soul_fireball",
            () -> new SoulFireBall_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:nether_fireball. The NETHER_FIRE block further down has a separate
     * registry.
     */
    public static final RegistryObject<Item> NETHER_FIREBALL_PYROMANCY = ITEMS.register("nether_fireball",
            () -> new NetherFireBall_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:self_burn.
     */
    public static final RegistryObject<Item> SELF_BURN_PYROMANCY = ITEMS.register("self_burn",
            () -> new SelfBurn_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:sparks.
     */
    public static final RegistryObject<Item> SPARKS_PYROMANCY = ITEMS.register("sparks",
            () -> new Sparks_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:equipment_incineration.
     */
    public static final RegistryObject<Item> EQUIPMENT_INCINERATION_PYROMANCY = ITEMS.register("equipment_incineration",
            () -> new EquipmentIncineration_Learner(new Item.Properties().m_41487_(64)));

    /**
     * fire_blade and soul_fire_blade use different learner classes, and each has its own id.
     */
    public static final RegistryObject<Item> FIRE_BLADE_PYROMANCY = ITEMS.register("fire_blade",
            () -> new FireBlade_Learner(new Item.Properties().m_41487_(64)));
    /**
     * Stored as syvedor:soul_fire_blade.
     */
    public static final RegistryObject<Item> SOUL_FIRE_BLADE_PYROMANCY = ITEMS.register("soul_fire_blade",
            () -> new SoulFireBlade_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:shotgun.
     */
    public static final RegistryObject<Item> SHOTGUN_PYROMANCY = ITEMS.register("shotgun",
            () -> new Shotgun_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is orbital_flame. The later orbiting_void entry is a different class.
     */
    public static final RegistryObject<Item> ORBITAL_FLAME_PYROMANCY = ITEMS.register("orbital_flame",
            () -> new OrbitalFlame_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:fire_breath. The soul and void variants are separate entries.
     */
    public static final RegistryObject<Item> FIRE_BREATH_PYROMANCY = ITEMS.register("fire_breath",
            () -> new FireBreath_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:soul_fire_breath.
     */
    public static final RegistryObject<Item> SOUL_FIRE_BREATH_PYROMANCY = ITEMS.register("soul_fire_breath",
            () -> new SoulFireBreath_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:soul_shower.
     */
    public static final RegistryObject<Item> SOUL_SHOWER_PYROMANCY = ITEMS.register("soul_shower",
            () -> new SoulShower_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:homing_cinders.
     */
    public static final RegistryObject<Item> HOMING_CINDERS_PYROMANCY = ITEMS.register("homing_cinders",
            () -> new HomingCinders_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:fire_concentration.
     */
    public static final RegistryObject<Item> FIRE_CONCENTRATION_PYROMANCY = ITEMS.register("fire_concentration",
            () -> new FireConcentration_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:soul_fire_concentration.
     */
    public static final RegistryObject<Item> SOUL_FIRE_CONCENTRATION_PYROMANCY = ITEMS.register("soul_fire_concentration",
            () -> new SoulFireConcentration_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:eruption. arena_eruption below is a separate id.
     */
    public static final RegistryObject<Item> ERUPTION_PYROMANCY = ITEMS.register("eruption",
            () -> new Eruption_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:soul_bend.
     */
    public static final RegistryObject<Item> SOUL_BEND_PYROMANCY = ITEMS.register("soul_bend",
            () -> new SoulBend_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:path_of_souls.
     */
    public static final RegistryObject<Item> PATH_OF_SOULS_PYROMANCY = ITEMS.register("path_of_souls",
            () -> new PathOfSouls_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:kindle_flame.
     */
    public static final RegistryObject<Item> KINDLE_FLAME_PYROMANCY = ITEMS.register("kindle_flame",
            () -> new KindleFlame_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:arena_eruption.
     */
    public static final RegistryObject<Item> ARENA_ERUPTION_PYROMANCY = ITEMS.register("arena_eruption",
            () -> new ArenaEruption_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:embers.
     */
    public static final RegistryObject<Item> EMBERS_PYROMANCY = ITEMS.register("embers",
            () -> new Embers_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:nether_rain.
     */
    public static final RegistryObject<Item> NETHER_RAIN_PYROMANCY = ITEMS.register("nether_rain",
            () -> new NetherRain_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:lava_wall.
     */
    public static final RegistryObject<Item> LAVA_WALL_PYROMANCY = ITEMS.register("lava_wall",
            () -> new LavaWall_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:flame_nova. The supernova entry below is a different id and class.
     */
    public static final RegistryObject<Item> FLAME_NOVA_PYROMANCY = ITEMS.register("flame_nova",
            ()-> new FlameNova_Learner(new Item.Properties().m_41487_(64)));

    /**
     * vulcan, soul_blast and supernova are the pyromancy entries in this group that pass
     * Rarity.EPIC. In Pyromancy Part 2, only call_of_the_void and plasma_beam do.
     */
    public static final RegistryObject<Item> VULCAN_PYROMANCY = ITEMS.register("vulcan",
            () -> new Vulcan_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * Passes Rarity.EPIC, like vulcan. The id is soul_blast.
     */
    public static final RegistryObject<Item> SOUL_BLAST_PYROMANCY = ITEMS.register("soul_blast",
            () -> new SoulBlast_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * The last first-group pyromancy entry, passing Rarity.EPIC.
     */
    public static final RegistryObject<Item> SUPERNOVA_PYROMANCY = ITEMS.register("supernova",
            () -> new SuperNova_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));


    //Miracles Part 2

    public static final RegistryObject<Item> VOID_CALL_LEARNER = ITEMS.register("void_call",
            () -> new Void_Call_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));
    /**
     * Every member of the Miracles Part 2 group passes Rarity.RARE: void_call, spike, vow_silence,
     * gnaw, life_devourment and void_blade.
     */
    public static final RegistryObject<Item> SPIKE_LEARNER = ITEMS.register("spike",
            () -> new Spike_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));
    /**
     * The field VOW_SILENCE lacks the _LEARNER suffix its neighbours use. The id is
     * syvedor:vow_silence.
     */
    public static final RegistryObject<Item> VOW_SILENCE = ITEMS.register("vow_silence",
            () -> new VOW_Silence_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));
    /**
     * Stored as syvedor:gnaw, with Rarity.RARE.
     */
    public static final RegistryObject<Item> GNAW_LEARNER = ITEMS.register("gnaw",
            () -> new Gnaw_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));
    /**
     * Stored as syvedor:life_devourment, with Rarity.RARE.
     */
    public static final RegistryObject<Item> LIFE_DEVOURMENT_LEARNER = ITEMS.register("life_devourment",
            () -> new Life_Devourment_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    /**
     * Closes the Rarity.RARE group. Stored as syvedor:void_blade.
     */
    public static final RegistryObject<Item> VOID_BLADE_LEARNER = ITEMS.register("void_blade",
            () -> new Void_Blade_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    //Pyromancy Part 2

    public static final RegistryObject<Item> VOID_FIREBALL_PYROMANCY = ITEMS.register("void_fireball",
            () -> new VoidFireBall_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:sentient_flame, with no m_41497_ call.
     */
    public static final RegistryObject<Item> SENTIENT_FLAME_PYROMANCY = ITEMS.register("sentient_flame",
            () -> new SentientFlame_Learner(new Item.Properties().m_41487_(64)));
    /**
     * The id is fire_whirl and the class is FireWhrill_Learner. The string alone sets the id.
     */
    public static final RegistryObject<Item> FIRE_WHIRL_PYROMANCY = ITEMS.register("fire_whirl",
            () -> new FireWhrill_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The id is void_burning and the class is BurningVoid_Learner, in the opposite word order.
     */
    public static final RegistryObject<Item> VOID_BURNING_PYROMANCY = ITEMS.register("void_burning",
            () -> new BurningVoid_Learner(new Item.Properties().m_41487_(64)));

    /**
     * The field is VOID_ORBITING_PYROMANCY, the id is orbiting_void and the class is
     * OrbitingVoid_Learner.
     */
    public static final RegistryObject<Item> VOID_ORBITING_PYROMANCY = ITEMS.register("orbiting_void",
            () -> new OrbitingVoid_Learner(new Item.Properties().m_41487_(64)));
    /**
     * The id is the singular void_plasma_chain, while the class name VoidPlasmaChains_Learner is
     * plural.
     */
    public static final RegistryObject<Item> VOID_PLASMA_CHAIN_PYROMANCY = ITEMS.register("void_plasma_chain",
            () -> new VoidPlasmaChains_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Stored as syvedor:void_fire_breath, the third fire breath id after fire_breath and
     * soul_fire_breath.
     */
    public static final RegistryObject<Item> VOID_FIRE_BREATH_PYROMANCY = ITEMS.register("void_fire_breath",
            () -> new VoidFireBreath_Learner(new Item.Properties().m_41487_(64)));

    /**
     * Sits in the Pyromancy Part 2 group but is built from the miracles learner package. Section
     * comments do not affect registration, which follows field order within ITEMS.
     */
    public static final RegistryObject<Item> CALL_OF_THE_VOID_LEARNER = ITEMS.register("call_of_the_void",
            () -> new Call_Of_The_Void_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * Passes Rarity.EPIC. The field PLASMA_BEAM has no _PYROMANCY suffix.
     */
    public static final RegistryObject<Item> PLASMA_BEAM = ITEMS.register("plasma_beam",
            () -> new PlasmaBeam_Learner(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));





    //Boss Items
    public static final RegistryObject<Item> DIVINE_MEDALLION = ITEMS.register("divine_medallion",
            () -> new Divine_Medallion(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));


    //Solar
    public static final RegistryObject<Item> SOLAR_CROSSBOW = ITEMS.register("solar_crossbow",
            () -> new SolarCrossbow(new Item.Properties().m_41503_(30)));
    /**
     * FulguellsSword and SolarSword take Tiers.NETHERITE plus a bare Item.Properties, with no
     * m_41487_ call, unlike the essences below.
     */
    public static final RegistryObject<Item> FULGUELLS_SWORD = ITEMS.register("fulguell_sword",
            () -> new FulguellsSword(Tiers.NETHERITE, new Item.Properties()));
    /**
     * Same constructor shape as FULGUELLS_SWORD: a Tiers value first, then the properties.
     */
    public static final RegistryObject<Item> SOLAR_SWORD = ITEMS.register("solar_sword",
            () -> new SolarSword(Tiers.NETHERITE, new Item.Properties()));

    //Withering
    public static final RegistryObject<Item> SWAXE = ITEMS.register("swaxe",
            () -> new Swaxe(new Item.Properties().m_41486_()));
    /**
     * Chains m_41486_ like Swaxe above and adds Rarity.EPIC. Swaxe takes no tier argument, so its
     * constructor differs from the three tiered swords.
     */
    public static final RegistryObject<Item> WITHERING_BLADE = ITEMS.register("withering_blade",
            () -> new WitheringBlade(Tiers.NETHERITE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC)));


    /**
     * Each essence passes m_41487_(1) and a rarity: RARE for the high solar priest and solar
     * general essences, and EPIC for the remaining six.
     */
    public static final RegistryObject<Item> HIGH_SOLAR_PRIEST_ESSENCE = ITEMS.register("high_solar_priest_essence",
            () -> new HightSolarPriestEssence(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * The field is ESSENCE_OF_SOLAR_GENERAL, the class is FullguelEssence and the id is
     * essence_of_solar_general.
     */
    public static final RegistryObject<Item> ESSENCE_OF_SOLAR_GENERAL = ITEMS.register("essence_of_solar_general",
            () -> new FullguelEssence(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * Stored as syvedor:solar_essence, with Rarity.EPIC.
     */
    public static final RegistryObject<Item> SOLAR_ESSENCE = ITEMS.register("solar_essence",
            () -> new SolarEssence(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * Stored as syvedor:essence_of_death, with Rarity.EPIC.
     */
    public static final RegistryObject<Item> ESSENCE_OF_DEATH = ITEMS.register("essence_of_death",
            () -> new EssenceOfDeath(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * Stored as syvedor:essence_of_souls, with Rarity.EPIC.
     */
    public static final RegistryObject<Item> ESSENCE_OF_SOULS = ITEMS.register("essence_of_souls",
            () -> new EssenceOfSouls(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * Stored as syvedor:lord_essence, with Rarity.EPIC.
     */
    public static final RegistryObject<Item> LORD_ESSENCE = ITEMS.register("lord_essence",
            () -> new LordEssence(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * Stored as syvedor:withering_essence, with Rarity.EPIC.
     */
    public static final RegistryObject<Item> WITHERING_ESSENCE = ITEMS.register("withering_essence",
            () -> new WitheringEssence(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * The last essence, stored as syvedor:dragonic_essence, with Rarity.EPIC.
     */
    public static final RegistryObject<Item> DRAGONIC_ESSENCE = ITEMS.register("dragonic_essence",
            () -> new DragonicEssence(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The boss_door supplier further down reads BOSS_KEY. The door receives this RegistryObject
     * rather than its get() result, so the key item need not exist yet when the door block is
     * built.
     */
    public static final RegistryObject<Item> BOSS_KEY = ITEMS.register("boss_key",
            ()->new BossKey(new Item.Properties().m_41487_(1)));
    /**
     * Registered as spectral_key and built as a SpectralKey. The demord door below takes it as its
     * third key handle.
     */
    public static final RegistryObject<Item> SOUL_KEY = ITEMS.register("spectral_key",
            ()-> new SpectralKey(new Item.Properties().m_41487_(1)));

    /**
     * Passed to DEMORD_KEY_DOOR as its first key handle.
     */
    public static final RegistryObject<Item> WITHERING_KEY = ITEMS.register("withering_key",
            () -> new WitheringKey(new Item.Properties().m_41487_(1)));

    /**
     * Passed to DEMORD_KEY_DOOR as its second key handle.
     */
    public static final RegistryObject<Item> GILDED_KEY = ITEMS.register("gilded_key",
            () -> new GildedKey(new Item.Properties().m_41487_(1)));

    //blocks
    public static final RegistryObject<Block> INFUSER = BLOCKS.register("magic_infuser",
            () -> new infuser(BlockBehaviour.Properties.m_284310_().m_60955_().m_60913_(3.5f, 1.0f).m_60999_().m_60918_(SoundType.f_56742_)));
    /**
     * Same property chain as the infuser, but with the (-1f, 360000f) pair passed to m_60913_ in
     * place of (3.5f, 1.0f).
     */
    public static final RegistryObject<Block> SOLAR_ALTAR = BLOCKS.register("solar_altar",
            () -> new SolarBossAltar(BlockBehaviour.Properties.m_284310_().m_60955_().m_60913_(-1f, 360000f).m_60999_().m_60918_(SoundType.f_56742_)));

    /**
     * Besides the three fire blocks, this is the only block here that chains m_60910_ and
     * m_222994_. Its light lambda ignores the state and yields 15 for every state. Its block
     * entity type, fire_tornado_gateway_entity, is registered at the end of the class and resolves
     * this handle then.
     */
    public static final RegistryObject<Block> FIRE_TORNADO_GATEWAY = BLOCKS.register("fire_tornado_gateway",
            () -> new FireTornadoGatewayBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60910_().m_222994_().m_60913_(-1f, 3600000f).m_60953_((state) -> 15).m_278166_(PushReaction.BLOCK).m_60955_()));
    /**
     * Registered as essence_infuser but built from SoulInfuser. Its block entity type uses another
     * name, soul_infuser, and its BlockItem reuses essence_infuser.
     */
    public static final RegistryObject<Block> ESSENCE_INFUSER = BLOCKS.register("essence_infuser",
            () -> new SoulInfuser(BlockBehaviour.Properties.m_284310_().m_60955_().m_60913_(3.5f, 20f).m_60918_(SoundType.f_56742_).m_60953_((state) -> 4)));
    /**
     * Passes the int literals 0 and 1000 to m_60913_, which widen to float, and a light lambda
     * that returns 0 for every state. It is the only block here that calls m_60977_.
     */
    public static final RegistryObject<Block> VOID_BLOCK = BLOCKS.register("void_block",
            () -> new void_block(BlockBehaviour.Properties.m_284310_().m_60913_(0, 1000).m_60918_(SoundType.f_279557_).m_60953_((state) -> 0).m_60977_()));


    /**
     * All its properties come from MobBarrierBlock.defaultProperties(), so this block's settings
     * are changed in that class, not here.
     */
    public static final RegistryObject<Block> MOB_BARRIER = BLOCKS.register("mob_barrier",
            ()-> new MobBarrierBlock(MobBarrierBlock.defaultProperties()));

    /**
     * The block registry fires before the item registry, so calling BOSS_KEY.get() inside this
     * supplier would throw. The door therefore keeps the handle and can resolve the key only after
     * items exist.
     */
    public static final RegistryObject<Block> BOSS_DOOR = BLOCKS.register("boss_door",
            () -> new ChainDissolveBlock(BlockBehaviour.Properties.m_284310_().m_60913_(-1f, 3600000f).m_60955_(), RegisteryItems_Blocks.BOSS_KEY));

    /**
     * Takes three key handles in the order WITHERING_KEY, GILDED_KEY, SOUL_KEY. The constructor is
     * positional, so swapping them changes which key fills each parameter.
     */
    public static final RegistryObject<Block> DEMORD_KEY_DOOR = BLOCKS.register("demord_key_door",
            ()-> new DemordBossKeyDoor(BlockBehaviour.Properties.m_284310_().m_60913_(-1f, 3600000f).m_60955_(), WITHERING_KEY, GILDED_KEY, SOUL_KEY));

    /**
     * BlockItem suppliers call INFUSER.get() directly, which works because the item event runs
     * after the block event. For example, magic_infuser is first created as a block, and its
     * BlockItem then wraps that same instance under the item id syvedor:magic_infuser.
     */
    public static final RegistryObject<Item> INFUSER_ITEM = ITEMS.register("magic_infuser",
            () -> new BlockItem(INFUSER.get(), new Item.Properties().m_41487_(64)));
    /**
     * Wraps the SOLAR_ALTAR block instance under the item id solar_altar.
     */
    public static final RegistryObject<Item> SOLAR_ALTAR_ITEM = ITEMS.register("solar_altar",
            () -> new BlockItem(SOLAR_ALTAR.get(), new Item.Properties().m_41487_(64)));
    /**
     * Built with a bare Item.Properties, unlike the other BlockItems, which pass m_41487_(64).
     */
    public static final RegistryObject<Item> ESSENCE_INFUSER_ITEM = ITEMS.register("essence_infuser",
            () -> new BlockItem(ESSENCE_INFUSER.get(), new Item.Properties()));

    //block entities

    public static final RegistryObject<BlockEntityType<infuserentity>> INFUSER_BLOCK_ENTITY = BLOCK_ENTITIES.register("talisman_infuser",
            () -> BlockEntityType.Builder.m_155273_(infuserentity::new, INFUSER.get()).m_58966_(null));

    /**
     * The Builder receives the SoulInfuserBlockEntity constructor reference and ESSENCE_INFUSER as
     * its block. That get() succeeds because block entity types register after blocks. The type
     * name soul_infuser differs from the block's id, essence_infuser.
     */
    public static final RegistryObject<BlockEntityType<SoulInfuserBlockEntity>> ESSENCE_INFUSER_ENTITY = BLOCK_ENTITIES.register("soul_infuser",
            () -> BlockEntityType.Builder.m_155273_(SoulInfuserBlockEntity::new, ESSENCE_INFUSER.get()).m_58966_(null));


    //fire

    public static final RegistryObject<Block> SPREADING_SOUL_FIRE = BLOCKS.register("spreading_soul_fire",
            () -> new SpreadingSoulFireBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_).m_280170_().m_60910_().m_60966_().m_60953_(s -> 10).m_60918_(SoundType.f_56745_).m_278166_(PushReaction.DESTROY).m_222994_()));

    /**
     * Shares the fire property chain with spreading_soul_fire and void_fire. Only the MapColor and
     * the constant light value differ: 10 for spreading soul fire, 15 here and for void fire.
     */
    public static final RegistryObject<Block> NETHER_FIRE = BLOCKS.register("nether_fire",
            () -> new NetherFire(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_280170_().m_60910_().m_60966_().m_60953_(s -> 15).m_60918_(SoundType.f_56745_).m_278166_(PushReaction.DESTROY).m_222994_()));

    /**
     * Uses MapColor f_283927_, the same one as the soulfused blackstone blocks, with the same
     * chain as nether_fire.
     */
    public static final RegistryObject<Block> VOID_FIRE = BLOCKS.register("void_fire",
            () -> new VoidFire(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_280170_().m_60910_().m_60966_().m_60953_(s -> 15).m_60918_(SoundType.f_56745_).m_278166_(PushReaction.DESTROY).m_222994_()));

    //extra

    public static final RegistryObject<Block> SOULFUSED_BLACKSTONE = BLOCKS.register("soulfused_blackstone",
            () -> new SoulFusedBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2f, 6f).m_60918_(SoundType.f_56742_).m_60953_((state) -> 1)));


    /**
     * Reuses SoulFusedBlock and the exact property chain of soulfused_blackstone, so only the id
     * separates the two blocks.
     */
    public static final RegistryObject<Block> SOULFUSED_BLACKSTONE_BRICKS = BLOCKS.register("soulfused_blackstone_bricks",
            () -> new SoulFusedBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2f, 6f).m_60918_(SoundType.f_56742_).m_60953_((state) -> 1)));

    /**
     * Same properties as the bricks. The slab class supplies the shape difference.
     */
    public static final RegistryObject<Block> SOULFUSED_BLACKSTONE_BRICKS_SLAB = BLOCKS.register("soulfused_blackstone_bricks_slab",
            () -> new SoulFusedSlab(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2f, 6f).m_60918_(SoundType.f_56742_).m_60953_((state) -> 1)));

    /**
     * The stairs get their base state through a supplier that calls
     * SOULFUSED_BLACKSTONE_BRICKS.get() only when invoked. The bricks block is therefore read at
     * that moment, not while the stairs constructor's arguments are being evaluated.
     */
    public static final RegistryObject<Block> SOULFUSED_BLACKSTONE_BRICKS_STAIRS = BLOCKS.register("soulfused_blackstone_bricks_stairs",
            () -> new SoulFusedStairs(() -> SOULFUSED_BLACKSTONE_BRICKS.get().m_49966_(), BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2f, 6f).m_60918_(SoundType.f_56742_).m_60953_((state) -> 1)));


    /**
     * The gold plate, concentrated_souls and the diamond plate share MapColor f_283757_, the (4f,
     * 12f) pair and SoundType f_56729_.
     */
    public static final RegistryObject<Block> SOULFUSED_GOLD_PLATE = BLOCKS.register("soul_fused_gold_plate",
            () -> new SoulFusedBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283757_).m_60913_(4f, 12f).m_60918_(SoundType.f_56729_).m_60953_((state) -> 1)));

    /**
     * Unlike the plates, it adds m_60955_ and a light lambda of 10. It also has a block entity
     * type, concentrated_souls, registered near the end.
     */
    public static final RegistryObject<Block> CONCENTRATED_SOULS = BLOCKS.register("concentrated_souls",
            () -> new ConcentratedSouls(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283757_).m_60913_(4f, 12f).m_60918_(SoundType.f_56729_).m_60955_().m_60953_((state) -> 10)));


    /**
     * Identical properties to the gold plate. Only the id and the BlockItem below differ.
     */
    public static final RegistryObject<Block> SOULFUSED_DIAMOND_PLATE  = BLOCKS.register("soul_fused_diamond_plate",
            () -> new SoulFusedBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283757_).m_60913_(4f, 12f).m_60918_(SoundType.f_56729_).m_60953_((state) -> 1)));



    /**
     * Item ids repeat the block ids exactly, here soul_fused_gold_plate. The soul_fused_* ids
     * split the word where the soulfused_* ids do not, so each item string has to be copied from
     * its block as written.
     */
    public static final RegistryObject<Item> SOULFUSED_GOLD_PLATE_ITEM = ITEMS.register("soul_fused_gold_plate",
            ()-> new BlockItem(SOULFUSED_GOLD_PLATE.get(), new Item.Properties().m_41487_(64)));

    /**
     * Wraps the CONCENTRATED_SOULS block. The same name is used again for its block entity type
     * further down.
     */
    public static final RegistryObject<Item> CONCENTRATED_SOULS_ITEM = ITEMS.register("concentrated_souls",
            ()-> new BlockItem(CONCENTRATED_SOULS.get(), new Item.Properties().m_41487_(64)));

    /**
     * Wraps the diamond plate block under soul_fused_diamond_plate.
     */
    public static final RegistryObject<Item> SOULFUSED_DIAMOND_PLATE_ITEM = ITEMS.register("soul_fused_diamond_plate",
            ()-> new BlockItem(SOULFUSED_DIAMOND_PLATE.get(), new Item.Properties().m_41487_(64)));


    /**
     * Wraps SOULFUSED_BLACKSTONE under the matching id soulfused_blackstone.
     */
    public static final RegistryObject<Item> SOULFUSED_BLACKSTONE_ITEM = ITEMS.register("soulfused_blackstone",
            ()-> new BlockItem(SOULFUSED_BLACKSTONE.get(), new Item.Properties().m_41487_(64)));
    /**
     * Wraps the bricks block under soulfused_blackstone_bricks.
     */
    public static final RegistryObject<Item> SOULFUSED_BLACKSTONE_BRICKS_ITEM = ITEMS.register("soulfused_blackstone_bricks",
            ()-> new BlockItem(SOULFUSED_BLACKSTONE_BRICKS.get(), new Item.Properties().m_41487_(64)));

    /**
     * Wraps the stairs block, whose base-state supplier was already in place when the block was
     * built during the block event.
     */
    public static final RegistryObject<Item> SOULFUSED_BLACKSTONE_BRICKS_STAIRS_ITEM = ITEMS.register("soulfused_blackstone_bricks_stairs",
            ()-> new BlockItem(SOULFUSED_BLACKSTONE_BRICKS_STAIRS.get(), new Item.Properties().m_41487_(64)));

    /**
     * Wraps the slab block under soulfused_blackstone_bricks_slab.
     */
    public static final RegistryObject<Item> SOULFUSED_BLACKSTONE_BRICKS_SLAB_ITEM = ITEMS.register("soulfused_blackstone_bricks_slab",
            ()-> new BlockItem(SOULFUSED_BLACKSTONE_BRICKS_SLAB.get(), new Item.Properties().m_41487_(64)));

    /**
     * Built during the item event, after the door block has been created holding its three key
     * handles. By then all three keys are registered.
     */
    public static final RegistryObject<Item> DEMORD_KEY_DOOR_ITEM = ITEMS.register("demord_key_door",
            ()-> new BlockItem(DEMORD_KEY_DOOR.get(), new Item.Properties().m_41487_(64)));


    /**
     * Registered under concentrated_souls, the same name as the block and its item. This is
     * allowed because each name is unique inside its own register.
     */
    public static final RegistryObject<BlockEntityType<ConcentratedSoulsEntity>> CONCENTRATED_SOULS_ENTITY = BLOCK_ENTITIES.register("concentrated_souls",
            ()-> BlockEntityType.Builder.m_155273_(ConcentratedSoulsEntity::new, CONCENTRATED_SOULS.get()).m_58966_(null));


    /**
     * The last entry. Order within BLOCK_ENTITIES only sets registration order, because all four
     * block entity suppliers read blocks that were registered in an earlier event.
     */
    public static final RegistryObject<BlockEntityType<FireTornadoGatewayBlockEntity>> FIRE_TORNADO_GATEWAY_ENTITY = BLOCK_ENTITIES.register(
            "fire_tornado_gateway_entity", ()-> BlockEntityType.Builder.m_155273_(FireTornadoGatewayBlockEntity::new, FIRE_TORNADO_GATEWAY.get()).m_58966_(null));
}
