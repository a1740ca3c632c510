package in.runningstatus;

import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.railtracker.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and waits for answers on the main looper. */
public final class Backend {
    static {
        try {
            System.setProperty("railtracker.base", Server.start(0));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Backend() {
    }

    public static void start() {
    }

    /** Runs the main looper until cond holds, failing after 15 s. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The requests of one type the stand-in received so far. */
    public static List<JSONObject> received(String request) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (Server.REQUESTS) {
            for (JSONObject r : Server.REQUESTS) if (request.equals(r.optString("request"))) out.add(r);
        }
        return out;
    }
}
