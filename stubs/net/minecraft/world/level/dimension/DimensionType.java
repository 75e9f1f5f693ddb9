// Stand-in for Minecraft's DimensionType: only what syvedor calls; not the real game.
package net.minecraft.world.level.dimension;

import com.google.gson.JsonObject;

// f_63865_: logical height; f_63856_: has a ceiling.
public record DimensionType(int minY, int height, int f_63865_, boolean f_63856_) {
    // Reads "min_y", "height", "logical_height" and "has_ceiling" of a dimension type file.
    public static DimensionType fromJson(JsonObject json) {
        int minY = json.has("min_y") ? json.get("min_y").getAsInt() : 0;
        int height = json.has("height") ? json.get("height").getAsInt() : 256;
        int logical = json.has("logical_height") ? json.get("logical_height").getAsInt() : height;
        return new DimensionType(minY, height, logical, json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean());
    }
}
