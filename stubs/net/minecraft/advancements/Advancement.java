// Stand-in for Minecraft's Advancement: only what syvedor calls; not the real game.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    // Requirement groups: done when every group has at least one granted criterion.
    private final List<List<String>> requirements;
    public Advancement(ResourceLocation id, List<List<String>> requirements) {
        this.id = id;
        this.requirements = requirements;
    }
    // Reads the "criteria" names and the optional "requirements" of an advancement file.
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        List<List<String>> req = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> g = new ArrayList<>();
                for (JsonElement c : (JsonArray) group) g.add(c.getAsString());
                req.add(g);
            }
        } else if (json.has("criteria")) {
            for (String c : json.getAsJsonObject("criteria").keySet()) req.add(List.of(c));
        }
        return new Advancement(id, req);
    }
    public ResourceLocation m_138327_() { return id; }
    public List<List<String>> requirements() { return requirements; }
    @Override public String toString() { return "Advancement[" + id + "]"; }
}
