/*
 * Holds one shared PyromancyBase instance per string id, filled once in a static initializer, and
 * offers lookup and cast by id. The ids are the strings Incendiarloadout stores in slots.
 * Incendiar resolves them here for the pose, the animation name, the cast and the cooldown.
 * Looking up an id that is not registered gives null, and casting one does nothing.
 */
package syvedor.syvedor.pyromancies;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.pyromancies.pyromancies.ArenaEruption;
import syvedor.syvedor.pyromancies.pyromancies.Embers;
import syvedor.syvedor.pyromancies.pyromancies.EquipmentIncineration;
import syvedor.syvedor.pyromancies.pyromancies.Eruption;
import syvedor.syvedor.pyromancies.pyromancies.FireBall;
import syvedor.syvedor.pyromancies.pyromancies.FireBlade;
import syvedor.syvedor.pyromancies.pyromancies.FireBreath;
import syvedor.syvedor.pyromancies.pyromancies.FireConcentration;
import syvedor.syvedor.pyromancies.pyromancies.FlameNova;
import syvedor.syvedor.pyromancies.pyromancies.HomingCinders;
import syvedor.syvedor.pyromancies.pyromancies.KindleFlame;
import syvedor.syvedor.pyromancies.pyromancies.LavaWall;
import syvedor.syvedor.pyromancies.pyromancies.NetherFireBall;
import syvedor.syvedor.pyromancies.pyromancies.NetherRain;
import syvedor.syvedor.pyromancies.pyromancies.OrbitalFlame;
import syvedor.syvedor.pyromancies.pyromancies.OrbitingVoid;
import syvedor.syvedor.pyromancies.pyromancies.PathOfSouls;
import syvedor.syvedor.pyromancies.pyromancies.PlasmaBeam;
import syvedor.syvedor.pyromancies.pyromancies.SelfBurn;
import syvedor.syvedor.pyromancies.pyromancies.SentientFlame;
import syvedor.syvedor.pyromancies.pyromancies.Shotgun;
import syvedor.syvedor.pyromancies.pyromancies.SoulBend;
import syvedor.syvedor.pyromancies.pyromancies.SoulBlast;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireBall;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireBlade;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireBreath;
import syvedor.syvedor.pyromancies.pyromancies.SoulFireConcentration;
import syvedor.syvedor.pyromancies.pyromancies.SoulShower;
import syvedor.syvedor.pyromancies.pyromancies.Sparks;
import syvedor.syvedor.pyromancies.pyromancies.SuperNova;
import syvedor.syvedor.pyromancies.pyromancies.VoidBurning;
import syvedor.syvedor.pyromancies.pyromancies.VoidFireBall;
import syvedor.syvedor.pyromancies.pyromancies.VoidFireBreath;
import syvedor.syvedor.pyromancies.pyromancies.VoidFireWhirl;
import syvedor.syvedor.pyromancies.pyromancies.VoidPlasmaChain;
import syvedor.syvedor.pyromancies.pyromancies.Vulcan;

/**
 * Central registry for all pyromancies.
 * Maps each pyromancy ID to its instance.
 */
public class PyromancyHandler {

    /**
     * Written only in the static block below and read afterwards. Because each id maps to a single
     * instance, any state a pyromancy keeps in its fields is shared by every caster and every
     * cast.
     */
    private static final Map<String, PyromancyBase> PYROMANCIES = new HashMap<>();

    static {
        // The keys are the ids that Incendiarloadout stores. All 36 here are distinct, so no put
        // replaces an earlier one; a new pyromancy needs a line with an id not used yet.
        PYROMANCIES.put("fireball",            new FireBall());
        PYROMANCIES.put("soul_fireball",       new SoulFireBall());
        PYROMANCIES.put("nether_fireball",     new NetherFireBall());
        PYROMANCIES.put("void_fireball",       new VoidFireBall());
        PYROMANCIES.put("self_burn",           new SelfBurn());
        PYROMANCIES.put("sparks",              new Sparks());
        PYROMANCIES.put("equipment_incineration", new EquipmentIncineration());
        PYROMANCIES.put("fire_blade",          new FireBlade());
        PYROMANCIES.put("soul_fire_blade",     new SoulFireBlade());
        PYROMANCIES.put("sentient_flame",      new SentientFlame());
        // The id fire_whirl resolves to a VoidFireWhirl instance, so the id and the class name
        // differ.
        PYROMANCIES.put("fire_whirl",          new VoidFireWhirl());
        PYROMANCIES.put("shotgun",             new Shotgun());
        PYROMANCIES.put("orbital_flame",       new OrbitalFlame());
        PYROMANCIES.put("fire_breath",         new FireBreath());
        PYROMANCIES.put("soul_shower",         new SoulShower());
        PYROMANCIES.put("homing_cinders",      new HomingCinders());
        PYROMANCIES.put("fire_concentration",  new FireConcentration());
        PYROMANCIES.put("soul_fire_concentration", new SoulFireConcentration());
        PYROMANCIES.put("eruption",            new Eruption());
        PYROMANCIES.put("soul_bend",           new SoulBend());
        PYROMANCIES.put("path_of_souls",       new PathOfSouls());
        PYROMANCIES.put("orbiting_void",       new OrbitingVoid());
        PYROMANCIES.put("kindle_flame",        new KindleFlame());
        PYROMANCIES.put("void_burning",        new VoidBurning());
        PYROMANCIES.put("arena_eruption",      new ArenaEruption());
        PYROMANCIES.put("embers",              new Embers());
        PYROMANCIES.put("nether_rain",         new NetherRain());
        PYROMANCIES.put("lava_wall",           new LavaWall());
        PYROMANCIES.put("flame_nova",           new FlameNova());
        PYROMANCIES.put("void_plasma_chain",    new VoidPlasmaChain());
        PYROMANCIES.put("soul_fire_breath",     new SoulFireBreath());
        PYROMANCIES.put("void_fire_breath",     new VoidFireBreath());
        PYROMANCIES.put("vulcan",                new Vulcan());
        PYROMANCIES.put("soul_blast",            new SoulBlast());
        PYROMANCIES.put("supernova",             new SuperNova());
        PYROMANCIES.put("plasma_beam",           new PlasmaBeam());
    }

    /**
     * Cast a pyromancy by ID. No-op if the ID is unknown.
     */
    public static void cast(String pyromancyId, LivingEntity player, Level level, ItemStack pyroStack, boolean isLord) {
        // Incendiar checks the id with getPyromancy before calling this, so on that path the
        // lookup runs twice; other callers get a silent no-op for an unknown id.
        PyromancyBase pyro = PYROMANCIES.get(pyromancyId);
        if (pyro == null) return;
        pyro.cast(player, level, pyroStack, isLord);
    }

    /** Returns the PyromancyBase for a given ID, or null if not found. */
    public static PyromancyBase getPyromancy(String pyromancyId) {
        // Gives null for an empty or unknown id, which Incendiar turns into no cast, no pose and
        // no cast animation.
        return PYROMANCIES.get(pyromancyId);
    }
}
