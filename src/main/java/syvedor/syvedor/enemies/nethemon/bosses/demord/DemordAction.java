/*
 * Lists every boss action together with how the client animates it. Each constant carries a
 * GeckoLib animation, a multiplier for the procedural head and neck look, a cinematic flag and the
 * bones whose rotation the animation controls. DemordModel reads the multiplier and the bone set
 * each frame to decide how much look rotation to add and where. Actions travel as a byte from id()
 * and come back through byId, so constant order is part of the wire format.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import java.util.Set;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;

public enum DemordAction {

    /**
     * Idle state with no animation and full look strength; byId also falls back to it.
     */
    NONE(null, 1f, false),

    BITE              (once("bite"),              0.35f, false, "neck", "neck2", "neck3"),
    TAIL_SWEEP        (once("tail_sweep"),       0.5f, false, "neck", "neck2", "neck3"),
    BUFFET            (once("buffet"),                    0.6f, false, "neck"),
    /**
     * Plays the start clip once, then loops the loop clip until the action changes.
     */
    FIRE_BREATH       (startThenLoop("fire_breath_start", "fire_breath_loop"),0.6f,  false, "head"),
    FIRE_BREATH_END   (once("fire_breath_end"),  0.6f, false),
    /**
     * A look scale of 0 removes all procedural look rotation while this action runs.
     */
    LIFTOFF           (once("liftoff"),           0f, false, "neck"),

    LAVA_WALL      (once("lava_wall"),0.5f, false, "head", "neck", "neck2", "neck3"),
    METEOR_RAIN(loop("meteor_rain"),0.4f,false, "neck", "neck2", "neck3"),
    NETHER_CHARGE  (once("nether_charge"), 0f, false, "neck", "neck2", "neck3"),
    WAILING_SPIRITS(loop("wailing_spirits"),        0.4f,   false, "neck", "neck2", "neck3"),
    SUPERNOVA      (loop("supernova"),0.4f,      false, "neck", "neck2", "neck3"),
    FLY_FIRE_BELOW (loop("fly_fire_below"), 0.5f, false, "head", "neck", "neck2", "neck3"),
    FLY_FIRE_LEFT  (loop("fly_fire_left"),0.5f, false, "head", "neck", "neck2", "neck3"),
    FLY_FIRE_RIGHT (loop("fly_fire_right"),0.5f, false, "head", "neck", "neck2", "neck3"),
    FLY_VOLLEY     (once("fly_volley"),     0.5f, false, "head", "neck", "neck2", "neck3"),

    // ---- cinematic ----
    PHASE_ROAR  (once("phase_roar"), 0f, true, "head", "neck", "neck2", "neck3"),
    SOUL_ESCAPE (once("soul_escape"), 0f, true, "head", "neck", "neck2", "neck3"),
    /**
     * Holds the last death frame rather than looping or ending.
     */
    DEATH       (hold("death"),0f, true, "head", "neck", "neck2", "neck3");

    /**
     * Cached because each values() call returns a new array.
     */
    private static final DemordAction[] VALUES = values();

    private final RawAnimation animation;
    private final float lookScale;
    private final boolean cinematic;
    /**
     * Bones listed here are left to the animation, and the model skips its look offset on them.
     */
    private final Set<String> drivenLookBones;

    DemordAction(RawAnimation animation, float lookScale, boolean cinematic, String... drivenLookBones) {
        this.animation = animation;
        this.lookScale = lookScale;
        this.cinematic = cinematic;
        // Set.of throws on a repeated bone name, so each constant must list distinct bones.
        this.drivenLookBones = Set.of(drivenLookBones);
    }

    public boolean drivesLookBone(String bone) {
        return this.drivenLookBones.contains(bone);
    }


    public RawAnimation animation() { return animation; }

    public float lookScale() { return lookScale; }

    public boolean isCinematic() { return cinematic; }

    /**
     * The ordinal is the id, so inserting or reordering constants changes ids. There are currently
     * 19 constants, well inside byte range.
     */
    public byte id() { return (byte) ordinal(); }

    /**
     * Out-of-range ids map to NONE instead of throwing. For example, byId(4) is FIRE_BREATH and
     * byId(19) is NONE.
     */
    public static DemordAction byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }

    // ------------------------------------------------------------------
    //  RawAnimation helpers: animation names are prefixed with
    //  "animation.dragon_boss.<name>"
    // ------------------------------------------------------------------
    private static RawAnimation once(String n) {
        // Every clip name gets the "animation.dragon_boss." prefix and must match a name in the
        // animation file.
        return RawAnimation.begin().then("animation.dragon_boss." + n, Animation.LoopType.PLAY_ONCE);
    }

    private static RawAnimation hold(String n) {
        return RawAnimation.begin().then("animation.dragon_boss." + n, Animation.LoopType.HOLD_ON_LAST_FRAME);
    }

    private static RawAnimation loop(String n) {
        return RawAnimation.begin().then("animation.dragon_boss." + n, Animation.LoopType.LOOP);
    }

    private static RawAnimation startThenLoop(String start, String loopName) {
        return RawAnimation.begin()
                .then("animation.dragon_boss." + start, Animation.LoopType.PLAY_ONCE)
                .then("animation.dragon_boss." + loopName, Animation.LoopType.LOOP);
    }
}
