package syvedor.syvedor.eventsandhandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs work on the server a number of ticks later. Subscribed on the Forge bus so the static
 * onServerTick runs on every server tick.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DelayedTasks {

    private static final class Task {
        final Runnable work;
        int ticksLeft;

        Task(int ticksLeft, Runnable work) {
            this.ticksLeft = ticksLeft;
            this.work = work;
        }
    }

    private static final List<Task> TASKS = new ArrayList<>();

    /** A task of 0 ticks runs on the next server tick. */
    public static void run(int ticks, Runnable task) {
        TASKS.add(new Task(ticks, task));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || TASKS.isEmpty()) return;
        // Due tasks are taken out before they run, so a task may schedule follow-up tasks.
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(t -> --t.ticksLeft <= 0 && due.add(t));
        for (Task t : due) {
            t.work.run();
        }
    }
}
