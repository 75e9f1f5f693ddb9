/*
 * Declares the mod's entity types as lazily built entries of one deferred entity-type register.
 * Each field pairs a registry id with a supplier. The supplier feeds the entity's constructor
 * reference into an EntityType builder, sets a hitbox size and network options, and builds the
 * type under the same id string. The suppliers run only when the register fires on the mod event
 * bus, so calling get() on a field before then fails. After that, the fields are the shared
 * handles that other code uses to create these entities.
 */
package syvedor.syvedor.registeries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.entities.SentientFlameEntity;
import syvedor.syvedor.entities.SoulAppeaserEntity;
import syvedor.syvedor.entities.Spike.SpikeEntity;
import syvedor.syvedor.entities.fire_whrill.FireWhirl;
import syvedor.syvedor.entities.projeciles.Slash;
import syvedor.syvedor.entities.projeciles.disk.Light_Ring;
import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.entities.projeciles.disk.light_corona;
import syvedor.syvedor.entities.projeciles.fires.EruptionWave;
import syvedor.syvedor.entities.projeciles.fires.FireConcentrationOrb;
import syvedor.syvedor.entities.projeciles.fires.OrbitalFireOrb;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.entities.projeciles.fires.VoidOrbitOrb;
import syvedor.syvedor.entities.projeciles.gnawentity;
import syvedor.syvedor.entities.projeciles.lightning_mark;
import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.entities.projeciles.spear.vulcanic.VulcanicSpear;
import syvedor.syvedor.entities.projeciles.supernova.CollabsingNeutronStar;
import syvedor.syvedor.entities.void_hole.void_Hole;
import syvedor.syvedor.other.item.ThrownDivineMedallion;

public class Registery_Entities {
    /**
     * All ids below live under the "syvedor" namespace. Registering the same name twice
     * fails at registration.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "syvedor");

    /**
     * Every entry uses the MISC category and the same two argument-less builder flags. The pattern
     * here is a 1.0 by 1.0 block hitbox and a client tracking range of 64 chunks, and the build id
     * equals the register id. No update interval is set, so the builder's default applies.
     */
    public static final RegistryObject<EntityType<gnawentity>> GNAW = ENTITY_TYPES.register("gnaw", () -> EntityType.Builder.<gnawentity>m_20704_(gnawentity::new, MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20719_().m_20716_().m_20702_(64).m_20712_("gnaw"));
    /**
     * Same as GNAW but with a 0.5 by 0.5 box. It also sets an update interval of 1, so position
     * updates go out every tick instead of at the default interval.
     */
    public static final RegistryObject<EntityType<uni_lighning_spear_projecile>> LIGHTNING_SPEAR_PROJECTILE = ENTITY_TYPES.register("lightning_spear_projectile", () -> EntityType.Builder.<uni_lighning_spear_projecile>m_20704_(uni_lighning_spear_projecile::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20719_().m_20716_().m_20702_(64).m_20717_(1).
            m_20712_("lightning_spear_projectile"));
    /**
     * Only this entry and ERUPTION_WAVE set no tracking range, so both fall back to the builder's
     * default.
     */
    public static final RegistryObject<EntityType<SoulAppeaserEntity>> SOUL_APPEASER = ENTITY_TYPES.register("soul_appeaser", () -> EntityType.Builder.<SoulAppeaserEntity>m_20704_(SoulAppeaserEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20719_().m_20716_().m_20712_("soul_appeaser"));
    /**
     * The first size argument is the width and the second the height, both in blocks, so this box
     * is 1.5 wide and 0.5 tall.
     */
    public static final RegistryObject<EntityType<WhiteCoronaProjectile>> WHITE_CORONA_PROJECTILE = ENTITY_TYPES.register("white_corona_projectile", () -> EntityType.Builder.<WhiteCoronaProjectile>m_20704_(WhiteCoronaProjectile::new, MobCategory.MISC).m_20699_(1.5f, 0.5f).m_20719_().m_20716_().m_20702_(64).m_20712_("white_corona_projectile"));
    public static final RegistryObject<EntityType<Slash>> SLASH = ENTITY_TYPES.register("slash", () -> EntityType.Builder.<Slash>m_20704_(Slash::new, MobCategory.MISC).m_20699_(1.5f, 0.5f).m_20719_().m_20716_().m_20702_(64).m_20712_("slash"));
    /**
     * Taller than it is wide, 1 by 2 blocks, so the box reaches two blocks up from the entity's
     * position.
     */
    public static final RegistryObject<EntityType<SpikeEntity>> SPIKE_ENTITY = ENTITY_TYPES.register("spike", () -> EntityType.Builder.<SpikeEntity>m_20704_(SpikeEntity::new, MobCategory.MISC).m_20699_(1f, 2.0f).m_20719_().m_20716_().m_20702_(64).m_20712_("spike"));
    /**
     * The field name matches neither the class nor the id: it holds Light_Ring entities registered
     * as corona_barrage.
     */
    public static final RegistryObject<EntityType<Light_Ring>> WHITE_CORONA_PROJECTILE_BARRAGE = ENTITY_TYPES.register("corona_barrage", () -> EntityType.Builder.<Light_Ring>m_20704_(Light_Ring::new, MobCategory.MISC).m_20699_(1.0f, 0.5f).m_20719_().m_20716_().m_20702_(64).m_20712_("corona_barrage"));
    public static final RegistryObject<EntityType<light_corona>> LIGHT_CORONA = ENTITY_TYPES.register("light_corona", () -> EntityType.Builder.<light_corona>m_20704_(light_corona::new, MobCategory.MISC).m_20699_(1.0f, 0.5f).m_20719_().m_20716_().m_20702_(64).m_20712_("light_corona"));
    /**
     * The box is only 0.2 by 0.2 blocks, but the entity is still tracked out to 64 chunks like its
     * neighbours.
     */
    public static final RegistryObject<EntityType<lightning_mark>> LIGHTNING_MARK = ENTITY_TYPES.register("lightning_mark", () -> EntityType.Builder.<lightning_mark>m_20704_(lightning_mark::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20719_().m_20716_().m_20702_(64).m_20712_("lightning_mark"));
    public static final RegistryObject<EntityType<void_Hole>> VOID_HOLE = ENTITY_TYPES.register("void_hole", () -> EntityType.Builder.<void_Hole>m_20704_(void_Hole::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20719_().m_20716_().m_20702_(64).m_20712_("void_hole"));

    /**
     * Here and in DIVINE_MEDALLION_THROWN, a cast on the constructor reference fixes the factory
     * type instead of an explicit type argument. The resulting builder type is the same.
     */
    public static final RegistryObject<EntityType<CollabsingNeutronStar>> COLLAPSING_NEUTRON_STAR = ENTITY_TYPES.register("collapsing_neutron_star", () -> EntityType.Builder.m_20704_((EntityType.EntityFactory<CollabsingNeutronStar>) CollabsingNeutronStar::new, MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20719_()
                    .m_20716_().m_20702_(64).m_20712_("collapsing_neutron_star"));
    /**
     * Registered as divine_medallion with the smallest box in the list, 0.1 by 0.1.
     */
    public static final RegistryObject<EntityType<ThrownDivineMedallion>> DIVINE_MEDALLION_THROWN = ENTITY_TYPES.register("divine_medallion", () -> EntityType.Builder.m_20704_((EntityType.EntityFactory<ThrownDivineMedallion>)ThrownDivineMedallion::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20719_().m_20716_().m_20702_(64).m_20712_("divine_medallion"));

    /**
     * From here on, most entries cut the tracking range from 64 to 8 chunks and set an update
     * interval of 1. With 8 chunks of 16 blocks each, clients track them only within about 128
     * blocks.
     */
    public static final RegistryObject<EntityType<VulcanicSpear>> VULCANIC_SPEAR = ENTITY_TYPES.register("vulcanic_spear", () -> EntityType.Builder.<VulcanicSpear>m_20704_(VulcanicSpear::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20719_().m_20716_().m_20702_(8).m_20717_(1).
            m_20712_("vulcanic_spear"));

    // Pyromancer Projectiles
    public static final RegistryObject<EntityType<PyromancyFireBall>> PYROFIREBALL = ENTITY_TYPES.register("pyrofireball", () -> EntityType.Builder.<PyromancyFireBall>m_20704_(PyromancyFireBall::new, MobCategory.MISC)
        .m_20699_(0.3125f, 0.3125f).m_20719_().m_20716_().m_20702_(8).m_20717_(1)
        .m_20712_("pyrofireball"));

    public static final RegistryObject<EntityType<FireWhirl>> FIRE_WHIRL = ENTITY_TYPES.register("fire_whirl", () -> EntityType.Builder.<FireWhirl>m_20704_(FireWhirl::new, MobCategory.MISC)
        .m_20699_(0.5f, 0.5f).m_20719_().m_20716_().m_20702_(8).m_20717_(1)
        .m_20712_("fire_whirl"));

    public static final RegistryObject<EntityType<SentientFlameEntity>> SENTIENT_FLAME = ENTITY_TYPES.register("sentient_flame", () -> EntityType.Builder.<SentientFlameEntity>m_20704_(SentientFlameEntity::new, MobCategory.MISC)
        .m_20699_(0.4f, 0.4f).m_20719_().m_20716_().m_20702_(8).m_20717_(1)
        .m_20712_("sentient_flame"));

    public static final RegistryObject<EntityType<OrbitalFireOrb>> ORBITAL_FIRE_ORB = ENTITY_TYPES.register("orbital_fire_orb", () -> EntityType.Builder.<OrbitalFireOrb>m_20704_(OrbitalFireOrb::new, MobCategory.MISC)
        .m_20699_(0.4f, 0.4f).m_20719_().m_20716_().m_20702_(8).m_20717_(1)
        .m_20712_("orbital_fire_orb"));

    /**
     * A tiny 0.1 box with neither a tracking range nor an update interval, so both keep the
     * builder defaults.
     */
    public static final RegistryObject<EntityType<EruptionWave>> ERUPTION_WAVE = ENTITY_TYPES.register("eruption_wave", () -> EntityType.Builder.<EruptionWave>m_20704_(EruptionWave::new, MobCategory.MISC)
        .m_20699_(0.1f, 0.1f).m_20719_().m_20716_()
        .m_20712_("eruption_wave"));

    /**
     * Update interval 2 sends position updates every second tick, half as often as the
     * neighbouring orbs at 1. The box is 1 by 1.
     */
    public static final RegistryObject<EntityType<FireConcentrationOrb>> FIRE_CONCENTRATION = ENTITY_TYPES.register("fire_concentration", () -> EntityType.Builder.<FireConcentrationOrb>m_20704_(FireConcentrationOrb::new, MobCategory.MISC)
            .m_20699_(1.0f, 1.0f).m_20719_().m_20716_().m_20702_(8).m_20717_(2)
            .m_20712_("fire_concentration"));

    public static final RegistryObject<EntityType<VoidOrbitOrb>> VOID_ORBIT_ORB = ENTITY_TYPES.register("void_orbit_orb", () -> EntityType.Builder.<VoidOrbitOrb>m_20704_(VoidOrbitOrb::new, MobCategory.MISC)
            .m_20699_(0.5f, 0.5f).m_20719_().m_20716_().m_20702_(8).m_20717_(1)
            .m_20712_("void_orbit_orb"));

}
