package syvedor.syvedor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraftforge.fml.loading.Host;

/**
 * The one game the tests share: the stand-in host started once per test run, as the start does,
 * with the mod loaded from Syvedor. run() does host actions and returns what they printed.
 */
public final class Game {
    private static Host host;
    /** What the start printed, a line a step. */
    public static String startLog;

    private Game() {}

    public static synchronized Host host() {
        if (host == null) startLog = capture(() -> host = new Host().start());
        return host;
    }

    public static String run(String... actions) {
        Host h = host();
        return capture(() -> { for (String a : actions) h.run(a); });
    }

    private static String capture(Runnable work) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            work.run();
        } finally {
            System.setOut(old);
        }
        System.out.print(out);
        return out.toString();
    }
}
