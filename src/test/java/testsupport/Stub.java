package testsupport;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.config.RtoConfig;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once on a free 127.0.0.1 port, points the app's addresses at it,
 * and waits for work that the app does on background threads.
 */
public final class Stub {

    /**
     * One server for every test in this JVM, started on the first call.
     */
    private static StubServer server;

    private Stub() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port.
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // All six addresses are set on every call, not only the first, so each caller leaves them
        // pointing at this server.
        String base = "http://127.0.0.1:" + server.port();
        RtoConfig.apiBaseUrl = base;
        RtoConfig.baseUrl = base;
        RtoConfig.configUrl = base;
        RtoConfig.fuelPriceUrl = base;
        RtoConfig.portalUrl = base;
        RtoConfig.karnatakaUrl = base;
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) {
        // The long product keeps a large timeout from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            // Runs tasks posted to the main thread, such as results from background work, before
            // the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to finish between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
