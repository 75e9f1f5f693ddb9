/*
 * Keeps one boolean unlock flag per miracle on a player, through the CompoundTag returned by the
 * player's getPersistentData. Each miracle has a String constant for its key, plus a static setter
 * and getter that both use that constant, so a flag written by one is read back by the other.
 * Nothing is cached in this class, and every call goes straight to the given player's data.
 * MiracleHandler.cast itself does not read these flags.
 */
package syvedor.syvedor.miracles;

import net.minecraft.world.entity.player.Player;

/**
 * The miracle unlocks here
 */
public class Miracles_unlocked {

    /**
     * These strings are the keys inside the player's persistent data. Changing one makes its
     * getter read a different key, so flags already written under the old string are no longer
     * read by it.
     */
    public static final String MIRACLEONE = "heal";
    public static final String MIRACLETWO = "lightning_strike";
    public static final String MIRACLETHREE = "replenish";
    public static final String MIRACLEFOUR = "force";
    public static final String MIRACLEFIVE = "unseen";
    public static final String MIRACLESIX = "assistance";
    public static final String MIRACLESEVEN = "lightning_spear";
    public static final String MIRACLEEIGHT = "homewarp";
    public static final String MIRACLENINE = "soul_appease";
    public static final String MIRACLETEN = "greater_heal";
    public static final String MIRACLEELEVEN = "great_lightning_spear";
    public static final String MIRACLETWELWE = "barrier";
    /**
     * The key is simply "silence", so setMiracleSilence and isMiracleSilenceUnlocked both read and
     * write under "silence".
     */
    public static final String MIRACLETHIRTEEN = "silence";
    public static final String MIRACLEFOURTEEN = "justice";
    public static final String MIRACLEFIFTEEN = "gnaw";
    public static final String MIRACLESIXTEEN = "way_of_white_corona";
    public static final String MIRACLESEVENTEEN = "lightning_arrow";
    public static final String MIRACLEEIGHTTEEN = "denial";
    public static final String MIRACLENINETEEN = "caressing_prayer";
    public static final String MIRACLETWENTY = "escape_death";
    public static final String MIRACLETWENTYONE = "sunlight_spear";
    public static final String MIRACLETWENTYTWO = "triple_way_of_white_corona";
    public static final String MIRACLETWENTYTHREE = "wrath_of_gods";
    public static final String MIRACLETWENTYFOUR = "electric_charge";
    public static final String MIRACLETWENTYFIVE = "spike";
    public static final String MIRACLETWENTYSIX = "enhancement_of_divinity";
    /**
     * This key is "call_of_void", distinct from LORDMIRACLEFOUR's "call_of_the_void". The void
     * call flag and the Call Of the void flag are therefore separate keys, and setting one never
     * sets the other.
     */
    public static final String MIRACLETWENTYSEVEN = "call_of_void";
    public static final String MIRACLETWENTYEIGHT= "slices_of_life";
    public static final String MIRACLETWENTYNINE = "lightning_blade";
    public static final String MIRACLETHIRTY = "life_devourment";
    public static final String MIRACLETHIRTYONE = "arrow_rain";
    public static final String MIRACLETHIRTYTWO = "void_blade";

    //lord miracles
    public static final String LORDMIRACLEONE = "light_barrage";
    /**
     * The four lord keys use the same strings as the lord miracles' registry IDs in
     * MiracleHandler. Nothing stored in this class marks a miracle as lord.
     */
    public static final String LORDMIRACLETWO = "life_and_death";
    public static final String LORDMIRACLETHREE = "anti_vulnerability";
    public static final String LORDMIRACLEFOUR = "call_of_the_void";


    // heal unlocked

    public static void setMiracleHeal(Player player, boolean value) {
        // The value is passed through as given along with the key, so the same setter serves both
        // true and false, and the heal flag changes only through MIRACLEONE.
        player.getPersistentData().m_128379_(MIRACLEONE, value);
    }

    /**
     * Reads with m_128471_ and supplies no default of its own. For a player never given this key,
     * the result is whatever m_128471_ returns for an absent key.
     */
    public static boolean isMiracleHealUnlocked(Player player) {
        return player.getPersistentData().m_128471_(MIRACLEONE);
    }

    //lightning_strike unlocked

    public static void setMiracleLightning_Strike(Player player,boolean value) {
        // Setter and getter share MIRACLETWO. So setMiracleLightning_Strike(player, true) writes
        // "lightning_strike", and isMiracleLightning_SrikeUnlocked(player) then reads that same
        // key.
        player.getPersistentData().m_128379_(MIRACLETWO,value);
    }
    public static boolean isMiracleLightning_SrikeUnlocked(Player player) {
        return player.getPersistentData().m_128471_(MIRACLETWO);
    }

    //replenish unlocked

    public static void setMiracleReplenish(Player player,boolean value) {
        // Writes under "replenish", the value of MIRACLETHREE; the key string, not the method
        // name, decides which entry is touched.
        player.getPersistentData().m_128379_(MIRACLETHREE,value);
    }
    public static boolean isMiracleReplenishUnlocked(Player player) {
        return player.getPersistentData().m_128471_(MIRACLETHREE);
    }

    //force unlocked
    public static void setMiracleForce(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEFOUR,value);
    }
    public static boolean isMiracleForceUnlocked(Player player) {
        // Returns the force flag; like every getter here, it reads with the same constant its
        // setter writes with, here MIRACLEFOUR.
        return player.getPersistentData().m_128471_(MIRACLEFOUR);
    }

    //unseen unlocked
    public static void setMiracleUnseen(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEFIVE,value);
    }
    public static boolean isMiracleUnseenUnlocked(Player player) {
        return player.getPersistentData().m_128471_(MIRACLEFIVE);
    }

    //assistance unclocked

    public static void setMiracleAssistance(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLESIX,value);
    }
    /**
     * The parameter is named players but takes a single Player, and the lookup is on that one
     * player's data.
     */
    public static boolean isMiracleAssistanceUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLESIX);
    }

    //Lightning_spear unlocked

    public static void setMiracleLightningSpear(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLESEVEN,value);
    }
    public static boolean isMiracleLightningSpearUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLESEVEN);
    }

    //Miraclehomewarp unlocked

    public static void setMiraclehomewarp(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEEIGHT,value);
    }
    public static boolean isMiraclehomewarpUnlocked(Player players) {
        // Each getter only reads: it writes nothing and changes no other flag.
        return players.getPersistentData().m_128471_(MIRACLEEIGHT);
    }

    //miraclesoul_apease unlocked

    public static void setMiracleSoulAppease(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLENINE,value);
    }
    public static boolean isMiracleSoulAppeaseUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLENINE);
    }

    //miracleGreaterheal unlocked

    public static void setMiracleGreaterHeal(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETEN,value);
    }
    public static boolean isMiracleGreaterHealUnlocked(Player players) {
        // Greater heal has its own key, "greater_heal", so unlocking heal through setMiracleHeal
        // leaves this flag unchanged.
        return players.getPersistentData().m_128471_(MIRACLETEN);
    }

    //miraclegreatlightningspear unlocked

    public static void setMiracleGreatLightningSpear(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEELEVEN,value);
    }
    public static boolean isMiracleGreatLightningSpearUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLEELEVEN);
    }

    //miraclebarrier unlocked

    public static void setMiracleBarrier(Player player,boolean value) {
        // MIRACLETWELWE is the constant for barrier; both the setter and the getter use it, so
        // both touch "barrier".
        player.getPersistentData().m_128379_(MIRACLETWELWE,value);
    }
    public static boolean isMiracleBarrierUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWELWE);
    }

    //miraclesilence unlocked
    public static void setMiracleSilence(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETHIRTEEN,value);
    }
    public static boolean isMiracleSilenceUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETHIRTEEN);
    }

    //miraclejustice unlocked

    public static void setMiracleJustice(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEFOURTEEN,value);
    }
    public static boolean isMiracleJusticeUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLEFOURTEEN);
    }

    //miraclegnaw unlocked
    public static void setMiracleGnaw(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEFIFTEEN,value);
    }
    public static boolean isMiracleGnawUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLEFIFTEEN);
    }

    //miraclewayofwhitecorona unlocked
    public static void setMiracleWayOfWhiteCorona(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLESIXTEEN,value);
    }
    public static boolean isMiracleWayWhiteCoronaUnlocked(Player players) {
        // The getter and setter names differ (isMiracleWayWhiteCoronaUnlocked and
        // setMiracleWayOfWhiteCorona), but both use MIRACLESIXTEEN, so they still pair up.
        return players.getPersistentData().m_128471_(MIRACLESIXTEEN);
    }

    //miraclelightningarrow unlocked

    public static void setMiracleLightningArrow(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLESEVENTEEN,value);
    }
    public static boolean isMiracleLightningArrowUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLESEVENTEEN);
    }

    //miracledenial unlocked

    public static void setMiracleDenial(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLEEIGHTTEEN,value);
    }
    public static boolean isMiracleDenialUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLEEIGHTTEEN);
    }

    //miraclecaressingprayer unlocked

    public static void setMiracleCaressingPrayer(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLENINETEEN,value);
    }
    public static boolean isMiracleCaressingPrayerUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLENINETEEN);
    }

    //miracleescapedeath unlocked
    public static void setMiracleEscapeDeath(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTY,value);
    }
    public static boolean isMiracleEscapeDeathUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTY);
    }

    //miraclesunlightspear unlocked

    public static void setMiracleSunlightSpear(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYONE,value);
    }
    public static boolean isMiracleSunlightSpearUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYONE);
    }

    //miracletriplewayofwhitecorona unlocked
    public static void setMiracleTripleWayWhiteCorona(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYTWO,value);
    }
    public static boolean isMiracleTripleWayWhiteCoronaUnlocked(Player players) {
        // Uses MIRACLETWENTYTWO, "triple_way_of_white_corona", a key separate from MIRACLESIXTEEN.
        // Unlocking the single Way of White Corona leaves this flag unchanged.
        return players.getPersistentData().m_128471_(MIRACLETWENTYTWO);
    }

    //miraclewrathofgod unlocked
    public static void setMiracleWrathOfGods(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYTHREE,value);
    }
    public static boolean isMiracleWrathOfGodsUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYTHREE);
    }

    //miracle Electriccharge unlocked

    public static void setMiracleElectricCharge(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYFOUR,value);
    }
    public static boolean isMiracleElectricChargeUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYFOUR);
    }

    //miracle spike unlocked

    public static void setMiracleSpike(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYFIVE,value);
    }
    public static boolean isMiracleSpikeUnlocked(Player players) {
        // Like each getter here, the result depends only on the player passed in and this key; no
        // state held in the class is consulted.
        return players.getPersistentData().m_128471_(MIRACLETWENTYFIVE);
    }

    //miracleenhancementdivinity unlocked

    public static void setMiracleEnhancementOfDivinity(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYSIX,value);
    }
    public static boolean isMiracleEnhancementOfDivinityUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYSIX);
    }

    //miracle void call unlocked

    public static void setMiracleVoidCall(Player player,boolean value) {
        // Writes under MIRACLETWENTYSEVEN, "call_of_void". setMiracleCallOfTheVoid writes a
        // different key, so the two calls affect separate flags.
        player.getPersistentData().m_128379_(MIRACLETWENTYSEVEN,value);
    }
    public static boolean isMiracleVoidCallUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYSEVEN);
    }

    //mirnacle slices of life unlocked

    public static void setMiracleSlicesOfLife(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETWENTYEIGHT,value);
    }
    public static boolean isMiracleSlicesOfLifeUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYEIGHT);
    }

    //mirancle Lighting blade

    public static void setMiracleLightningBlade(Player player,boolean value) {
        // Setters and getters are static and take the player explicitly, so changing one Player's
        // flags never changes another's.
        player.getPersistentData().m_128379_(MIRACLETWENTYNINE,value);
    }
    public static boolean isMiracleLightningBladeUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETWENTYNINE);
    }

    //mirencle Life Devourment

    public static void setMiracleLifeDevourment(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETHIRTY,value);
    }
    public static boolean isMiracleLifeDevourmentUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETHIRTY);
    }

    //miracleArrow Rain
    public static void setMiracleArrowRain(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETHIRTYONE,value);
    }
    public static boolean isMiracleArrowRainUnlocked(Player players) {
        return players.getPersistentData().m_128471_(MIRACLETHIRTYONE);
    }

    //miracle Void Blade
    public static void setMiracleVoid_Blade(Player player,boolean value) {
        player.getPersistentData().m_128379_(MIRACLETHIRTYTWO,value);
    }
    public static boolean isMiracleVoid_BladeUnlocked(Player players) {
        // This is the last of the regular miracles; the lord miracle pairs below use the
        // LORDMIRACLE constants in the same way.
        return players.getPersistentData().m_128471_(MIRACLETHIRTYTWO);
    }

    //miracle Light Barrage
    public static void setMiracleLightBarrage(Player player,boolean value) {
        // Lord flags are written exactly like the others; only the constant differs, here
        // LORDMIRACLEONE, "light_barrage".
        player.getPersistentData().m_128379_(LORDMIRACLEONE,value);
    }
    public static boolean isMiracleLightBarrageUnlocked(Player players) {
        return players.getPersistentData().m_128471_(LORDMIRACLEONE);
    }

    //miracle LifeAndDeath
    public static void setMiracleLifeAndDeath(Player player,boolean value) {
        player.getPersistentData().m_128379_(LORDMIRACLETWO,value);
    }
    public static boolean isMiracleLifeAndDeathUnlocked(Player players) {
        return players.getPersistentData().m_128471_(LORDMIRACLETWO);
    }

    //miracle AntiVulnerability
    public static void setMiracleAntiVulnerability(Player player,boolean value) {
        player.getPersistentData().m_128379_(LORDMIRACLETHREE,value);
    }
    public static boolean isMiracleAntiVulnerabilityUnlocked(Player players) {
        // Reads "anti_vulnerability", which is also the registry ID of Anti_Vulnerability in
        // MiracleHandler, so the same string serves both as the ID and as this lookup key.
        return players.getPersistentData().m_128471_(LORDMIRACLETHREE);
    }

    //miracle Call Of the void
    public static void setMiracleCallOfTheVoid(Player player,boolean value) {
        // Writes "call_of_the_void" and pairs with isMiracleCallOfTheVoidUnlocked below, which
        // reads the same LORDMIRACLEFOUR key.
        player.getPersistentData().m_128379_(LORDMIRACLEFOUR,value);
    }
    public static boolean isMiracleCallOfTheVoidUnlocked(Player players) {
        // Returns the lord flag for Call Of the void; the "call_of_void" key written by
        // setMiracleVoidCall does not affect this result.
        return players.getPersistentData().m_128471_(LORDMIRACLEFOUR);
    }
}
