package syvedor.syvedor.enemies.nethemon.bosses.demord;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Skeleton for the demord boss, computed directly from the authored geometry
 * and animation files with <b>no dependency on the live {@code ModelPart}
 * hierarchy</b>:
 *
 * <pre>
 *   local_i = T(pos) * T(pivot) * Rz(rz) * Ry(ry) * Rx(rx) * T(-pivot)
 *   world_i = world(parent) * local_i     // forward kinematics
 * </pre>
 *
 * <p>Rigid mounts are fixed offsets in their owning bone's rest frame and are
 * transformed by {@link #world}, so they follow the bone exactly.
 *
 * <p>All math is done in {@code double}. All geometry is read from
 * {@code assets/syvedor/geo/demord.geo.json} and
 * {@code assets/syvedor/animations/demord.animation.json}; no
 * coordinates are hardcoded here. If anything fails to load, {@link #load()}
 * returns {@code false}.
 */
public final class DemordSkeleton {
    private static final Logger LOGGER = LogManager.getLogger();

    private static final String GEO_PATH = "/assets/syvedor/geo/demord.geo.json";
    private static final String ANIM_PATH = "/assets/syvedor/animations/demord.animation.json";

    // ---- Look / tracking -------------------------------------------------
    private static final float HEAD_WEIGHT = 0.8f;
    private static final float NECK_WEIGHT_BASE = 0.55f;
    private static final float NECK_WEIGHT_STEP = 0.20f;
    private static final float MAX_PITCH_DEG = 50f;
    private static final float LOOK_FULL_DIST = 8f;
    private static final float LOOK_FALLOFF_END = 32f;
    private static final float MIN_LOOK_WEIGHT = 0.05f;
    // Strongest -> weakest; the .55/.20 neck weights below assume this order.
    private static final String[] LOOK_BONES = {"head", "neck", "neck2", "neck3"};

    private static final int BLEND_TICKS = 4;   // ~200 ms smooth state transitions

    // ---- Axis conventions -------------------------------------------------
    private static final double ROT_X_SIGN = -1.0;
    private static final double ROT_Y_SIGN = 1.0;
    private static final double ROT_Z_SIGN = -1.0;
    private static final double POS_X_SIGN = -1.0;

    // ---- Parsed model / animation data ----------------------------------
    private static boolean loaded = false;
    private static boolean failed = false;

    private static String[] names;          // order[i]
    private static int[] parent;            // parent idx, -1 = root
    private static double[] pivot;          // [i*3]
    private static double[] restRot;        // [i*3] (radians, signed)
    private static Map<String, Integer> index;
    private static Map<String, Anim> anims; // by animation name

    private static double[][] restWorld;    // world rest matrix per bone
    private static double[][] restInv;      // inverse of restWorld, per bone

    private static int[] lookIdx;           // resolved LOOK_BONES indices

    private enum Mode { ONCE, LOOP, HOLD }

    /**
     * t is ascending; v[i] is the 3-vector at t[i]; smooth[i] governs the segment from key i to
     * i+1.
     */
    private static final class Track { double[] t; double[][] v; boolean[] smooth; }

    private static final class BoneAnim { Track rot; Track pos; }

    /**
     * bones is indexed by bone index; null means the animation does not move that bone.
     */
    private static final class Anim { double length; Mode mode = Mode.ONCE; BoneAnim[] bones; }

    /** A rigid mount point pinned to a bone, in the bone's rest frame. */
    public record Attachment(int bone, double x, double y, double z) {}

    /**
     * Parse the authored geometry + animations once. Idempotent; returns
     * {@code true} when the skeleton is usable, {@code false} otherwise.
     */
    public static synchronized boolean load() {
        if (loaded) return true;
        if (failed) return false;
        try {
            parseGeo(readJson(GEO_PATH));
            // Must follow parseGeo, since bone names are resolved through index.
            parseAnims(readJson(ANIM_PATH));
            computeRest();
            lookIdx = new int[LOOK_BONES.length];
            for (int i = 0; i < LOOK_BONES.length; i++) {
                // Missing look bones resolve to -1 and are skipped in applyLook.
                lookIdx[i] = index.getOrDefault(LOOK_BONES[i], -1);
            }
            loaded = true;
            return true;
        } catch (Exception e) {
            // A failure is sticky; later calls return false without reading the files again.
            failed = true;
            return false;
        }
    }

    /**
     * Convert a rigid mount point expressed in the demord's rest pose, given in
     * Minecraft block units with the canvas-to-Minecraft map {@code (-x, y, -z)}
     * applied, into a fixed offset in the owning bone's local frame.
     *
     * <p>A mount is rigid by definition (no per-frame animation sampling), so
     * its offset is solved once here and later transformed by
     * {@link #point(Attachment)}, which uses only {@link #world}. It moves
     * precisely because its <b>owning bone's</b> animated rotation/position
     * moves it — like a vanilla {@code ModelPart} child.
     *
     * @param bone attachment owner bone (e.g. {@code "head"})
     * @param restOffset rest-pose point, block units, canvas-to-MC applied
     */
    public static Attachment attach(String bone, Vec3 restOffset) {
        Integer b = index.get(bone);
        if (b == null) throw new IllegalArgumentException("Unknown bone '" + bone + "'");
        // Undoes the (-x, y, -z) block mapping and scales to model units, 16 per block. For
        // example (0.5, 1, 0) becomes (-8, 16, 0).
        double x = -restOffset.f_82479_ * 16.0;
        double y = restOffset.f_82480_ * 16.0;
        double z = -restOffset.f_82481_ * 16.0;
        // Maps the rest-pose point into the bone's frame, so that at rest world * offset gives the
        // same point back. Needs a successful load(), because index and restInv are filled there.
        double[] m = restInv[b];
        return new Attachment(b,
                m[0] * x + m[1] * y + m[2] * z + m[3],
                m[4] * x + m[5] * y + m[6] * z + m[7],
                m[8] * x + m[9] * y + m[10] * z + m[11]);
    }

    // ===================================================================
    //  JSON parse
    // ===================================================================
    private static JsonObject readJson(String path) throws IOException {
        try (InputStream in = DemordSkeleton.class.getResourceAsStream(path)) {
            if (in == null) throw new IOException("Resource not found: " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void parseGeo(JsonObject root) {
        // Only the first geometry entry is read. Bones without pivot or rotation keep 0 for those
        // values.
        JsonArray bones = root.getAsJsonArray("minecraft:geometry")
                .get(0).getAsJsonObject().getAsJsonArray("bones");
        Map<String, JsonObject> byName = new HashMap<>();
        List<String> fileOrder = new ArrayList<>();
        for (JsonElement e : bones) {
            JsonObject b = e.getAsJsonObject();
            byName.put(b.get("name").getAsString(), b);
            fileOrder.add(b.get("name").getAsString());
        }
        // Topological order: parent before child.
        List<String> order = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (String n : fileOrder) visit(n, byName, done, order);

        int count = order.size();
        names = order.toArray(new String[0]);
        index = new HashMap<>();
        for (int i = 0; i < count; i++) index.put(names[i], i);
        parent = new int[count];
        pivot = new double[count * 3];
        restRot = new double[count * 3];
        for (int i = 0; i < count; i++) {
            JsonObject b = byName.get(names[i]);
            // A parent name not present among the bones makes this bone a root.
            parent[i] = b.has("parent") ? index.getOrDefault(b.get("parent").getAsString(), -1) : -1;
            if (b.has("pivot")) {
                JsonArray p = b.getAsJsonArray("pivot");
                for (int k = 0; k < 3; k++) pivot[i * 3 + k] = p.get(k).getAsDouble();
            }
            if (b.has("rotation")) {
                JsonArray r = b.getAsJsonArray("rotation");
                restRot[i * 3]     = Math.toRadians(ROT_X_SIGN * r.get(0).getAsDouble());
                restRot[i * 3 + 1] = Math.toRadians(ROT_Y_SIGN * r.get(1).getAsDouble());
                restRot[i * 3 + 2] = Math.toRadians(ROT_Z_SIGN * r.get(2).getAsDouble());
            }
        }
    }

    /**
     * Emits each parent before its children, so world[parent] is always built before the child
     * that reads it.
     */
    private static void visit(String name, Map<String, JsonObject> byName, Set<String> done, List<String> order) {
        if (done.contains(name)) return;
        // Marked before recursing, so each bone is emitted once even when several children share
        // it.
        done.add(name);
        JsonObject b = byName.get(name);
        if (b.has("parent") && byName.containsKey(b.get("parent").getAsString())) {
            visit(b.get("parent").getAsString(), byName, done, order);
        }
        order.add(name);
    }

    private static void parseAnims(JsonObject root) {
        anims = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("animations").entrySet()) {
            JsonObject a = entry.getValue().getAsJsonObject();
            Anim an = new Anim();
            an.bones = new BoneAnim[names.length];
            double maxT = 0;
            if (a.has("bones")) {
                for (Map.Entry<String, JsonElement> be : a.getAsJsonObject("bones").entrySet()) {
                    Integer idx = index.get(be.getKey());
                    if (idx == null) continue;
                    JsonObject ch = be.getValue().getAsJsonObject();
                    BoneAnim ba = new BoneAnim();
                    ba.rot = parseTrack(ch.get("rotation"));
                    ba.pos = parseTrack(ch.get("position"));
                    if (ba.rot == null && ba.pos == null) continue;
                    // Keys are sorted, so the last time is the track's end. The length falls back
                    // to the latest end over all tracks when animation_length is absent.
                    if (ba.rot != null) maxT = Math.max(maxT, ba.rot.t[ba.rot.t.length - 1]);
                    if (ba.pos != null) maxT = Math.max(maxT, ba.pos.t[ba.pos.t.length - 1]);
                    an.bones[idx] = ba;
                }
            }
            an.length = a.has("animation_length") ? a.get("animation_length").getAsDouble() : maxT;
            JsonElement loop = a.get("loop");
            // A loop string other than hold_on_last_frame leaves the mode at ONCE.
            if (loop != null && loop.isJsonPrimitive()) {
                if (loop.getAsJsonPrimitive().isBoolean()) {
                    an.mode = loop.getAsBoolean() ? Mode.LOOP : Mode.ONCE;
                } else if ("hold_on_last_frame".equals(loop.getAsString())) {
                    an.mode = Mode.HOLD;
                }
            }
            anims.put(entry.getKey(), an);
        }
    }

    private static Track parseTrack(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        List<double[]> keys = new ArrayList<>();
        if (e.isJsonArray()) {
            double[] v = vec(e.getAsJsonArray());
            // A bare vector is a constant track: one key at time 0.
            keys.add(new double[]{0, v[0], v[1], v[2], 0});
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) {
                double time;
                // Keys that are not numeric times are ignored.
                try { time = Double.parseDouble(k.getKey()); } catch (NumberFormatException ex) { continue; }
                JsonElement val = k.getValue();
                boolean smooth = false;
                JsonArray arr = null;
                if (val.isJsonArray()) {
                    arr = val.getAsJsonArray();
                } else if (val.isJsonObject()) {
                    JsonObject o = val.getAsJsonObject();
                    // A split keyframe uses its outgoing "post" value, then "pre", then "vector".
                    if (o.has("post")) arr = o.getAsJsonArray("post");
                    else if (o.has("pre")) arr = o.getAsJsonArray("pre");
                    else if (o.has("vector")) arr = o.getAsJsonArray("vector");
                    smooth = o.has("lerp_mode") && "catmullrom".equals(o.get("lerp_mode").getAsString());
                }
                if (arr == null) continue;
                double[] v = vec(arr);
                keys.add(new double[]{time, v[0], v[1], v[2], smooth ? 1 : 0});
            }
        }
        if (keys.isEmpty()) return null;
        // The list sort is stable, so keys with equal times keep their file order.
        keys.sort((p, q) -> Double.compare(p[0], q[0]));
        Track tr = new Track();
        int n = keys.size();
        tr.t = new double[n];
        tr.v = new double[n][];
        tr.smooth = new boolean[n];
        for (int i = 0; i < n; i++) {
            double[] k = keys.get(i);
            tr.t[i] = k[0];
            tr.v[i] = new double[]{k[1], k[2], k[3]};
            tr.smooth[i] = k[4] > 0.5;
        }
        return tr;
    }

    private static double[] vec(JsonArray a) {
        double[] v = new double[3];
        for (int i = 0; i < 3 && i < a.size(); i++) {
            // Entries that are not plain numbers fall back to 0.
            JsonElement el = a.get(i);
            try { v[i] = el.getAsDouble(); } catch (Exception ex) { v[i] = 0; }
        }
        return v;
    }

    // ===================================================================
    //  Rest pose (float64)
    // ===================================================================
    private static void computeRest() {
        int n = names.length;
        restWorld = new double[n][];
        restInv = new double[n][];
        for (int i = 0; i < n; i++) {
            double[] l = local(i, restRot[i * 3], restRot[i * 3 + 1], restRot[i * 3 + 2], 0, 0, 0);
            // Rest pose uses zero position offsets; only the authored rest rotation and the pivot
            // shape it.
            restWorld[i] = parent[i] < 0 ? l : mul(restWorld[parent[i]], l);
            restInv[i] = invert(restWorld[i]);
        }
    }

    /** Build the 3x4 affine for one bone: T(pos)*T(piv)*Rz*Ry*Rx*T(-piv). */
    private static double[] local(int bone, double rx, double ry, double rz,
                                  double ox, double oy, double oz) {
        // The rotation block is Rz * Ry * Rx. The translation column pivot + pos - R * pivot makes
        // the bone spin about its pivot. With rz = 90 degrees and pivot (0, 10, 0), the pivot
        // itself maps to (0, 10, 0) plus pos.
        double cx = Math.cos(rx), sx = Math.sin(rx);
        double cy = Math.cos(ry), sy = Math.sin(ry);
        double cz = Math.cos(rz), sz = Math.sin(rz);
        double r00 = cz * cy, r01 = cz * sy * sx - sz * cx, r02 = cz * sy * cx + sz * sx;
        double r10 = sz * cy, r11 = sz * sy * sx + cz * cx, r12 = sz * sy * cx - cz * sx;
        double r20 = -sy,     r21 = cy * sx,                r22 = cy * cx;
        double px = pivot[bone * 3], py = pivot[bone * 3 + 1], pz = pivot[bone * 3 + 2];
        return new double[]{
            r00, r01, r02, px + ox - (r00 * px + r01 * py + r02 * pz),
            r10, r11, r12, py + oy - (r10 * px + r11 * py + r12 * pz),
            r20, r21, r22, pz + oz - (r20 * px + r21 * py + r22 * pz)};
    }

    /**
     * Composes two 3x4 affines as if each had an implicit bottom row (0, 0, 0, 1). That is why
     * only a's translation column is added as a constant.
     */
    private static double[] mul(double[] a, double[] b) {
        double[] o = new double[12];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++)
                o[r * 4 + c] = a[r * 4] * b[c] + a[r * 4 + 1] * b[4 + c] + a[r * 4 + 2] * b[8 + c];
            o[r * 4 + 3] = a[r * 4] * b[3] + a[r * 4 + 1] * b[7] + a[r * 4 + 2] * b[11] + a[r * 4 + 3];
        }
        return o;
    }

    /**
     * Taking the transpose as the inverse rotation is valid only because every matrix built here
     * is rotation plus translation with no scale. The translation then becomes -R^T * t.
     */
    private static double[] invert(double[] m) {
        double[] o = new double[12];
        for (int r = 0; r < 3; r++) for (int c = 0; c < 3; c++) o[r * 4 + c] = m[c * 4 + r];
        for (int r = 0; r < 3; r++)
            o[r * 4 + 3] = -(o[r * 4] * m[3] + o[r * 4 + 1] * m[7] + o[r * 4 + 2] * m[11]);
        return o;
    }

    // ===================================================================
    //  Runtime pose (per entity)
    // ===================================================================

    private final int count = loadedCount();
    private final double[] rot = new double[count * 3];   // resolved local rot
    private final double[] pos = new double[count * 3];   // resolved anim pos offsets
    private final double[] fromRot = new double[count * 3];
    private final double[] fromPos = new double[count * 3];
    private final double[] lastRot = new double[count * 3];
    private final double[] lastPos = new double[count * 3];
    private final double[][] world = new double[count][];
    /**
     * Scratch for sample(), shared by every update() call on this instance.
     */
    private final double[] tmp = new double[3];

    private RawAnimation currentRaw = null;
    private long startTick = 0L;
    private int blendLeft = 0;
    private boolean hasLast = false;
    private Anim pickAnim = null;
    private double pickT = 0;

    public DemordSkeleton() {
    }

    private static int loadedCount() {
        if (!loaded) throw new IllegalStateException("DemordSkeleton.load() has not succeeded");
        return names.length;
    }

    /**
     * Resolve one frame of pose into {@link #world}.
     *
     * @param raw the held animation (identity triggers restart + blend)
     * @param tick monotonic tick used to time the held animation
     * @param action current state action (look scaling / look bone override)
     * @param flying flight gate — the neck is not tracked while flying idle
     * @param pitchDeg look pitch, clamped before being applied to head and neck
     * @param relYawDeg look yaw relative to the body
     * @param nearestPlayerDist distance to nearest player for tracking falloff
     */
    public void update(RawAnimation raw, long tick, DemordAction action, boolean flying,
                       float pitchDeg, float relYawDeg, double nearestPlayerDist) {
        // New animation -> blend from last frame (prevents snapping).
        if (raw != currentRaw) {
            // On the very first animation there is no previous frame, so it starts without a
            // blend.
            if (hasLast) {
                System.arraycopy(lastRot, 0, fromRot, 0, lastRot.length);
                System.arraycopy(lastPos, 0, fromPos, 0, lastPos.length);
                blendLeft = BLEND_TICKS;
            }
            currentRaw = raw;
            startTick = tick;
        }

        // Ticks become seconds at 20 per second; 30 ticks after the start gives 1.5 s.
        pick(raw, (tick - startTick) / 20.0);

        // Base = rest rotation, zero offsets.
        for (int i = 0; i < count * 3; i++) {
            rot[i] = restRot[i];
            pos[i] = 0;
        }

        // Animation layer (elementwise sum, rest+anim), degrees to radians.
        if (pickAnim != null) {
            for (int i = 0; i < count; i++) {
                BoneAnim ba = pickAnim.bones[i];
                if (ba == null) continue;
                if (ba.rot != null) {
                    sample(ba.rot, pickT, tmp);
                    // Rotation samples get the same sign flips as the rest rotation and are added
                    // to it. Position samples replace the zero offset, with only x flipped.
                    rot[i * 3]     += Math.toRadians(ROT_X_SIGN * tmp[0]);
                    rot[i * 3 + 1] += Math.toRadians(ROT_Y_SIGN * tmp[1]);
                    rot[i * 3 + 2] += Math.toRadians(ROT_Z_SIGN * tmp[2]);
                }
                if (ba.pos != null) {
                    sample(ba.pos, pickT, tmp);
                    pos[i * 3]     = tmp[0] * POS_X_SIGN;
                    pos[i * 3 + 1] = tmp[1];
                    pos[i * 3 + 2] = tmp[2];
                }
            }
        }

        // Smooth animation transition.
        if (blendLeft > 0) {
            // With BLEND_TICKS = 4 the factor runs 0.2, 0.4, 0.6, 0.8 over four calls, and the
            // fifth call uses the raw pose. The count is of update() calls, not game ticks. Euler
            // components are blended one by one.
            double f = 1.0 - (blendLeft / (double) (BLEND_TICKS + 1));
            for (int i = 0; i < rot.length; i++) {
                rot[i] = fromRot[i] + (rot[i] - fromRot[i]) * f;
                pos[i] = fromPos[i] + (pos[i] - fromPos[i]) * f;
            }
            blendLeft--;
        }
        // The snapshot is taken before applyLook, so the next blend starts from the animated pose
        // without head tracking in it.
        System.arraycopy(rot, 0, lastRot, 0, rot.length);
        System.arraycopy(pos, 0, lastPos, 0, pos.length);
        hasLast = true;

        // Head/neck tracking, gated by action + distance.
        applyLook(action, flying, pitchDeg, relYawDeg, nearestPlayerDist);

        // Forward kinematics in parent-first order.
        for (int i = 0; i < count; i++) {
            double[] l = local(i, rot[i * 3], rot[i * 3 + 1], rot[i * 3 + 2],
                    pos[i * 3], pos[i * 3 + 1], pos[i * 3 + 2]);
            // Relies on the parent-first order from visit(); a parent's world matrix for this
            // frame is already set.
            world[i] = parent[i] < 0 ? l : mul(world[parent[i]], l);
        }
    }

    private void applyLook(DemordAction action, boolean flying, float pitchDeg,
                           float relYawDeg, double dist) {
        float distWeight;
        if (dist <= LOOK_FULL_DIST) distWeight = 1f;
        else if (dist >= LOOK_FALLOFF_END) distWeight = MIN_LOOK_WEIGHT;
        else {
            // t runs from 0 at LOOK_FULL_DIST to 1 at LOOK_FALLOFF_END; a distance of 20 gives t =
            // 0.5.
            float t = (float) ((dist - LOOK_FULL_DIST) / (LOOK_FALLOFF_END - LOOK_FULL_DIST));
            distWeight = Mth.m_14179_(t, 1f, MIN_LOOK_WEIGHT);
        }
        float scale = distWeight * action.lookScale();
        double pitchRad = Math.toRadians(Mth.m_14036_(pitchDeg, -MAX_PITCH_DEG, MAX_PITCH_DEG)) * scale;
        double yawRad = Math.toRadians(relYawDeg) * scale;

        for (int k = 0; k < LOOK_BONES.length; k++) {
            int idx = lookIdx[k];
            if (idx < 0) continue;
            String name = LOOK_BONES[k];
            // Actions that drive this bone keep their animation.
            if (action.drivesLookBone(name)) continue;
            // Leave the neck to the animation while flying without an action.
            if (flying && action == DemordAction.NONE && name.equals("neck")) continue;

            // Gives head 0.8, neck 0.55, neck2 0.35, neck3 0.15. The max() keeps any further entry
            // from going negative.
            double w = (k == 0) ? HEAD_WEIGHT : Math.max(0.0, NECK_WEIGHT_BASE - (k - 1) * NECK_WEIGHT_STEP);
            // Pitch and yaw are set absolutely from rest, which discards the animation and blend
            // on x and y for this bone. Only z keeps its animated value.
            rot[idx * 3]     = restRot[idx * 3]     - pitchRad * w;
            rot[idx * 3 + 1] = restRot[idx * 3 + 1] - yawRad * w;
            // roll (z) untouched — keeps the model upright.
        }
    }

    // ===================================================================
    //  Animation plumbing
    // ===================================================================

    private void pick(RawAnimation raw, double elapsed) {
        pickAnim = null;
        pickT = 0;
        List<RawAnimation.Stage> stages = raw.getAnimationStages();
        double e = elapsed;
        // Stages play back to back: each finished non-looping stage subtracts its length from e. A
        // LOOP stage takes all remaining time. For A (once, 1.0 s) then B (loop, 2.0 s) at 3.5 s,
        // B plays at t = 0.5. Stages whose animation is not in the file take no time.
        for (int s = 0; s < stages.size(); s++) {
            RawAnimation.Stage st = stages.get(s);
            Anim an = anims.get(st.animationName());
            if (an == null) continue;
            boolean last = s == stages.size() - 1;
            Mode mode = modeOf(st.loopType(), an);
            double len = an.length;
            if (mode == Mode.LOOP) {
                pickAnim = an;
                // A zero-length looping animation is sampled at t = 0 instead of dividing by zero.
                pickT = len > 0 ? e % len : 0;
                return;
            }
            if (e < len) {
                pickAnim = an;
                pickT = e;
                return;
            }
            // After the last stage ends, only HOLD keeps a frame. ONCE leaves pickAnim null, so
            // the pose falls back to rest plus look.
            if (last) {
                if (mode == Mode.HOLD) { pickAnim = an; pickT = len; }
                return;
            }
            e -= len;
        }
    }

    private static Mode modeOf(Animation.LoopType type, Anim an) {
        if (type == Animation.LoopType.LOOP) return Mode.LOOP;
        if (type == Animation.LoopType.HOLD_ON_LAST_FRAME) return Mode.HOLD;
        if (type == Animation.LoopType.PLAY_ONCE) return Mode.ONCE;
        return an.mode; // DEFAULT -> use the file's own loop flag
    }

    /** Sample a track into {@code out} (catmullrom at smooth segments). */
    private static void sample(Track tr, double t, double[] out) {
        int n = tr.t.length;
        // Before the first key and after the last, the track holds the end value.
        if (n == 1 || t <= tr.t[0]) {
            System.arraycopy(tr.v[0], 0, out, 0, 3);
            return;
        }
        if (t >= tr.t[n - 1]) {
            System.arraycopy(tr.v[n - 1], 0, out, 0, 3);
            return;
        }
        int i = 0;
        while (i < n - 2 && t >= tr.t[i + 1]) i++;
        double u = (t - tr.t[i]) / (tr.t[i + 1] - tr.t[i]);
        double[] p1 = tr.v[i], p2 = tr.v[i + 1];
        // The flag of the key that starts the segment decides the interpolation all the way to the
        // next key.
        if (tr.smooth[i]) {
            // At the ends of the track the neighbouring control points repeat the endpoint. The
            // spline still passes exactly through p1 at u = 0 and p2 at u = 1.
            double[] p0 = tr.v[Math.max(i - 1, 0)];
            double[] p3 = tr.v[Math.min(i + 2, n - 1)];
            double u2 = u * u, u3 = u2 * u;
            for (int k = 0; k < 3; k++) {
                out[k] = 0.5 * ((2.0 * p1[k])
                        + (-p0[k] + p2[k]) * u
                        + (2.0 * p0[k] - 5.0 * p1[k] + 4.0 * p2[k] - p3[k]) * u2
                        + (-p0[k] + 3.0 * p1[k] - 3.0 * p2[k] + p3[k]) * u3);
            }
        } else {
            for (int k = 0; k < 3; k++) out[k] = p1[k] + (p2[k] - p1[k]) * u;
        }
    }

    // ===================================================================
    //  Query
    // ===================================================================

    /**
     * Current position of an {@link Attachment} in the model's frame,
     * converted to blocks via canvas-to-MC {@code (-x, y, -z) / 16}.
     */
    public Vec3 point(Attachment a) {
        // world entries stay null until update() has run at least once.
        double[] m = world[a.bone()];
        double x = m[0] * a.x() + m[1] * a.y() + m[2] * a.z() + m[3];
        double y = m[4] * a.x() + m[5] * a.y() + m[6] * a.z() + m[7];
        double z = m[8] * a.x() + m[9] * a.y() + m[10] * a.z() + m[11];
        // This reverses the mapping in attach(). At rest pose point(attach(b, v)) returns v, up to
        // rounding.
        return new Vec3(-x / 16.0, y / 16.0, -z / 16.0);
    }

    /** Position of a bone's pivot in blocks, or {@code null} for an unknown bone. */
    public Vec3 bonePosition(String name) {
        Integer b = index.get(name);
        if (b == null) return null;
        double[] m = world[b];
        double px = pivot[b * 3], py = pivot[b * 3 + 1], pz = pivot[b * 3 + 2];
        double x = m[0] * px + m[1] * py + m[2] * pz + m[3];
        double y = m[4] * px + m[5] * py + m[6] * pz + m[7];
        double z = m[8] * px + m[9] * py + m[10] * pz + m[11];
        return new Vec3(-x / 16.0, y / 16.0, -z / 16.0);
    }

    @Override
    public String toString() {
        return "DemordSkeleton" + Arrays.toString(names);
    }
}
