// Stand-in for Minecraft's MinecraftServer: only what syvedor calls; not the real game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();
    private final LootDataManager lootData = new LootDataManager();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread serverThread = Thread.currentThread();
    public void addLevel(ResourceKey<Level> key, ServerLevel level) { levels.put(key, level); }
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public Map<ResourceKey<Level>, ServerLevel> levels() { return levels; }
    public PlayerList m_6846_() { return playerList; }
    // A system message goes to the server's console.
    public void m_213846_(Component message) { System.out.println("[server] " + message.getString()); }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public RecipeManager m_129894_() { return recipes; }
    public LootDataManager m_278653_() { return lootData; }
    public StructureTemplateManager m_236738_() { return templates; }
    // On the server thread (the one that made the server) the task runs at once; from other threads it waits for the next tick.
    @Override public void execute(Runnable task) { if (Thread.currentThread() == serverThread) task.run(); else tasks.add(task); }
    // Runs the queued tasks.
    public void runTasks() {
        Runnable t;
        while ((t = tasks.poll()) != null) t.run();
    }
    // One server tick: START event, queued tasks, every level's tick, END event.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        runTasks();
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
