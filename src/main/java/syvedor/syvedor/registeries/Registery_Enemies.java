/*
 * Registers the mod's enemy entity types and supplies an attribute set for each. Every
 * RegistryObject wraps a supplier that runs its EntityType.Builder chain only when ENEMIES fires,
 * not at class load. onAttributeCreate runs later, once the types exist. It pairs each type with
 * attributes built by its entity class, so a type added here needs a matching put there.
 */
package syvedor.syvedor.registeries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.enemies.nethemon.bosses.aryla.Aryla;
import syvedor.syvedor.enemies.nethemon.bosses.demord.DemordEntity;
import syvedor.syvedor.enemies.nethemon.bosses.piglin_lord.PiglinLord;
import syvedor.syvedor.enemies.nethemon.bosses.wither_warknight.WitherWarknight;
import syvedor.syvedor.enemies.nethemon.fusedsouls.FusedSoul;
import syvedor.syvedor.enemies.nethemon.piglin_pyromancer.PyromancerPiglin;
import syvedor.syvedor.enemies.nethemon.wandering_soul.WanderingSoul;
import syvedor.syvedor.enemies.nethemon.wither_pyromancer.WitherSkeletonPyromancer;
import syvedor.syvedor.enemies.nethemon.withering_soul.WitheringSoul;
import syvedor.syvedor.enemies.solaris.angel.Angel;
import syvedor.syvedor.enemies.solaris.bosses.fulguella.Fulguell;
import syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest.HighSolarPriest;
import syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation.BoneAmalgamation;
import syvedor.syvedor.enemies.solaris.bosses.solaris.Solaris;
import syvedor.syvedor.enemies.solaris.catacombs.Skeler;
import syvedor.syvedor.enemies.solaris.flag.FlagEntity;
import syvedor.syvedor.enemies.solaris.knight.Knight;
import syvedor.syvedor.enemies.solaris.magician.Priest;
import syvedor.syvedor.enemies.solaris.solgela.Solgela;
import syvedor.syvedor.enemies.solaris.vanguard.VanguardEntity;

@Mod.EventBusSubscriber(modid ="syvedor", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Registery_Enemies {
    /**
     * ENEMIES must be attached to the mod event bus for any entry below to be created; before
     * that, get() on these fields throws.
     */
    public static final DeferredRegister<EntityType<?>> ENEMIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "syvedor");

    /**
     * Each entry gives the registry id, then the constructor reference and MobCategory for
     * m_20704_, further builder calls, and m_20712_ with the same string as the id. Here the id is
     * solaris_knight.
     */
    public static final RegistryObject<EntityType<Knight>> KNIGHT = ENEMIES.register("solaris_knight", () -> EntityType.Builder.m_20704_(Knight::new, MobCategory.CREATURE).m_20699_(0.6f, 1.95F).m_20702_(8).m_20717_(3).m_20712_("solaris_knight"));
    /**
     * PRIEST and ANGEL repeat KNIGHT's chain exactly, differing only in constructor and id.
     */
    public static final RegistryObject<EntityType<Priest>> PRIEST = ENEMIES.register("priest", () -> EntityType.Builder.m_20704_(Priest::new, MobCategory.CREATURE).m_20699_(0.6f, 1.95F).m_20702_(8).m_20717_(3).m_20712_("priest"));
    public static final RegistryObject<EntityType<Angel>> ANGEL = ENEMIES.register("angel", () -> EntityType.Builder.m_20704_(Angel::new, MobCategory.CREATURE).m_20699_(0.6f, 1.95F).m_20702_(8).m_20717_(3).m_20712_("angel"));
    /**
     * This entry uses MONSTER, a much larger float pair (4, 5) and 16 for m_20702_ instead of 8.
     * The class is BoneAmalgamation.
     */
    public static final RegistryObject<EntityType<BoneAmalgamation>> SKELETON_AMALGAMATION = ENEMIES.register("skeleton_amalgamation", () -> EntityType.Builder.m_20704_(BoneAmalgamation::new, MobCategory.MONSTER).m_20699_(4f, 5f).m_20702_(16).m_20717_(3).m_20712_("skeleton_amalgamation"));
    /**
     * The field name SOLGElA has a lower-case l, and every reference must spell it that way.
     */
    public static final RegistryObject<EntityType<Solgela>> SOLGElA = ENEMIES.register("solgela", () -> EntityType.Builder.m_20704_(Solgela::new, MobCategory.CREATURE).m_20699_(1f, 2f).m_20702_(16).m_20717_(3).m_20712_("solgela"));
    /**
     * Unlike the entries above, this chain has no m_20717_ call.
     */
    public static final RegistryObject<EntityType<VanguardEntity>> VANGUARD = ENEMIES.register("vanguard", () -> EntityType.Builder.m_20704_(VanguardEntity::new, MobCategory.CREATURE).m_20699_(1.2f, 3f).m_20702_(16).m_20712_("vanguard"));
    /**
     * This type is registered as flag_pole. From here down to FUSED_SOULS, chains only call
     * m_20699_ and m_20712_.
     */
    public static final RegistryObject<EntityType<FlagEntity>> SOLARIS_FLAG = ENEMIES.register("flag_pole", () -> EntityType.Builder.m_20704_(FlagEntity::new, MobCategory.CREATURE).m_20699_(0.5f, 3f).m_20712_("flag_pole"));
    /**
     * SKELER is a MONSTER with the smallest pair, 0.5 by 0.5.
     */
    public static final RegistryObject<EntityType<Skeler>> SKELER = ENEMIES.register("skeler", () -> EntityType.Builder.m_20704_(Skeler::new, MobCategory.MONSTER).m_20699_(0.5f, 0.5f).m_20712_("skeler"));
    public static final RegistryObject<EntityType<HighSolarPriest>> HIGH_SOLAR_PRIEST = ENEMIES.register("high_solar_priest", () -> EntityType.Builder.m_20704_(HighSolarPriest::new, MobCategory.CREATURE).m_20699_(1.5f, 3f).m_20712_("high_solar_priest"));
    /**
     * The field FULGUELL builds the class Fulguell, using the same pair as HIGH_SOLAR_PRIEST.
     */
    public static final RegistryObject<EntityType<Fulguell>> FULGUELL = ENEMIES.register("fulguell", () -> EntityType.Builder.m_20704_(Fulguell::new, MobCategory.CREATURE).m_20699_(1.5f, 3f).m_20712_("fulguell"));
    /**
     * The int 1 widens to a float argument.
     */
    public static final RegistryObject<EntityType<Solaris>> SOLARIS = ENEMIES.register("solaris", () -> EntityType.Builder.m_20704_(Solaris::new, MobCategory.CREATURE).m_20699_(1, 2f).m_20712_("solaris"));

    public static final RegistryObject<EntityType<WanderingSoul>> WANDERING_SOUL = ENEMIES.register("wandering_soul", () -> EntityType.Builder.m_20704_(WanderingSoul::new, MobCategory.CREATURE).m_20699_(0.8f, 1.5f).m_20712_("wandering_soul"));
    /**
     * The first value, 1, exceeds the second, 0.5, unlike the other entries.
     */
    public static final RegistryObject<EntityType<WitheringSoul>> WITHERING_SOUL = ENEMIES.register("withering_soul", () -> EntityType.Builder.m_20704_(WitheringSoul::new, MobCategory.CREATURE).m_20699_(1, 0.5f).m_20712_("withering_soul"));
    /**
     * The id is plural, fused_souls, while the class is FusedSoul.
     */
    public static final RegistryObject<EntityType<FusedSoul>> FUSED_SOULS = ENEMIES.register("fused_souls", () -> EntityType.Builder.m_20704_(FusedSoul::new, MobCategory.CREATURE).m_20699_(2f, 2f).m_20712_("fused_souls"));

    /**
     * ARYLA keeps the m_20702_ and m_20717_ calls, with 4 and 3.
     */
    public static final RegistryObject<EntityType<Aryla>> ARYLA = ENEMIES.register("aryla", () -> EntityType.Builder.m_20704_(Aryla::new, MobCategory.MONSTER).m_20699_(3f, 3f).m_20702_(4).m_20717_(3).m_20712_("aryla"));
    /**
     * This and every entry after it call m_20719_() with no arguments, a call no earlier entry
     * makes.
     */
    public static final RegistryObject<EntityType<PyromancerPiglin>> PYROMANCER_PIGLIN = ENEMIES.register("pyromancer_piglin", () -> EntityType.Builder.m_20704_(PyromancerPiglin::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95F).m_20702_(8).m_20719_().m_20712_("pyromancer_piglin"));
    /**
     * The id reverses the field's word order: pyromancer_wither_skeleton.
     */
    public static final RegistryObject<EntityType<WitherSkeletonPyromancer>> WITHER_SKELETON_PYROMANCER = ENEMIES.register("pyromancer_wither_skeleton", () -> EntityType.Builder.m_20704_(WitherSkeletonPyromancer::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95F).m_20702_(8).m_20719_().m_20712_("pyromancer_wither_skeleton"));
    /**
     * WITHER_WARKNIGHT and PIGLIN_LORD share the same chain values: 0.6, 2.1 and 10.
     */
    public static final RegistryObject<EntityType<WitherWarknight>> WITHER_WARKNIGHT = ENEMIES.register("wither_warknight", () -> EntityType.Builder.m_20704_(WitherWarknight::new, MobCategory.MONSTER).m_20699_(0.6f, 2.1F).m_20702_(10).m_20719_().m_20712_("wither_warknight"));
    public static final RegistryObject<EntityType<PiglinLord>> PIGLIN_LORD = ENEMIES.register("piglin_lord", () -> EntityType.Builder.m_20704_(PiglinLord::new, MobCategory.MONSTER).m_20699_(0.6f, 2.1F).m_20702_(10).m_20719_().m_20712_("piglin_lord"));
    /**
     * The float literals are used as written.
     */
    public static final RegistryObject<EntityType<DemordEntity>> DEMORD = ENEMIES.register("demord", () -> EntityType.Builder.m_20704_(DemordEntity::new, MobCategory.MONSTER).m_20699_(4.375f, 5.4249997F).m_20702_(10).m_20719_().m_20712_("demord"));

    /**
     * Called once by Forge after entity registration, which is why get() on each RegistryObject is
     * usable here.
     */
    @SubscribeEvent
    public static void onAttributeCreate(final EntityAttributeCreationEvent event) {
        // Each put calls m_22265_ on the builder from the class's createAttributes, turning it
        // into the value event.put takes for that type.
        event.put(KNIGHT.get(), Knight.createAttributes().m_22265_());
        event.put(PRIEST.get(), Priest.createAttributes().m_22265_());
        event.put(ANGEL.get(), Angel.createAttributes().m_22265_());
        event.put(VANGUARD.get(), VanguardEntity.createAttributes().m_22265_());
        // The flag type gets attributes like the other entities, from FlagEntity.createAttributes.
        event.put(SOLARIS_FLAG.get(), FlagEntity.createAttributes().m_22265_());
        event.put(SKELER.get(), Skeler.createAttributes().m_22265_());
        event.put(SKELETON_AMALGAMATION.get(), BoneAmalgamation.createAttributes().m_22265_());
        // Uses the SOLGElA spelling of the field.
        event.put(SOLGElA.get(),Solgela.createAttributes().m_22265_());
        event.put(HIGH_SOLAR_PRIEST.get(),HighSolarPriest.createAttributes().m_22265_());
        event.put(FULGUELL.get(),Fulguell.createAttributes().m_22265_());
        event.put(SOLARIS.get(), Solaris.createAttributes().m_22265_());
        /*============================ Nethemon =========================*/
        event.put(WANDERING_SOUL.get(), WanderingSoul.createAttributes().m_22265_());
        // The nethemon puts follow the same pattern as the solaris ones above.
        event.put(WITHERING_SOUL.get(), WitheringSoul.createAttributes().m_22265_());
        event.put(FUSED_SOULS.get(), FusedSoul.createAttributes().m_22265_());

        event.put(ARYLA.get(), Aryla.createAttributes().m_22265_());
        event.put(PYROMANCER_PIGLIN.get(), PyromancerPiglin.createAttributes().m_22265_());
        // WitherSkeletonPyromancer and WitherWarknight get their builder from m_32166_ rather than
        // a createAttributes method.
        event.put(WITHER_SKELETON_PYROMANCER.get(), WitherSkeletonPyromancer.m_32166_().m_22265_());
        event.put(WITHER_WARKNIGHT.get(), WitherWarknight.m_32166_().m_22265_());
        event.put(PIGLIN_LORD.get(), PiglinLord.createAttributes().m_22265_());
        // All twenty types registered above receive exactly one put here; a new entity
        // registration needs its own line in this method.
        event.put(DEMORD.get(), DemordEntity.createAttributes().m_22265_());

    }

}
