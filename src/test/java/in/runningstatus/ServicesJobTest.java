/*
 * Starts GcmMessageHandler with Bundle extras for each message type and checks, through
 * Robolectric shadows, the notifications it posts and the activities it starts. It then checks
 * that a Firebase token refresh reaches the HTTP client's default headers. Further checks confirm
 * that app indexing leaves the index empty and that location tracking adds no listener. push is
 * the single way messages are sent, and field reads private state by reflection. Robolectric gives
 * each test a fresh application, so the app and nm fields start with no notifications in every
 * test.
 */
package in.runningstatus;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import in.runningstatus.GCM.GcmMessageHandler;
import in.runningstatus.GCM.MyInstanceIDListenerService;
import in.runningstatus.Web.HttpClient;
import in.runningstatus.Web.PnrCallback;
import in.runningstatus.Web.UserClient;
import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.runningstatus.StartActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages of each type, token refresh and the request headers, app indexing, location tracking without Play services. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {
    /**
     * Cast to App so that startTrack, location and getId can be reached.
     */
    final App app = (App) RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Takes alternating keys and values, so an odd count throws on the last index. The service is
     * created and sent one start command with start id 1.
     */
    void push(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        Robolectric.buildService(GcmMessageHandler.class, new Intent().putExtras(b)).create().startCommand(0, 1);
    }

    /**
     * Reads a declared field of class c, private ones included; o is null for static fields.
     */
    static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void statusPushOpensStatusLink() {
        // msg is split on commas into a lead, a title and a body, and the trailing ] is dropped
        // from the body.
        push("msg_type", "1", "msg", "12301 update,Howrah Rajdhani,Late 5 min]", "trainno", "12301", "startdate", "01-01-2025");
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("Howrah Rajdhani", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Late 5 min", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens MainActivityNew with a VIEW intent for the train's status link, carrying
        // the start date and a true date flag. This is the same shape of deep link that
        // StatusJobsTest opens.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://runningstatus.example/status/12301", open.getDataString());
        assertEquals("01-01-2025", open.getStringExtra("startdate"));
        assertTrue(open.getBooleanExtra("date", false));
    }

    @Test
    public void otherMessageTypes() throws Exception {
        // Types 0 and 7 post nothing, as the zero count below shows.
        push("msg_type", "0", "msg", "a,b,c");
        push("msg_type", "7", "msg", "a,b,c");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // HTTP server on a free loopback port. /p serves a 2x2 PNG labelled as octet-stream, /t
        // serves text that is not an image, and any other path gets 404.
        HttpServer img = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        img.createContext("/p", x -> {
            x.getResponseHeaders().add("Content-Type", "application/octet-stream");
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        img.createContext("/t", x -> {
            x.getResponseHeaders().add("Content-Type", "text/plain");
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("hi".getBytes());
            x.close();
        });
        img.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + img.getAddress().getPort();
        try {
            push("msg_type", "2", "msg", "a,b,c", "img_url", base + "/missing");
            // An image URL that fails to load posts no notification.
            assertEquals(0, shadowOf(nm).size());
            push("msg_type", "2", "msg", "Offer,New feature,Try it", "img_url", base + "/p");
            // Makes Robolectric's BitmapFactory reject data it cannot decode, so the /t body fails
            // as an image. The link notification with notify true is posted with its title anyway.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            push("link", "https://runningstatus.example/news", "notify", "true", "title", "News", "img_url", base + "/t");
        } finally {
            img.stop(0);
        }
        // Notification id 1 is the type-2 offer, titled with the second comma part, which opens
        // StartActivity; id 0 is the link notification.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("New feature", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(StartActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("News", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void linkMessages() {
        // With notify false, the link opens directly as a VIEW activity.
        push("link", "https://runningstatus.example/news", "notify", "false");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://runningstatus.example/news", view.getDataString());

        // With notify true nothing is started. Instead a notification on a channel that is not
        // muted opens the link when tapped.
        push("link", "https://runningstatus.example/news", "notify", "true", "title", "News");
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification n = shadowOf(nm).getNotification(0);
        assertTrue(nm.getNotificationChannel(n.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);
        assertEquals("https://runningstatus.example/news", shadowOf(n.contentIntent).getSavedIntent().getDataString());

        // Once the package named here is installed, the same link starts no activity.
        PackageInfo rail = new PackageInfo();
        rail.packageName = "in.railenquiry";
        shadowOf(app.getPackageManager()).installPackage(rail);
        push("link", "https://runningstatus.example/news", "notify", "false");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tokenRefreshFeedsRequestHeaders() throws Exception {
        Backend.start();
        // Running the token service sets the GCM preference and makes the app's id equal to the
        // current Firebase token.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("GCM", false));
        assertEquals(token, app.getId());

        // Every callback method is empty, because only the request headers matter here.
        PnrCallback none = new PnrCallback() {
            public void PnrSuccess(Pnr pnr) {
            }

            public void PnrFail(String s) {
            }

            public void scokTimeout() {
            }
        };
        UserClient.getInstance().pnrStatus(app, "4521378961", none);
        // Waits until Backend has recorded a pnrcheck request, then reads the headers of the
        // static AsyncHttpClient through two reflective hops.
        Backend.await(() -> !Backend.received("pnrcheck").isEmpty());
        Map<?, ?> headers = (Map<?, ?>) field(AsyncHttpClient.class, field(HttpClient.class, null, "httpClient"), "clientHeaderMap");
        assertEquals(token, headers.get("dev_id"));
        assertEquals("1.0", headers.get("version"));
        assertEquals("in.runningstatus", headers.get("source"));

        // With phone-state permission granted and an Activity as context, the list header also
        // carries a lat entry.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserClient.getInstance().pnrStatus(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "4521378961", none);
        assertTrue(String.valueOf(headers.get("list")).contains("\"lat\""));
    }

    @Test
    public void indexingAndLocationWithoutPlayServices() throws Exception {
        // Handling an index update intent leaves the FirebaseAppIndex list empty.
        AppIndexingService s = Robolectric.buildService(AppIndexingService.class).create().get();
        s.onHandleIntent(new Intent("com.google.firebase.appindexing.UPDATE_INDEX"));
        assertTrue(((List<?>) field(FirebaseAppIndex.class, FirebaseAppIndex.getInstance(), "index")).isEmpty());

        // Even with fine location granted and GPS enabled, startTrack registers no location
        // listener and the latitude stays 0.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.startTrack();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertEquals(0, app.location.getLatitude(), 0);
    }
}
