/*
 * Keeps per-player unlock flags for a fixed set of named abilities as booleans in the player's
 * persistent data tag. Each ability has a string constant that serves as its key, a set method
 * that writes the flag with m_128379_ and an is-method that reads it back with m_128471_ under
 * that same key. Nothing is cached here: every call goes straight to the tag of the Player passed
 * in, so flags belong to that player object. Method names do not always match the key string, so
 * the constant used inside a method decides which flag it touches.
 */
package syvedor.syvedor.pyromancies;

import net.minecraft.world.entity.player.Player;

/**
 * Holds no state of its own; every member is static and works on the Player given to it.
 */
public class Pyromancies_unlocked {
    /**
     * Each string is the key written into the persistent tag, so changing a value leaves flags
     * saved under the old key unread, and two constants with equal strings would share a single
     * flag.
     */
    public static final String PYROMANCYONE = "fireball";
    public static final String PYROMANCYTWO = "soul_fireball";
    public static final String PYROMANCYTHREE = "nether_fireball";
    public static final String PYROMANCYFOUR = "void_fireball";
    public static final String PYROMANCYFIVE = "self_burn";
    public static final String PYROMANCYSIX = "sparks";

    /**
     * Blank-line groups of keys all land in the same flat tag; the grouping has no effect in code.
     */
    public static final String PYROMANCYSEVEN = "equipment_incineration";
    public static final String PYROMANCYEIGHT = "fire_blade";
    public static final String PYROMANCYNINE = "soul_fire_blade";
    public static final String PYROMANCYTEN = "sentient_flame";
    public static final String PYROMANCYELEVEN = "fire_whirl";

    /**
     * Keys are plain ability names with no common prefix, so they must stay distinct from any
     * other entry written into the same player tag.
     */
    public static final String PYROMANCYTWELVE = "shotgun";
    public static final String PYROMANCYTHIRTEEN = "orbital_flame";
    public static final String PYROMANCYFOURTEEN = "fire_breath";
    public static final String PYROMANCYFIFTEEN = "soul_shower";
    public static final String PYROMANCYSIXTEEN = "homing_cinders";

    public static final String PYROMANCYSEVENTEEN = "fire_concentration";
    public static final String PYROMANCYEIGHTEEN = "soul_fire_concentration";
    public static final String PYROMANCYNINETEEN = "eruption";
    public static final String PYROMANCYTWENTY = "soul_bend";
    public static final String PYROMANCYTWENTYONE = "path_of_souls";

    public static final String PYROMANCYTWENTYTWO = "orbiting_void";
    public static final String PYROMANCYTWENTYTHREE = "kindle_flame";
    public static final String PYROMANCYTWENTYFOUR = "void_burning";
    public static final String PYROMANCYTWENTYFIVE = "arena_eruption";
    public static final String PYROMANCYTWENTYSIX = "embers";

    public static final String PYROMANCYTWENTYSEVEN = "nether_rain";
    public static final String PYROMANCYTWENTYEIGHT = "lava_wall";
    public static final String PYROMANCYTWENTYNINE = "flame_nova";

    public static final String PYROMANCYTHIRTY = "void_plasma_chain";

    public static final String PYROMANCYTHIRTYONE = "soul_fire_breath";
    public static final String PYROMANCYTHIRTYTWO = "void_fire_breath";

    /**
     * The LORD-prefixed keys follow the same write and read pattern, with their methods at the end
     * of the class.
     */
    public static final String LORDPYROMANCYONE = "vulcan";
    public static final String LORDPYROMANCYTWO = "soul_blast";
    public static final String LORDPYROMANCYTHREE = "supernova";
    public static final String LORDPYROMANCYFOUR = "plasma_beam";

    /**
     * Writes the given value under "fireball", replacing any earlier value; passing false stores
     * false rather than leaving the old value.
     */
    public static void setPyromancyFireBall(Player player, boolean pyromancyFireBall){
        player.getPersistentData().m_128379_(PYROMANCYONE, pyromancyFireBall);
    }
    /**
     * Reads the key the setter above writes; the two stay paired only while both use PYROMANCYONE.
     */
    public static boolean isPyromancyFireBallUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYONE);
    }
    /**
     * Writes under "soul_fireball", a key separate from "fireball", so the two flags change
     * independently.
     */
    public static void setPyromancySoulFireBall(Player player, boolean pyromancySoulFireBall){
        player.getPersistentData().m_128379_(PYROMANCYTWO, pyromancySoulFireBall);
    }
    public static boolean isPyromancySoulFireballUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWO);
    }
    public static void setPyromancyNetherFireBall(Player player, boolean pyromancyNetherFireBall){
        player.getPersistentData().m_128379_(PYROMANCYTHREE, pyromancyNetherFireBall);
    }
    public static boolean isPyromancyNetherFireballUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTHREE);
    }
    public static void setPyromancyVoidFireBall(Player player, boolean pyromancyVoidFireBall){
        player.getPersistentData().m_128379_(PYROMANCYFOUR, pyromancyVoidFireBall);
    }
    public static boolean isPyromancyVoidFireballUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYFOUR);
    }
    /**
     * Writes under "self_burn", read back by isPyromancySelfBurnUnlocked.
     */
    public static void setPyromancySelfBurn(Player player, boolean pyromancySelfBurn){
        player.getPersistentData().m_128379_(PYROMANCYFIVE, pyromancySelfBurn);
    }
    public static boolean isPyromancySelfBurnUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYFIVE);
    }
    public static void setPyromancySparks(Player player, boolean pyromancySparks){
        player.getPersistentData().m_128379_(PYROMANCYSIX, pyromancySparks);
    }
    public static boolean isPyromancySparksUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYSIX);
    }

    /**
     * Writes under "equipment_incineration", read back by
     * isPyromancyEquipmentIncinerationUnlocked.
     */
    public static void setPyromancyEquipmentIncineration(Player player, boolean pyromancyEquipmentIncineration){
        player.getPersistentData().m_128379_(PYROMANCYSEVEN, pyromancyEquipmentIncineration);
    }
    public static boolean isPyromancyEquipmentIncinerationUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYSEVEN);
    }
    public static void setPyromancyFireBlade(Player player, boolean pyromancyFireBlade){
        player.getPersistentData().m_128379_(PYROMANCYEIGHT, pyromancyFireBlade);
    }
    public static boolean isPyromancyFireBladeUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYEIGHT);
    }
    /**
     * This pair uses PYROMANCYTEN even though it sits before the PYROMANCYNINE pair; methods match
     * keys by constant, not by position in the file.
     */
    public static void setPyromancySentientFlame(Player player, boolean pyromancySentientFlame){
        player.getPersistentData().m_128379_(PYROMANCYTEN, pyromancySentientFlame);
    }
    public static boolean isPyromancySentientFlameUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTEN);
    }
    public static void setPyromancySoulFireBlade(Player player, boolean pyromancySoulFireBlade){
        player.getPersistentData().m_128379_(PYROMANCYNINE, pyromancySoulFireBlade);
    }
    public static boolean isPyromancySoulFireBladeUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYNINE);
    }
    public static void setPyromancyFireWhirl(Player player, boolean pyromancyFireWhirl){
        player.getPersistentData().m_128379_(PYROMANCYELEVEN, pyromancyFireWhirl);
    }
    public static boolean isPyromancyFireWhirlUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYELEVEN);
    }

    /**
     * Writes under "shotgun"; isPyromancyShotgunUnlocked reads the same key.
     */
    public static void setPyromancyShotgun(Player player, boolean pyromancyShotgun){
        player.getPersistentData().m_128379_(PYROMANCYTWELVE, pyromancyShotgun);
    }
    public static boolean isPyromancyShotgunUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWELVE);
    }
    public static void setPyromancyOrbitalFlame(Player player, boolean pyromancyOrbitalFlame){
        player.getPersistentData().m_128379_(PYROMANCYTHIRTEEN, pyromancyOrbitalFlame);
    }
    public static boolean isPyromancyOrbitalFlameUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTHIRTEEN);
    }
    public static void setPyromancyFireBreath(Player player, boolean pyromancyFireBreath){
        player.getPersistentData().m_128379_(PYROMANCYFOURTEEN, pyromancyFireBreath);
    }
    public static boolean isPyromancyFireBreathUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYFOURTEEN);
    }
    public static void setPyromancySoulShower(Player player, boolean pyromancySoulShower){
        player.getPersistentData().m_128379_(PYROMANCYFIFTEEN, pyromancySoulShower);
    }
    public static boolean isPyromancySoulShowerUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYFIFTEEN);
    }
    public static void setPyromancyHomingCinders(Player player, boolean pyromancyHomingCinders){
        player.getPersistentData().m_128379_(PYROMANCYSIXTEEN, pyromancyHomingCinders);
    }
    /**
     * Reads PYROMANCYSIXTEEN, "homing_cinders", the key written by setPyromancyHomingCinders,
     * despite the singular name.
     */
    public static boolean isPyromancyHomingCinderUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYSIXTEEN);
    }

    /**
     * Fire and soul fire concentration use separate keys, so each flag is set and read on its own.
     */
    public static void setPyromancyFireConcentration(Player player, boolean pyromancyFireConcentration){
        player.getPersistentData().m_128379_(PYROMANCYSEVENTEEN, pyromancyFireConcentration);
    }
    public static boolean isPyromancyFireConcentrationUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYSEVENTEEN);
    }
    public static void setPyromancySoulFireConcentration(Player player, boolean pyromancySoulFireConcentration){
        player.getPersistentData().m_128379_(PYROMANCYEIGHTEEN, pyromancySoulFireConcentration);
    }
    public static boolean isPyromancySoulFireConcentrationUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYEIGHTEEN);
    }
    public static void setPyromancyEruption(Player player, boolean pyromancyEruption){
        player.getPersistentData().m_128379_(PYROMANCYNINETEEN, pyromancyEruption);
    }
    public static boolean isPyromancyEruptionUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYNINETEEN);
    }
    /**
     * Writes under "soul_bend", read by isPyromancySoulBendUnlocked.
     */
    public static void setPyromancySoulBend(Player player, boolean pyromancySoulBend){
        player.getPersistentData().m_128379_(PYROMANCYTWENTY, pyromancySoulBend);
    }
    public static boolean isPyromancySoulBendUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTY);
    }
    public static void setPyromancyPathOfSouls(Player player, boolean pyromancyPathOfSouls){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYONE, pyromancyPathOfSouls);
    }
    public static boolean isPyromancyPathOfSoulsUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYONE);
    }

    /**
     * Key "orbiting_void" is distinct from "orbital_flame", so these two flags do not affect each
     * other.
     */
    public static void setPyromancyOrbitingVoid(Player player, boolean pyromancyOrbitingVoid){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYTWO, pyromancyOrbitingVoid);
    }
    public static boolean isPyromancyOrbitingVoidUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYTWO);
    }
    public static void setPyromancyKindleFlame(Player player, boolean pyromancyKindleFlame){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYTHREE, pyromancyKindleFlame);
    }
    public static boolean isPyromancyKindleFlameUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYTHREE);
    }
    /**
     * Writes "void_burning"; the method name has the words in the other order, and
     * isPyromancyBurningVoidUnlocked reads the same key.
     */
    public static void setPyromancyBurningVoid(Player player, boolean pyromancyBurningVoid){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYFOUR, pyromancyBurningVoid);
    }
    public static boolean isPyromancyBurningVoidUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYFOUR);
    }
    /**
     * Writes "arena_eruption", the key read by isPyromancyArenaEruptionUnlocked.
     */
    public static void setPyromancyArena(Player player, boolean pyromancyArena){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYFIVE, pyromancyArena);
    }
    public static boolean isPyromancyArenaEruptionUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYFIVE);
    }
    public static void setPyromancyEmbers(Player player, boolean pyromancyEmbers){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYSIX, pyromancyEmbers);
    }
    public static boolean isPyromancyEmbersUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYSIX);
    }

    public static void setPyromancyNetherRain(Player player, boolean pyromancyNetherRain){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYSEVEN, pyromancyNetherRain);
    }
    public static boolean isPyromancyNetherRainUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYSEVEN);
    }
    public static void setPyromancyLavaWall(Player player, boolean pyromancyLavaWall){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYEIGHT, pyromancyLavaWall);
    }
    public static boolean isPyromancyLavaWallUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYEIGHT);
    }
    /**
     * Writes "flame_nova", a different key from "supernova", so unlocking one leaves the other
     * unchanged.
     */
    public static void setPyromancyFlameNova(Player player, boolean pyromancyFlameNova){
        player.getPersistentData().m_128379_(PYROMANCYTWENTYNINE, pyromancyFlameNova);
    }
    public static boolean isPyromancyFlameNovaUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTWENTYNINE);
    }
    /**
     * Writes PYROMANCYTHIRTY, whose key is "void_plasma_chain", read back by
     * isPyromancyPlasmaChainUnlocked.
     */
    public static void setPyromancyPlasmaChain(Player player, boolean pyromancyPlasmaChain){
        player.getPersistentData().m_128379_(PYROMANCYTHIRTY, pyromancyPlasmaChain);
    }
    public static boolean isPyromancyPlasmaChainUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTHIRTY);
    }

    /**
     * Writes "soul_fire_breath" from PYROMANCYTHIRTYONE, separate from the "fire_breath" key used
     * by setPyromancyFireBreath.
     */
    public static void setPyromancySoulBreath(Player player, boolean pyromancySoulBreath){
        player.getPersistentData().m_128379_(PYROMANCYTHIRTYONE, pyromancySoulBreath);
    }
    public static boolean isPyromancySoulBreathUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTHIRTYONE);
    }
    /**
     * Writes "void_fire_breath"; its reader is isPyromancyVoidBreathUnlocked, not a FireBreath
     * method.
     */
    public static void setPyromancyVoidBreath(Player player, boolean pyromancyVoidBreath){
        player.getPersistentData().m_128379_(PYROMANCYTHIRTYTWO, pyromancyVoidBreath);
    }
    public static boolean isPyromancyVoidBreathUnlocked(Player player){
        return player.getPersistentData().m_128471_(PYROMANCYTHIRTYTWO);
    }

    /**
     * Writes "vulcan"; the matching reader is isPyromancyFireballVulcanUnlocked.
     */
    public static void setPyromancyVulcan(Player player, boolean pyromancyVulcan){
        player.getPersistentData().m_128379_(LORDPYROMANCYONE, pyromancyVulcan);
    }
    public static boolean isPyromancyFireballVulcanUnlocked(Player player){
        return player.getPersistentData().m_128471_(LORDPYROMANCYONE);
    }
    /**
     * Writes LORDPYROMANCYTWO, whose key is "soul_blast", so the stored flag name does not contain
     * "hell"; isPyromancyHellBlastUnlocked reads the same key.
     */
    public static void setPyromancyHellBlast(Player player, boolean pyromancyHellBlast){
        player.getPersistentData().m_128379_(LORDPYROMANCYTWO, pyromancyHellBlast);
    }
    public static boolean isPyromancyHellBlastUnlocked(Player player){
        return player.getPersistentData().m_128471_(LORDPYROMANCYTWO);
    }
    /**
     * Writes "supernova" under LORDPYROMANCYTHREE, read back by isPyromancySuperNovaUnlocked.
     */
    public static void setPyromancySuperNova(Player player, boolean pyromancySuperNova){
        player.getPersistentData().m_128379_(LORDPYROMANCYTHREE, pyromancySuperNova);
    }
    public static boolean isPyromancySuperNovaUnlocked(Player player){
        return player.getPersistentData().m_128471_(LORDPYROMANCYTHREE);
    }
    /**
     * Writes "plasma_beam", separate from the "void_plasma_chain" flag, so setting one leaves the
     * other as it was.
     */
    public static void setPyromancyPlasmaBeam(Player player, boolean pyromancyPlasmaBeam){
        player.getPersistentData().m_128379_(LORDPYROMANCYFOUR, pyromancyPlasmaBeam);
    }
    public static boolean isPyromancyPlasmaBeamUnlocked(Player player){
        return player.getPersistentData().m_128471_(LORDPYROMANCYFOUR);
    }

}
