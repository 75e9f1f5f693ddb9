// Stand-in for Minecraft's Ingredient: only what syvedor calls; not the real game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    // Each value is an item id or a tag id (tags are resolved when tested).
    private record Value(boolean tag, ResourceLocation id) {}
    private final List<Value> values;
    private Ingredient(List<Value> values) { this.values = values; }
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Value> values = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray arr = json.getAsJsonArray();
            if (arr.size() == 0) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : arr) values.add(value(e));
        } else values.add(value(json));
        return new Ingredient(values);
    }
    private static Value value(JsonElement e) {
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
        JsonObject o = e.getAsJsonObject();
        if (o.has("item") && o.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            if (BuiltInRegistries.ITEM.m_7745_(id) == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return new Value(false, id);
        }
        if (o.has("tag")) return new Value(true, new ResourceLocation(o.get("tag").getAsString()));
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Value> values = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            boolean tag = buf.m_130242_() == 1;
            values.add(new Value(tag, buf.m_130281_()));
        }
        return new Ingredient(values);
    }
    /**
     * Tag entries go over the wire as tag ids and are resolved by the reader, while the real class
     * resolves every entry to item stacks before writing them.
     */
    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(values.size());
        for (Value v : values) {
            buf.m_130130_(v.tag() ? 1 : 0);
            buf.m_130085_(v.id());
        }
    }
    public ItemStack[] m_43908_() {
        List<ItemStack> out = new ArrayList<>();
        for (Value v : values) {
            List<ResourceLocation> ids = v.tag() ? new ArrayList<>(TagKey.m_203882_(Registries.ITEM, v.id()).members()) : List.of(v.id());
            for (ResourceLocation id : ids) {
                Item item = BuiltInRegistries.ITEM.m_7745_(id);
                if (item != null) out.add(new ItemStack(item));
            }
        }
        return out.toArray(new ItemStack[0]);
    }
    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(stack.m_41720_());
        for (Value v : values) {
            if (v.tag() ? TagKey.m_203882_(Registries.ITEM, v.id()).contains(id) : v.id().equals(id)) return true;
        }
        return false;
    }
}
