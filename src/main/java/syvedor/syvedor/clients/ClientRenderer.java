/*
 * Client-only registration hub that binds the mod's menus, block entities, entities and particle
 * types to their client-side screens, renderers and providers, and loads the fire-portal shader.
 * Each static handler answers one event posted on the mod event bus, so the loader decides when
 * each runs, not this code. The only state shared with other code is FireRenderTypes.fireShader,
 * which registerShaders fills in once the shader is created; until then the fire storm render
 * type's shader supplier yields null.
 */
package syvedor.syvedor.clients;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import syvedor.syvedor.blocks.altars.fire_gateway.FireTornadoGatewayRenderer;
import syvedor.syvedor.blocks.concentrated_souls.ConcentratedSoulsRenderer;
import syvedor.syvedor.blocks.infuser.InfuserMiracleMenu;
import syvedor.syvedor.blocks.infuser.InfuserMiracleScreen;
import syvedor.syvedor.blocks.infuser.InfuserPyromancyMenu;
import syvedor.syvedor.blocks.infuser.InfuserPyromancyScreen;
import syvedor.syvedor.blocks.infuser.infuserrenderer;
import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingMenu;
import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingScreen;
import syvedor.syvedor.enemies.nethemon.bosses.aryla.ArylaRenderer;
import syvedor.syvedor.enemies.nethemon.bosses.demord.DemordRenderer;
import syvedor.syvedor.enemies.nethemon.bosses.piglin_lord.PiglinLordRenderer;
import syvedor.syvedor.enemies.nethemon.bosses.wither_warknight.WitherWarknightRenderer;
import syvedor.syvedor.enemies.nethemon.fusedsouls.FusedSoulRender;
import syvedor.syvedor.enemies.nethemon.piglin_pyromancer.PyromancyPiglinRenderer;
import syvedor.syvedor.enemies.nethemon.wandering_soul.WanderingSoulRenderer;
import syvedor.syvedor.enemies.nethemon.wither_pyromancer.WitherSkeletonPyromancerRenderer;
import syvedor.syvedor.enemies.nethemon.withering_soul.WitheringSoulRenderer;
import syvedor.syvedor.enemies.solaris.angel.AngelRenderer;
import syvedor.syvedor.enemies.solaris.bosses.fulguella.FulguellRenderer;
import syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest.HighSolarPriestRenderer;
import syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation.BoneAmalgamationRenderer;
import syvedor.syvedor.enemies.solaris.bosses.solaris.SolarisRenderer;
import syvedor.syvedor.enemies.solaris.catacombs.SkelerRenderer;
import syvedor.syvedor.enemies.solaris.flag.FlagRenderer;
import syvedor.syvedor.enemies.solaris.knight.KnightRenderer;
import syvedor.syvedor.enemies.solaris.magician.PriestRenderer;
import syvedor.syvedor.enemies.solaris.solgela.SolgelaRenderer;
import syvedor.syvedor.enemies.solaris.vanguard.VanguardRenderer;
import syvedor.syvedor.entities.Spike.SpikeRenderer;
import syvedor.syvedor.entities.projeciles.SlashRenderer;
import syvedor.syvedor.entities.projeciles.disk.Light_RingRenderer;
import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaRenderer;
import syvedor.syvedor.entities.projeciles.disk.light_coronarenderer;
import syvedor.syvedor.entities.projeciles.fires.OrbitalFireOrbRenderer;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBallRenderer;
import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projectileRenderer;
import syvedor.syvedor.entities.projeciles.supernova.CollabsingNeutronStarRenderer;
import syvedor.syvedor.entities.void_hole.void_HoleRenderer;
import syvedor.syvedor.particles.Corona_Particle;
import syvedor.syvedor.particles.ElectricityParticle;
import syvedor.syvedor.particles.FlameParticle;
import syvedor.syvedor.particles.Gnaw_Particle;
import syvedor.syvedor.particles.StarDustParticle;
import syvedor.syvedor.particles.VoidParticle;
import syvedor.syvedor.particles.healparticle.HealParticleProvider;
import syvedor.syvedor.particles.outburst.BurstParticle;
import syvedor.syvedor.particles.replenishparticle.ReplenishParticleProvider;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;
import syvedor.syvedor.registeries.Registery_Enemies;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Subscribing on the mod bus with Dist.CLIENT means these static handlers are picked up only on
 * the physical client, so a dedicated server never touches the screen, renderer or shader classes
 * imported here.
 */
@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientRenderer {

    /**
     * Client setup fires after registration has finished, so the .get() calls on the menu holders
     * below resolve to registered menu types.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Setup handlers of different mods may run in parallel; enqueueWork defers the lambda to
        // the main thread, where the screen table can be written without racing other mods'
        // registrations.
        event.enqueueWork(() -> {
            // Each call pairs one menu type with a factory that builds its screen from the menu,
            // the player's inventory and the title; the explicit lambda parameter types tie each
            // screen to the menu class it expects.
            MenuScreens.m_96206_(RegisteryMenus.INFUSER_TALISMAN_MENU.get(), (InfuserMiracleMenu menu, Inventory inv, Component title)
                    -> new InfuserMiracleScreen(menu, inv, title));
            MenuScreens.m_96206_(RegisteryMenus.ESSENCE_INFUSING_MENU.get(), (EssenceInfusingMenu menu, Inventory inv, Component title)
                    -> new EssenceInfusingScreen(menu, inv, title));
            MenuScreens.m_96206_(RegisteryMenus.INFUSER_PYROMANCY_MENU.get(), (InfuserPyromancyMenu menu, Inventory inv, Component title)
                    -> new InfuserPyromancyScreen(menu, inv, title));
        });
    }

    /**
     * Each entry maps a registered type to a constructor reference that receives the renderer
     * context when the game builds its renderers, so no renderer instance is created here.
     */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The first three entries go through the block entity variant of the call; everything
        // after them is an entity renderer.
        event.registerBlockEntityRenderer(RegisteryItems_Blocks.INFUSER_BLOCK_ENTITY.get(), infuserrenderer::new);
        event.registerBlockEntityRenderer(RegisteryItems_Blocks.CONCENTRATED_SOULS_ENTITY.get(), ConcentratedSoulsRenderer::new);
        event.registerBlockEntityRenderer(RegisteryItems_Blocks.FIRE_TORNADO_GATEWAY_ENTITY.get(), FireTornadoGatewayRenderer::new);
        event.registerEntityRenderer(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), uni_lighning_spear_projectileRenderer::new);
        // NoopRenderer draws nothing, so entities mapped to it have no visual of their own, yet
        // still get a renderer entry for their type.
        event.registerEntityRenderer(Registery_Entities.GNAW.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.SOUL_APPEASER.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.VULCANIC_SPEAR.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.WHITE_CORONA_PROJECTILE.get(), WhiteCoronaRenderer::new);
        event.registerEntityRenderer(Registery_Entities.SPIKE_ENTITY.get(), SpikeRenderer::new);
        event.registerEntityRenderer(Registery_Entities.SLASH.get(), SlashRenderer::new);
        event.registerEntityRenderer(Registery_Entities.WHITE_CORONA_PROJECTILE_BARRAGE.get(), Light_RingRenderer::new);
        event.registerEntityRenderer(Registery_Entities.LIGHT_CORONA.get(), light_coronarenderer::new);
        event.registerEntityRenderer(Registery_Entities.LIGHTNING_MARK.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.VOID_HOLE.get(), void_HoleRenderer::new);
        event.registerEntityRenderer(Registery_Entities.COLLAPSING_NEUTRON_STAR.get(), CollabsingNeutronStarRenderer::new);
        event.registerEntityRenderer(Registery_Entities.DIVINE_MEDALLION_THROWN.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.PYROFIREBALL.get(), PyromancyFireBallRenderer::new);
        event.registerEntityRenderer(Registery_Entities.FIRE_WHIRL.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.SENTIENT_FLAME.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.ORBITAL_FIRE_ORB.get(), OrbitalFireOrbRenderer::new);
        event.registerEntityRenderer(Registery_Entities.FIRE_CONCENTRATION.get(), NoopRenderer::new);
        event.registerEntityRenderer(Registery_Entities.ERUPTION_WAVE.get(), NoopRenderer::new);
        // The void orbit orb reuses the pyromancy fireball renderer, so any change to that
        // renderer also changes how this orb looks.
        event.registerEntityRenderer(Registery_Entities.VOID_ORBIT_ORB.get(), PyromancyFireBallRenderer::new);
        // Entries from here on come from the enemy registry, covering regular mobs and bosses,
        // each with a dedicated renderer.
        event.registerEntityRenderer(Registery_Enemies.KNIGHT.get(), KnightRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.PRIEST.get(), PriestRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.ANGEL.get(), AngelRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.VANGUARD.get(), VanguardRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.SOLARIS_FLAG.get(), FlagRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.SKELER.get(), SkelerRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.SKELETON_AMALGAMATION.get(), BoneAmalgamationRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.SOLGElA.get(), SolgelaRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.HIGH_SOLAR_PRIEST.get(), HighSolarPriestRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.FULGUELL.get(), FulguellRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.SOLARIS.get(), SolarisRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.WANDERING_SOUL.get(), WanderingSoulRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.WITHERING_SOUL.get(), WitheringSoulRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.FUSED_SOULS.get(), FusedSoulRender::new);
        event.registerEntityRenderer(Registery_Enemies.ARYLA.get(), ArylaRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.PYROMANCER_PIGLIN.get(), PyromancyPiglinRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.WITHER_SKELETON_PYROMANCER.get(), WitherSkeletonPyromancerRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.WITHER_WARKNIGHT.get(), WitherWarknightRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.PIGLIN_LORD.get(), PiglinLordRenderer::new);
        event.registerEntityRenderer(Registery_Enemies.DEMORD.get(), DemordRenderer::new);
    }

    /**
     * registerSpriteSet hands each provider constructor the sprite set loaded for that particle
     * type, so providers pick their textures from that set rather than loading them themselves.
     */
    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Particle_Registery.HEAL_PARTICLE.get(), HealParticleProvider::new);
        event.registerSpriteSet(Particle_Registery.REPLENISH_PARTICLE.get(), ReplenishParticleProvider::new);
        event.registerSpriteSet(Particle_Registery.ELECTRICITY_PARTICLE.get(), ElectricityParticle.Provider::new);
        event.registerSpriteSet(Particle_Registery.CORONA.get(), Corona_Particle.Provider::new);
        event.registerSpriteSet(Particle_Registery.GNAW.get(), Gnaw_Particle.Provider::new);
        event.registerSpriteSet(Particle_Registery.BURST.get(), BurstParticle.Provider::new);
        event.registerSpriteSet(Particle_Registery.VOID_PARTICLE.get(), VoidParticle.Provider::new);
        event.registerSpriteSet(Particle_Registery.STAR_DUST.get(), StarDustParticle.Provider::new);
        // The nether and void fire flames share one provider class; they can still look different
        // because each particle type is given its own sprite set.
        event.registerSpriteSet(Particle_Registery.NETHER_FIRE_FLAME.get(), FlameParticle.Provider::new);
        event.registerSpriteSet(Particle_Registery.VOID_FIRE_FLAME.get(),FlameParticle.Provider::new);
    }

    /**
     * The IOException comes from the ShaderInstance constructor reading the shader's definition;
     * declaring it lets a missing or broken shader fail out of the handler instead of being
     * swallowed here.
     */
    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {

        // Namespace and path name the shader definition the resource provider looks up; renaming
        // either means moving the matching resource files too.
        ResourceLocation fireShaderLocation =
                new ResourceLocation("syvedor", "rendertype_fire_portal");

        // The shader is built with the same vertex format constant that FireRenderTypes uses for
        // its fire storm type, so the vertex layout the shader reads matches what that render type
        // writes.
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(), fireShaderLocation, DefaultVertexFormat.f_85815_),
                (shader) -> {
                    // Storing the shader in the static field is what makes it visible to the fire
                    // storm render type, whose supplier reads this field each time it is set up,
                    // so a reloaded shader is picked up without rebuilding the render type.
                    FireRenderTypes.fireShader = shader;
                }
        );
    }
}
