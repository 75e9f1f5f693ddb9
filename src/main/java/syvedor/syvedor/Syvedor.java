/*
 * Mod entry point. When the loader constructs this class, it attaches the mod's deferred
 * registries, a spawn placement listener, structure types, the network setup and a common config
 * to the mod event bus. A nested subscriber adds the mod's two command trees whenever the server
 * registers commands.
 */
package syvedor.syvedor;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import syvedor.syvedor.commands.MagicCommand;
import syvedor.syvedor.commands.MiracleCommand;
import syvedor.syvedor.eventsandhandler.ModSpawnPlacements;
import syvedor.syvedor.eventsandhandler.NetworkHandler;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.MiracleTab;
import syvedor.syvedor.registeries.ModEnchantments;
import syvedor.syvedor.registeries.ModRecipeTypes;
import syvedor.syvedor.registeries.ModRecipes;
import syvedor.syvedor.registeries.ModStructurePieceTypes;
import syvedor.syvedor.registeries.ModStructureTypes;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.RegisteryMenus;
import syvedor.syvedor.registeries.SoundRegistery;
import syvedor.syvedor.registeries.Registery_Enemies;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * LootTableHandler repeats the literal "syvedor" in its own subscriber annotation, so changing
 * MODID means changing that string as well.
 */
@Mod(Syvedor.MODID)
public class Syvedor {

    public static final String MODID = "syvedor";



    public Syvedor() {
        // The mod event bus carries registry and setup events. Each deferred register has to be
        // attached here in the constructor, before registration runs, or its entries are never
        // created.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        RegisteryItems_Blocks.ITEMS.register(bus);
        RegisteryItems_Blocks.BLOCKS.register(bus);
        RegisteryItems_Blocks.BLOCK_ENTITIES.register(bus);
        RegisteryMenus.MENUS.register(bus);
        Effect_Registery.MOB_EFFECTS.register(bus);
        Registery_Entities.ENTITY_TYPES.register(bus);
        Registery_Enemies.ENEMIES.register(bus);
        MiracleTab.TABS.register(bus);
        SoundRegistery.SOUNDS.register(bus);
        ModEnchantments.ENCHANTMENTS.register(bus);
        Particle_Registery.PARTICLE_TYPES.register(bus);
        ModRecipes.SERIALIZERS.register(bus);
        ModRecipeTypes.TYPES.register(bus);
        // addListener binds a method reference, so ModSpawnPlacements.register is called for
        // whatever event type its parameter declares.
        bus.addListener(ModSpawnPlacements::register);
        ModStructureTypes.register(bus);
        ModStructurePieceTypes.register(bus);
        NetworkHandler.register();
        // The fully qualified name is needed because the plain name ModConfig in this file already
        // refers to Forge's imported config class, which supplies the COMMON type.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, syvedor.syvedor.registeries.ModConfig.SPEC);
    }
    /**
     * Without a bus argument this subscriber sits on Forge's main bus, where RegisterCommandsEvent
     * is posted, not on the mod bus used in the constructor.
     */
    @Mod.EventBusSubscriber(modid = MODID)
    public static class CommandEvents {
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            MagicCommand.register(event.getDispatcher());
            MiracleCommand.register(event.getDispatcher());
        }
    }

}
