/*
 * Defines tag keys for item and structure tag sets in the syvedor namespace. A key only names a
 * tag: its members come from data-pack tag files loaded at runtime, so code tests membership
 * against these keys instead of listing items or structures.
 */
package syvedor.syvedor.registeries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ModTags {
    //here should be defined all of the cool Tags
    public static class Items {
        /**
         * Each key pairs the registry key passed first with a syvedor id; the id must match the
         * tag file's name.
         */
        public static final TagKey<Item> TALISMANS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("syvedor", "talismans"));
        public static final TagKey<Item> ESSENCES = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("syvedor", "essences"));
        /**
         * The id is infuser_slot, not the field name, so the tag file must use that id.
         */
        public static final TagKey<Item> INFUSER_ITEM = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("syvedor", "infuser_slot"));
    }
    public static class Structures{
        /**
         * The id is solar_castle_locate, which has no trailing d, unlike the field name.
         */
        public static final TagKey<Structure> SOLAR_CASTLE_LOCATED = TagKey.m_203882_(Registries.f_256944_, new ResourceLocation("syvedor", "solar_castle_locate"));
    }
}
