// Stand-in for Minecraft's Attributes: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.attributes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22277_ = register("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22282_ = register("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final Attribute f_22288_ = register("horse.jump_strength", 0.7, 0.0, 2.0);
    private static Attribute register(String id, double defaultValue, double min, double max) {
        // Attributes made here carry no syncable flag, unlike Minecraft, where several, such as
        // max health and movement speed, are marked to sync to clients.
        Attribute attribute = new RangedAttribute("attribute.name." + id, defaultValue, min, max);
        BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("minecraft", id), attribute);
        return attribute;
    }
}
