package in.runningstatus;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.railtracker.Server;
import in.runningstatus.runningstatus.StartActivity;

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

    /** A new main screen, after dropping the app's shared progress dialog as a new process would; earlier main screens stay open. */
    public static MainActivityNew main(Intent intent) {
        try {
            Field f = in.runningstatus.utils.Utils.class.getDeclaredField("progressDialog");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
    }

    /** A new main screen once the privacy policy has been accepted. */
    public static MainActivityNew accepted() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(StartActivity.PRIVACY_POLICY, StartActivity.ACCEPTED).commit();
        return main(null);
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
