// Stand-in host: does Forge's part of loading syvedor, runs one single-player game and drives its jobs from host actions; not the real Forge or game.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistrations;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.NetworkHooks;
import java.util.LinkedHashMap;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import java.util.Map;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.JeiRegistrations;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;

public class Host {
    // The vanilla loot tables the mod adds to (vanilla ships them; their pools are not needed here), and one it leaves alone.
    private static final String[] VANILLA_LOOT = {"chests/abandoned_mineshaft", "chests/bastion_bridge",
            "chests/bastion_hoglin_stable", "chests/bastion_other", "chests/bastion_treasure", "chests/buried_treasure",
            "chests/desert_pyramid", "chests/end_city_treasure", "chests/igloo_chest", "chests/jungle_temple", "chests/nether_bridge",
            "chests/pillager_outpost", "chests/ruined_portal", "chests/shipwreck_treasure", "chests/simple_dungeon",
            "chests/stronghold_crossing", "chests/underwater_ruin_big",
            "chests/village/village_desert_house", "chests/village/village_plains_house", "chests/village/village_savanna_house",
            "chests/village/village_snowy_house", "chests/village/village_taiga_house",
            "chests/woodland_mansion", "entities/blaze", "entities/zombified_piglin"};
    private static final String[] VANILLA = {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.entity.ai.attributes.Attributes"};

    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final JeiRegistrations jei = new JeiRegistrations();
    public EmiRegistrations emi;
    public ServerPlayer player;
    public Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> placements;
    public List<KeyMapping> keys;
    // The client's part: what the registration events gave, built as the client builds it, and the open screen.
    public Map<ParticleType<?>, ParticleProvider<?>> particleProviders;
    public Map<String, ShaderInstance> shaderInstances;
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();
    public final Map<Item, BlockEntityWithoutLevelRenderer> itemRenderers = new LinkedHashMap<>();
    public Screen screen;
    private final Path root;
    private String modId;
    private final List<Class<?>> classes = new ArrayList<>();

    public Host() {
        try { root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI()); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host().start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) host.run(line.trim());
    }

    // ---- the start, in Forge's order ----
    public Host start() {
        for (String c : VANILLA) load(c, true);
        scan();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) { modId = c.getAnnotation(Mod.class).value(); construct(c); }
        int subscribers = 0;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Unlike Forge, each annotated class is registered whatever sides its annotation lists
            // and whatever mod id it names, whereas Forge skips a subscriber whose sides leave out
            // the running one.
            if (s != null) { s.bus().bus().get().register(c); subscribers++; }
        }
        step("subscribed", subscribers + " event-bus subscriber classes");
        List<ResourceKey<?>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.ITEM));
        for (ResourceKey<?> k : BuiltInRegistries.REGISTRIES.keySet()) if (!order.contains(k)) order.add(k);
        for (ResourceKey<?> k : order) modBus.post(new net.minecraftforge.registries.RegisterEvent(cast(k), BuiltInRegistries.REGISTRIES.get(k)));
        step("registered", count(BuiltInRegistries.ITEM) + " items, " + count(BuiltInRegistries.BLOCK) + " blocks, "
                + count(BuiltInRegistries.BLOCK_ENTITY_TYPE) + " block entities, " + count(BuiltInRegistries.ENTITY_TYPE) + " entity types, "
                + count(BuiltInRegistries.MOB_EFFECT) + " effects, " + count(BuiltInRegistries.MENU) + " menus, "
                + count(BuiltInRegistries.ENCHANTMENT) + " enchantments, " + count(BuiltInRegistries.PARTICLE_TYPE) + " particles, "
                + count(BuiltInRegistries.CREATIVE_MODE_TAB) + " tabs, " + count(BuiltInRegistries.RECIPE_TYPE) + " recipe types, "
                + count(BuiltInRegistries.RECIPE_SERIALIZER) + " recipe serializers, " + count(BuiltInRegistries.SOUND_EVENT) + " sounds, "
                + count(BuiltInRegistries.STRUCTURE_TYPE) + " structure types, " + count(BuiltInRegistries.STRUCTURE_PIECE) + " structure pieces");
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        SpawnPlacementRegisterEvent spawnRules = new SpawnPlacementRegisterEvent();
        modBus.post(spawnRules);
        placements = spawnRules.getPlacements();
        step("entities", "attributes posted, " + net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS.size() + " attribute sets, "
                + placements.size() + " spawn placements");
        step("config", ModLoadingContext.get().getConfigs().size() + " configs, " + readConfigs(Path.of("config")) + " values read from config/");
        RegisterKeyMappingsEvent keyEvent = new RegisterKeyMappingsEvent();
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        RegisterShadersEvent shaders = new RegisterShadersEvent(new ResourceProvider() {});
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        for (Event e : List.of(keyEvent, particles, shaders, renderers, overlays, new FMLClientSetupEvent())) modBus.post(e);
        keys = keyEvent.getKeyMappings();
        particleProviders = particles.getProviders();
        shaderInstances = shaders.getShaders();
        renderers.getEntityRenderers().forEach((t, p) -> entityRenderers.put(t, p.m_174009_(new EntityRendererProvider.Context())));
        renderers.getBlockEntityRenderers().forEach((t, p) -> blockEntityRenderers.put(t, p.m_173570_(new BlockEntityRendererProvider.Context())));
        // As Forge does for every item on the client: its client extensions, and the custom renderer they give.
        for (Item item : BuiltInRegistries.ITEM.values()) item.initializeClient(ext -> {
            BlockEntityWithoutLevelRenderer r = ext.getCustomRenderer();
            if (r != null) itemRenderers.put(item, r);
        });
        step("client", keys.size() + " key mappings, " + particles.getProviders().size() + " particle providers, "
                + shaders.getShaders().size() + " shaders, " + renderers.getEntityRenderers().size() + " entity renderers, "
                + renderers.getBlockEntityRenderers().size() + " block entity renderers, " + itemRenderers.size() + " item renderers, "
                + MenuScreens.SCREENS.size() + " screens, "
                + overlays.getOverlays().size() + " overlays");
        // The creative screen builds each tab's contents from its display generator.
        for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) step("tab " + tab,
                BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(tab).buildContents(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters()).size() + " items");
        startServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        step("commands", dispatcher.getRoot().getChildren().size() + " commands");
        loadData();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class)) jei.run((IModPlugin) construct(c));
            if (c.isAnnotationPresent(EmiEntrypoint.class)) {
                emi = new EmiRegistrations(server.m_129894_());
                emi.run((EmiPlugin) construct(c));
            }
        }
        step("jei", jei.categories.size() + " categories, " + jei.recipes.values().stream().mapToInt(List::size).sum()
                + " recipes, " + jei.catalysts.values().stream().mapToInt(List::size).sum() + " catalysts, " + jei.clickAreas.size() + " click areas");
        if (emi != null) step("emi", emi.categories.size() + " categories, " + emi.recipes.size() + " recipes, " + emi.workstations.size() + " workstations");
        return this;
    }

    // As Forge does, each registered config reads <modid>-<type>.toml in the folder, when it exists: key = value lines.
    public int readConfigs(Path folder) {
        int n = 0;
        for (net.minecraftforge.fml.config.ModConfig c : ModLoadingContext.get().getConfigs()) {
            // Unlike Forge's TOML files, each line is read as a flat key = value pair with a
            // number after the sign, and a line whose key is not among the spec's values is
            // skipped. A missing file is passed over rather than written out with defaults as
            // Forge does, and server configs are looked up in the same folder as the others.
            Path file = folder.resolve(modId + "-" + c.getType().name().toLowerCase() + ".toml");
            if (!Files.exists(file)) continue;
            try {
                for (String line : Files.readAllLines(file)) {
                    String[] kv = line.split("=", 2);
                    ForgeConfigSpec.DoubleValue value = kv.length == 2 ? c.getSpec().getValues().get(kv[0].trim()) : null;
                    if (value != null) { value.set(Double.parseDouble(kv[1].trim())); n++; }
                }
            } catch (IOException e) { throw new IllegalStateException(e); }
        }
        return n;
    }

    private void startServer() {
        server.addLevel(Level.f_46428_, new ServerLevel(server, Level.f_46428_));
        server.addLevel(Level.f_46429_, new ServerLevel(server, Level.f_46429_));
        data("dimension", (id, json) -> {
            ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
            JsonObject type = read("data/" + typeId.m_135827_() + "/dimension_type/" + typeId.m_135815_() + ".json");
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            ServerLevel level = new ServerLevel(server, key, type == null ? null : DimensionType.fromJson(type));
            // A flat generator's layers, from the bottom of the world up.
            JsonObject generator = json.getAsJsonObject("generator");
            if (generator.get("type").getAsString().equals("minecraft:flat"))
                for (JsonElement layer : generator.getAsJsonObject("settings").getAsJsonArray("layers"))
                    for (int i = 0; i < layer.getAsJsonObject().get("height").getAsInt(); i++)
                        level.flatLayers.add(get(BuiltInRegistries.BLOCK, layer.getAsJsonObject().get("block").getAsString(), "block").m_49966_());
            server.addLevel(key, level);
        });
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld, "Dev");
        BlockPos spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        join(player);
        step("server", server.levels().size() + " levels " + server.levels().keySet().stream().map(k -> k.m_135782_().toString()).toList() + ", player " + player.m_7755_().getString());
    }

    // The player enters the game on both sides: the level, the player list, the channel and the client.
    private void join(ServerPlayer p) {
        ServerLevel level = (ServerLevel) p.m_9236_();
        level.m_7967_(p);
        server.m_6846_().add(p);
        SimpleChannel.localServerPlayer = () -> player;
        showClient();
    }

    // The client's level and player are views of the player's level, made anew when it changes, as the respawn packet does.
    private void showClient() {
        ClientLevel client = new ClientLevel(level());
        Minecraft.m_91087_().f_91073_ = client;
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(client, player);
    }

    private void clientFollows() {
        if (Minecraft.m_91087_().f_91073_.m_46472_() != level().m_46472_()) showClient();
    }

    private void loadData() {
        int[] n = new int[5];
        data("tags/items", (id, json) -> bind(Registries.ITEM, id, json));
        data("tags/blocks", (id, json) -> bind(Registries.BLOCK, id, json));
        data("tags/worldgen/structure", (id, json) -> bind(Registries.STRUCTURE, id, json));
        data("worldgen/biome", (id, json) -> RegistryAccess.f_243945_.m_175515_(Registries.BIOME).register(id, new Biome()));
        data("worldgen/structure", (id, json) -> {
            Structure s = BuiltInRegistries.STRUCTURE_TYPE.m_7745_(new ResourceLocation(json.get("type").getAsString())).codec().decode(json);
            RegistryAccess.f_243945_.m_175515_(Registries.STRUCTURE).register(id, s);
            n[0]++;
        });
        data("recipes", (id, json) -> { server.m_129894_().load(id, json); n[1]++; });
        data("advancements", (id, json) -> { server.m_129889_().add(Advancement.fromJson(id, json)); n[2]++; });
        for (String path : VANILLA_LOOT) server.m_278653_().load(new ResourceLocation("minecraft", path), new LootTable(List.of()));
        data("loot_tables", (id, json) -> { server.m_278653_().load(id, LootTable.fromJson(json)); n[3]++; });
        step("data", n[0] + " structures, " + n[1] + " recipes, " + n[2] + " advancements, " + (n[3] + VANILLA_LOOT.length) + " loot tables");
    }

    private static void bind(ResourceKey<? extends Registry<?>> registry, ResourceLocation id, JsonObject json) {
        TagKey<?> tag = TagKey.m_203882_(cast(registry), id);
        for (JsonElement v : json.getAsJsonArray("values")) tag.add(new ResourceLocation(v.getAsString()));
    }

    // ---- host actions, one a line ----
    public void run(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "give", "give-off" -> {
                    // Unlike the game's give command, which adds to the inventory, give and
                    // give-off replace whatever that hand held.
                    ItemStack stack = new ItemStack(get(BuiltInRegistries.ITEM, a[1], "item"), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                    player.m_21008_(a[0].equals("give") ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, stack);
                    say("holding " + stack);
                }
                case "give-inv" -> {
                    ItemStack stack = new ItemStack(get(BuiltInRegistries.ITEM, a[1], "item"), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                    say("added " + stack + " to the inventory: " + player.m_150109_().m_36054_(stack.m_41777_()));
                }
                case "wear" -> {
                    net.minecraft.world.entity.EquipmentSlot slot = net.minecraft.world.entity.EquipmentSlot.valueOf(a[2].toUpperCase());
                    player.m_8061_(slot, new ItemStack(get(BuiltInRegistries.ITEM, a[1], "item")));
                    say("wearing " + player.m_6844_(slot) + " on " + a[2]);
                }
                case "enchant" -> {
                    player.m_21205_().m_41663_(get(BuiltInRegistries.ENCHANTMENT, a[1], "enchantment"), Integer.parseInt(a[2]));
                    say("enchanted " + player.m_21205_() + " " + player.m_21205_().m_41783_());
                }
                case "sneak" -> { player.m_20260_(a[1].equals("on")); say("sneaking " + a[1]); }
                case "use" -> use(a);
                case "key" -> {
                    KeyMapping key = keys.stream().filter(k -> k.m_90860_().contains(a[1])).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("no key mapping named " + a[1]));
                    key.press();
                    // The game posts both client tick phases on every tick; here one START and one
                    // END are posted right after the press.
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    say("pressed " + key.m_90860_());
                }
                case "place" -> {
                    Block block = get(BuiltInRegistries.BLOCK, a[1], "block");
                    // Unlike a player placing a block, the state is set in the level directly,
                    // without the item's or the block's placement logic.
                    level().m_7731_(pos(a, 2), block.m_49966_(), 3);
                    say("placed " + a[1] + " at " + pos(a, 2));
                }
                case "click" -> {
                    BlockPos pos = pos(a, 1);
                    BlockState state = level().m_8055_(pos);
                    AbstractContainerMenu before = player.f_36096_;
                    NetworkHooks.lastOpenData = null;
                    // Unlike the game, a click runs only the block's own use, and the held item's
                    // use on the block is not tried, whatever the block returns.
                    say("click " + state.m_60734_() + ": " + state.m_60734_().m_6227_(state, level(), pos, player, InteractionHand.MAIN_HAND,
                            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
                    if (player.f_36096_ != null && player.f_36096_ != before)
                        openScreen(player.f_36096_, level().m_7702_(pos) instanceof MenuProvider p ? p.m_5446_() : Component.m_237113_(""));
                }
                case "break" -> breakBlock(pos(a, 1));
                case "slot" -> {
                    if (player.f_36096_ == null) throw new IllegalArgumentException("no menu is open");
                    player.f_36096_.m_150399_(Integer.parseInt(a[1]), 0, ClickType.PICKUP, player);
                    say("clicked slot " + a[1]);
                }
                case "spawn" -> spawn(a);
                case "attack" -> { LivingEntity t = nearest(); player.m_5706_(t); say("attacked " + describe(t)); }
                case "interact" -> { LivingEntity t = nearest(); say("interact " + describe(t) + ": " + player.m_36157_(t, InteractionHand.MAIN_HAND)); }
                case "tp" -> {
                    ServerLevel to = a.length > 4 ? server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(a[4]))) : level();
                    if (to == null) throw new IllegalArgumentException("unknown dimension " + a[4]);
                    player.m_8999_(to, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), 0, 0);
                    say("at " + player.m_20182_() + " in " + to.m_46472_().m_135782_());
                }
                case "die" -> die();
                case "advancement" -> {
                    Advancement adv = server.m_129889_().m_136041_(new ResourceLocation(a[1]));
                    if (adv == null) throw new IllegalArgumentException("unknown advancement " + a[1]);
                    for (List<String> any : adv.requirements()) for (String c : any) player.m_8960_().m_135988_(adv, c);
                    say("advancements done: " + player.m_8960_().all().entrySet().stream().filter(e -> e.getValue().m_8193_())
                            .map(e -> e.getKey().m_138327_().toString()).sorted().toList());
                }
                case "spawns" -> naturalSpawns(pos(a, 1));
                case "chunk" -> {
                    ChunkPos cp = new ChunkPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                    MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level().m_6325_(cp.f_45578_, cp.f_45579_), level(), true));
                    say("chunk " + a[1] + " " + a[2] + " loaded");
                }
                case "structure" -> structure(a);
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) { server.tick(); clientFollows(); }
                    say("ticked " + n);
                    drawBossBars();
                }
                case "xp" -> { player.f_36078_ = Integer.parseInt(a[1]); say("xp level " + player.f_36078_); }
                case "status" -> status();
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action " + a[0]);
                    dispatcher.execute(line.substring(1), new CommandSourceStack(player, player.m_20182_(), level(), server, 2));
                }
            }
        } catch (CommandSyntaxException e) {
            say("[fail] " + e.getMessage());
        } catch (RuntimeException e) {
            say("error: " + e);
        }
        // As the game's respawn packet would, the client's level is rebuilt after any action, a
        // failed one included, that left the player in another dimension.
        clientFollows();
    }

    private void use(String[] a) {
        InteractionHand hand = a.length > 1 && a[1].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        String ticks = a.length > 1 && !a[a.length - 1].equals("off") ? a[a.length - 1] : "20";
        ItemStack stack = player.m_21120_(hand);
        // As the game does, an item on cooldown is not used at all.
        if (player.m_36335_().m_41519_(stack.m_41720_())) { say("use " + stack.m_41720_() + ": on cooldown"); return; }
        Item item = stack.m_41720_();
        var result = item.m_7203_(level(), player, hand);
        if (result.getObject() != stack) player.m_21008_(hand, result.getObject());
        say("use " + item + ": " + result.getResult());
        if (player.m_6117_()) {
            for (int i = 0, n = Integer.parseInt(ticks); i < n; i++) server.tick();
            player.m_5810_();
            say("released after " + ticks + " ticks");
        }
    }

    // The client's side of a menu opening: its own menu from the menu type's factory (with the extra data the
    // server wrote, if any), then the screen registered for that type.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openScreen(AbstractContainerMenu menu, Component title) {
        MenuScreens.ScreenConstructor factory = MenuScreens.SCREENS.get(menu.getType());
        if (factory == null) { say("no screen for " + menu.getClass().getSimpleName()); return; }
        AbstractContainerMenu clientMenu = menu.getType() instanceof IForgeMenuType.FactoryMenuType<?> type
                ? type.getFactory().create(menu.containerId, player.m_150109_(), NetworkHooks.lastOpenData) : menu;
        screen = factory.m_96214_(clientMenu, player.m_150109_(), title);
        say("screen " + screen.getClass().getSimpleName());
    }

    private void breakBlock(BlockPos pos) {
        ServerLevel level = level();
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // Unlike the game, drops come from the block's loot with only the held tool as context. No
        // harvest check is made and Forge's break event is not posted, so nothing can cancel the
        // break.
        for (ItemStack drop : state.m_60734_().m_49635_(state, new LootParams.Builder(level)
                .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81463_, player.m_21205_())))
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
        say("broke " + state.m_60734_() + " at " + pos);
    }

    private void spawn(String[] a) {
        EntityType<?> type = get(BuiltInRegistries.ENTITY_TYPE, a[1], "entity");
        Entity e = type.m_20615_(level());
        Vec3 at = a.length > 4 ? new Vec3(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])) : player.m_20182_().m_82520_(3, 0, 0);
        e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0, 0);
        if (e instanceof Mob mob) mob.m_6518_(level(), new DifficultyInstance(), MobSpawnType.COMMAND, null, null);
        level().m_7967_(e);
        say("spawned " + describe(e));
    }

    private void die() {
        ServerPlayer old = player;
        old.m_6469_(old.m_269291_().m_287172_(), Float.MAX_VALUE);
        if (old.m_6084_()) { say("survived with " + old.m_21223_() + " health"); return; }
        // Unlike the game, the respawn is always at the overworld's shared spawn, with no bed or
        // anchor. The new body takes only the persisted data and advancements from the old one,
        // not the ender chest the game carries over.
        ServerLevel respawnLevel = server.overworld();
        player = new ServerPlayer(server, respawnLevel, old.m_7755_().getString());
        // As Forge does, the persisted part of the player's data is carried over before the clone event.
        if (old.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG))
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
        // The server keeps a player's advancements by player, not by body.
        player.m_8960_().all().putAll(old.m_8960_().all());
        BlockPos spawn = respawnLevel.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        old.m_142687_(Entity.RemovalReason.KILLED);
        server.m_6846_().remove(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        say("died and respawned");
    }

    private void naturalSpawns(BlockPos pos) {
        List<MobSpawnSettings.SpawnerData> list = new ArrayList<>();
        // Vanilla overworld biomes list skeletons among their monsters (the one vanilla monster the stand-in has).
        if (level().m_46472_() == Level.f_46428_) list.add(new MobSpawnSettings.SpawnerData(EntityType.f_20524_, 100, 4, 4));
        LevelEvent.PotentialSpawns event = new LevelEvent.PotentialSpawns(level(), MobCategory.MONSTER, pos, list);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getSpawnerDataList().isEmpty()) say("nothing can spawn at " + pos);
        // Unlike the game's spawner, which draws one entry by weight along with a group size, each
        // entry here is tried once, as a single mob at the exact position.
        for (MobSpawnSettings.SpawnerData data : event.getSpawnerDataList()) {
            if (!(data.f_48404_.m_20615_(level()) instanceof Mob mob)) continue;
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
            @SuppressWarnings("unchecked")
            var rule = (SpawnPlacementRegisterEvent.Placement<Entity>) placements.get(data.f_48404_);
            boolean placed = rule == null || rule.predicate().m_217080_(cast(data.f_48404_), level(), MobSpawnType.NATURAL, pos, level().m_213780_());
            MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, level(), MobSpawnType.NATURAL);
            MinecraftForge.EVENT_BUS.post(check);
            // Forge's position check on DEFAULT runs the mob's own spawn rules and obstruction
            // test; here DEFAULT uses only the placement rule, and ALLOW passes even where that
            // rule fails.
            boolean allowed = check.getResult() == Event.Result.ALLOW || check.getResult() == Event.Result.DEFAULT && placed;
            if (allowed) {
                mob.m_6518_(level(), new DifficultyInstance(), MobSpawnType.NATURAL, null, null);
                level().m_7967_(mob);
            }
            say((allowed ? "spawned " : "denied ") + BuiltInRegistries.ENTITY_TYPE.m_7981_(data.f_48404_) + " (weight " + data.weight + ")");
        }
    }

    private void structure(String[] a) {
        ResourceLocation id = new ResourceLocation(a[1]);
        Structure s = RegistryAccess.f_243945_.m_175515_(Registries.STRUCTURE).m_7745_(id);
        if (s == null) throw new IllegalArgumentException("unknown structure " + id);
        ServerLevel level = level();
        ChunkGenerator generator = new ChunkGenerator(level);
        StructureStart start = s.generate(new Structure.GenerationContext(generator, new RandomState(), level.m_213780_(),
                new ChunkPos(Integer.parseInt(a[2]), Integer.parseInt(a[3])), level));
        if (!start.m_73603_()) { say("structure " + id + " did not generate there"); return; }
        level.m_215010_().addStart(start);
        start.placeAll(level, level.m_215010_(), generator, level.m_213780_());
        say("structure " + id + ": " + start.pieces().size() + " pieces in " + start.m_73601_());
    }

    // The client's boss overlay for one frame: each bar shown to the player posts its progress event; a canceled one is drawn by a listener.
    private void drawBossBars() {
        int y = 12;
        // Vanilla stops drawing bars once y reaches a third of the scaled screen height; here
        // every bar shown to the player gets its event.
        for (ServerBossEvent bar : ServerBossEvent.shownTo(player)) {
            LerpingBossEvent client = new LerpingBossEvent(bar.getId(), bar.m_18861_(), bar.m_142717_(), bar.getColor(), bar.getOverlay());
            GuiGraphics graphics = new GuiGraphics();
            CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(new Window(427), graphics, client, y);
            MinecraftForge.EVENT_BUS.post(event);
            say("boss bar " + bar.m_18861_().getString() + " " + bar.m_142717_() + ": " + (event.isCanceled() ? "custom " + graphics.textures : "vanilla"));
            y += 19;
        }
    }

    private void status() {
        say("health " + player.m_21223_() + "/" + player.m_21233_() + ", xp level " + player.f_36078_ + ", at " + player.m_20182_()
                + " in " + level().m_46472_().m_135782_());
        say("effects " + player.m_21220_().stream().map(e -> BuiltInRegistries.MOB_EFFECT.m_7981_(e.m_19544_()) + " " + e.m_19557_() + "t amp " + e.m_19564_()).toList());
        say("data " + player.getPersistentData());
        say("main hand " + player.m_21205_() + " " + player.m_21205_().m_41783_() + ", off hand " + player.m_21206_() + " " + player.m_21206_().m_41783_());
        say("menu " + (player.f_36096_ == null ? "none" : player.f_36096_.getClass().getSimpleName()));
        for (Entity e : level().m_6249_(player, player.m_20191_().m_82400_(32), x -> !(x instanceof Player))) say("near " + describe(e));
    }

    // ---- helpers ----
    private ServerLevel level() { return (ServerLevel) player.m_9236_(); }
    private static void say(String s) { System.out.println(s); }
    private static void step(String what, String counts) { say("[start] " + what + ": " + counts); }
    private static int count(MappedRegistry<?> r) { return r.keySet().size(); }
    private static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }
    @SuppressWarnings("unchecked") private static <T> T cast(Object o) { return (T) o; }

    private static <T> T get(Registry<T> registry, String id, String what) {
        T value = registry.m_7745_(new ResourceLocation(id));
        if (value == null || value == Blocks.f_50016_ && !id.endsWith("air")) throw new IllegalArgumentException("unknown " + what + " " + id);
        return value;
    }

    private LivingEntity nearest() {
        return level().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(16), e -> e != player && e.m_6084_()).stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(player))).orElseThrow(() -> new IllegalArgumentException("no living entity near"));
    }

    private static String describe(Entity e) {
        String s = BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()) + " #" + e.m_19879_() + " at " + e.m_20183_();
        if (e.glowing) s += " glowing";
        if (e instanceof ItemEntity item) s += " " + item.m_32055_();
        return e instanceof LivingEntity l ? s + " health " + l.m_21223_() + "/" + l.m_21233_() : s;
    }

    private Object construct(Class<?> c) {
        try { return c.getDeclaredConstructor().newInstance(); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("cannot construct " + c.getName(), e); }
    }

    private static Class<?> load(String name, boolean init) {
        try { return Class.forName(name, init, Host.class.getClassLoader()); }
        catch (Throwable t) { return null; }
    }

    // Finds the loaded classes under the host's own class folder, as Forge's scan of the mod finds its annotations.
    private void scan() {
        try (Stream<Path> files = Files.walk(root)) {
            // Unlike Forge's scan, which reads annotations from the mod file without loading its
            // classes, each class file under the root is loaded uninitialized. A class that fails
            // to load is skipped, so the host's own classes are in the list too.
            files.filter(p -> p.toString().endsWith(".class")).sorted().forEach(p -> {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                Class<?> c = load(name.substring(0, name.length() - 6), false);
                if (c != null) classes.add(c);
            });
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private interface DataReader { void read(ResourceLocation id, JsonObject json); }

    // Reads every data/<namespace>/<folder>/**.json from the classpath folder, with its id.
    private void data(String folder, DataReader reader) {
        // Unlike the game, which layers every enabled data pack, only the data folder beside the
        // host's classes is read. A missing folder reads nothing, and files are read in sorted
        // path order.
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.sorted().toList()) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        String path = dir.relativize(f).toString().replace('\\', '/');
                        reader.read(new ResourceLocation(ns.getFileName().toString(), path.substring(0, path.length() - 5)),
                                JsonParser.parseString(Files.readString(f)).getAsJsonObject());
                    }
                }
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private JsonObject read(String resource) {
        Path p = root.resolve(resource);
        try { return Files.exists(p) ? JsonParser.parseString(Files.readString(p)).getAsJsonObject() : null; }
        catch (IOException e) { throw new IllegalStateException(e); }
    }
}
