/*
 * Maps string IDs to one shared miracle instance each and routes cast requests to them. The static
 * block fills the map once, when the class is first initialized. cast looks up the ID and takes
 * p.f_36078_ from a Player caster, or 0 from any other caster. It then passes the caster, level,
 * stack, the talisman's enhancer and that number to the miracle's own cast. getMiracle does the
 * same lookup without casting, so callers can read a miracle's cooldown, target, animation or
 * texture.
 */
package syvedor.syvedor.miracles;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.castable.Anti_Vulnerability;
import syvedor.syvedor.miracles.castable.Assistance;
import syvedor.syvedor.miracles.castable.Barrier;
import syvedor.syvedor.miracles.castable.Call_Of_the_VOID;
import syvedor.syvedor.miracles.castable.Caressing_Prayer;
import syvedor.syvedor.miracles.castable.Denial;
import syvedor.syvedor.miracles.castable.Electric_charge;
import syvedor.syvedor.miracles.castable.Enhancement_Of_Divinity;
import syvedor.syvedor.miracles.castable.Escape_Death;
import syvedor.syvedor.miracles.castable.Force;
import syvedor.syvedor.miracles.castable.Gnaw;
import syvedor.syvedor.miracles.castable.Grand_Lightning_Spear;
import syvedor.syvedor.miracles.castable.Greater_Heal;
import syvedor.syvedor.miracles.castable.Heal;
import syvedor.syvedor.miracles.castable.Homewarper;
import syvedor.syvedor.miracles.castable.Karmic_Justice;
import syvedor.syvedor.miracles.castable.Life_And_Death;
import syvedor.syvedor.miracles.castable.Life_Devourment;
import syvedor.syvedor.miracles.castable.Light_Barrage;
import syvedor.syvedor.miracles.castable.LightningStrike;
import syvedor.syvedor.miracles.castable.Lightning_Arrow;
import syvedor.syvedor.miracles.castable.Lightning_Blade;
import syvedor.syvedor.miracles.castable.Lightning_Spear;
import syvedor.syvedor.miracles.castable.Rain_Arrow;
import syvedor.syvedor.miracles.castable.Replenish;
import syvedor.syvedor.miracles.castable.Slices_Of_Life;
import syvedor.syvedor.miracles.castable.Spike;
import syvedor.syvedor.miracles.castable.SunLight_Spear;
import syvedor.syvedor.miracles.castable.Triple_Way_Of_White_Corona;
import syvedor.syvedor.miracles.castable.Unseen;
import syvedor.syvedor.miracles.castable.VOW_Of_Silence;
import syvedor.syvedor.miracles.castable.Void_Blade;
import syvedor.syvedor.miracles.castable.Void_Call;
import syvedor.syvedor.miracles.castable.Way_Of_White_Corona;
import syvedor.syvedor.miracles.castable.Wrath_Of_Gods;
import syvedor.syvedor.miracles.castable.soul_appease;

/**
 * Every member is static, so the registry is used without ever creating a MiracleHandler.
 */
public class MiracleHandler {

    /**
     * Registry of all miracles by their string ID.
     */
    private static final Map<String, MiracleBase> MIRACLES = new HashMap<>();

    static {
        // Register individual miracle occurence.
        MIRACLES.put("lightning_strike", new LightningStrike());
        // Each put adds one ID, and HashMap.put replaces an existing entry, so reusing a key here
        // would silently drop the earlier miracle. One instance answers every cast of its ID by
        // every caster, so anything a miracle keeps in its own fields is shared between those
        // casts.
        MIRACLES.put("heal", new Heal());
        MIRACLES.put("replenishment", new Replenish());
        MIRACLES.put("force", new Force());
        MIRACLES.put("unseen", new Unseen());
        MIRACLES.put("assistance", new Assistance());
        MIRACLES.put("lightning_spear", new Lightning_Spear());
        MIRACLES.put("homewarp", new Homewarper());
        MIRACLES.put("soul_appease", new soul_appease());
        MIRACLES.put("greater_heal", new Greater_Heal());
        MIRACLES.put("great_lightning_spear", new Grand_Lightning_Spear());
        MIRACLES.put("barrier", new Barrier());
        MIRACLES.put("vow_silence", new VOW_Of_Silence());
        MIRACLES.put("karmic_justice", new Karmic_Justice());
        MIRACLES.put("gnaw", new Gnaw());
        MIRACLES.put("way_of_white_corona", new Way_Of_White_Corona());
        MIRACLES.put("lightning_arrow", new Lightning_Arrow());
        MIRACLES.put("denial", new Denial());
        MIRACLES.put("caressing_prayer", new Caressing_Prayer());
        MIRACLES.put("escape_death", new Escape_Death());
        MIRACLES.put("sunlight_spear", new SunLight_Spear());
        MIRACLES.put("triple_way_of_white_corona", new Triple_Way_Of_White_Corona());
        MIRACLES.put("wrath_of_gods", new Wrath_Of_Gods());
        MIRACLES.put("electric_charge", new Electric_charge());
        MIRACLES.put("spike", new Spike());
        MIRACLES.put("enhancement_of_divinity", new Enhancement_Of_Divinity());
        MIRACLES.put("void_call", new Void_Call());
        MIRACLES.put("slices_of_life", new Slices_Of_Life());
        MIRACLES.put("lighting_blade", new Lightning_Blade());
        MIRACLES.put("life_devourment", new Life_Devourment());
        MIRACLES.put("arrow_rain", new Rain_Arrow());
        MIRACLES.put("void_blade", new Void_Blade());
        MIRACLES.put("light_barrage", new Light_Barrage());
        MIRACLES.put("life_and_death", new Life_And_Death());
        MIRACLES.put("anti_vulnerability", new Anti_Vulnerability());
        // IDs are matched exactly, including case and spelling, so a caller must pass the key
        // string as it is written in these puts.
        MIRACLES.put("call_of_the_void", new Call_Of_the_VOID());
    }

    /**
     * Attempt to cast a miracle by ID using the active talisman.
     * Unknown IDs are ignored.
     *
     * @param miracleId    Registry ID of the miracle.
     * @param caster       The entity casting the miracle.
     * @param level        The level where the miracle is cast.
     * @param talismanStack The talisman ItemStack (for data storage).
     * @param talisman     The talisman implementation.
     */
    public static void cast(
            String miracleId,
            LivingEntity caster,
            Level level,
            ItemStack talismanStack,
            Talisman talisman) {

        // A null or unregistered ID yields null from the map, because no null key is ever put. The
        // method then returns without casting and without touching talisman.
        MiracleBase miracle = MIRACLES.get(miracleId);
        if (miracle == null) return;

        // A Player whose f_36078_ is 30 passes 30 to the miracle; any other LivingEntity, such as
        // a mob caster, passes 0.
        int level_xp = (caster instanceof Player p) ? p.f_36078_ : 0;
        // The enhancer is fetched from talisman on every cast rather than stored here. No cooldown
        // is checked or applied on this path: neither getCooldown nor applyCooldown is called.
        miracle.cast(caster,level,talismanStack,talisman.getEnhancer(),level_xp);
    }

    /** Get a miracle instance by its registry ID. */
    public static MiracleBase getMiracle(String miracleId) {
        // Returns null for an unknown ID, so callers must check the result before calling methods
        // on it.
        return MIRACLES.get(miracleId);
    }
}
