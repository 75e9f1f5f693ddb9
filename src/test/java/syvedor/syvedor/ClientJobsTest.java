/*
 * Client-side checks that the mod's registrations reach the running game: a renderer for each mod
 * entity type, three block entity types and each GeoItem; a screen for three menus, each opened by
 * clicking its block; a working provider for each mod particle; and the fire portal shader shared
 * with FireRenderTypes. Registry scans are limited to the syvedor namespace by mod, and fixed
 * counts pin how many entries exist.
 */
package syvedor.syvedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.loading.Host;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;

import syvedor.syvedor.blocks.infuser.InfuserMiracleScreen;
import syvedor.syvedor.blocks.infuser.InfuserPyromancyScreen;
import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingScreen;
import syvedor.syvedor.clients.FireRenderTypes;
import syvedor.syvedor.registeries.RegisteryMenus;

class ClientJobsTest {

    private static boolean mod(ResourceLocation id) {
        // True when the id's m_135827_() is syvedor, which limits each registry scan to this mod's
        // entries.
        return id.m_135827_().equals("syvedor");
    }

    @Test
    void everyRendererIsBuiltAndEveryMenuOpensItsScreen() {
        Host h = Game.host();
        List<ResourceLocation> entities = BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(ClientJobsTest::mod).toList();
        // Pins the number of mod entity types at 40, so this count has to change whenever a type
        // is added or removed.
        assertEquals(40, entities.size());
        for (ResourceLocation id : entities)
            assertNotNull(h.entityRenderers.get(BuiltInRegistries.ENTITY_TYPE.m_7745_(id)), "no renderer for " + id);
        for (String id : List.of("talisman_infuser", "concentrated_souls", "fire_tornado_gateway_entity"))
            assertNotNull(h.blockEntityRenderers.get(BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7745_(new ResourceLocation("syvedor", id))), id);
        // Scans every registered item, not only the mod's, and requires a renderer for each
        // GeoItem among them.
        for (Item item : BuiltInRegistries.ITEM.values())
            if (item instanceof GeoItem) assertNotNull(h.itemRenderers.get(item), "no renderer for " + item);

        for (var menu : List.of(RegisteryMenus.ESSENCE_INFUSING_MENU, RegisteryMenus.INFUSER_TALISMAN_MENU, RegisteryMenus.INFUSER_PYROMANCY_MENU))
            assertTrue(MenuScreens.SCREENS.containsKey(menu.get()), menu.getId().toString());
        // Far from the other tests, at x 70000; the item in hand picks the infuser screen: the
        // home made talisman opens the miracle screen, and the incendiar opens the pyromancy
        // screen on the same block.
        Game.run("tp 70000 64 -300", "place syvedor:essence_infuser 70001 64 -300", "click 70001 64 -300");
        assertInstanceOf(EssenceInfusingScreen.class, h.screen);
        Game.run("place syvedor:magic_infuser 70002 64 -300", "give syvedor:home_made_talisman", "click 70002 64 -300");
        assertInstanceOf(InfuserMiracleScreen.class, h.screen);
        Game.run("give syvedor:incendiar", "click 70002 64 -300");
        assertInstanceOf(InfuserPyromancyScreen.class, h.screen);
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyModParticleHasAProviderThatMakesIt() {
        Host h = Game.host();
        int n = 0;
        for (ResourceLocation id : BuiltInRegistries.PARTICLE_TYPE.keySet()) {
            if (!mod(id)) continue;
            ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.m_7745_(id);
            var provider = (ParticleProvider<ParticleOptions>) h.particleProviders.get(type);
            assertNotNull(provider, "no provider for " + id);
            // Each particle type is cast to ParticleOptions and passed to its own provider, which
            // must return a particle at 70000 64 0 in the client level; a type that is not also
            // options would fail this cast.
            assertNotNull(provider.m_6966_((ParticleOptions) type, Minecraft.m_91087_().f_91073_, 70000, 64, 0, 0, 0.1, 0), id.toString());
            n++;
        }
        // Pins ten mod particle types.
        assertEquals(10, n);
    }

    @Test
    void firePortalShaderIsRegisteredAndHandedToTheRenderType() {
        var shader = Game.host().shaderInstances.get("syvedor:rendertype_fire_portal");
        assertNotNull(shader);
        assertSame(shader, FireRenderTypes.fireShader);
    }
}
