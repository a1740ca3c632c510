/*
 * Walks the app's main screens under Robolectric against Backend. Backend starts once per class,
 * so its recorded requests pile up across tests, and tests compare counts taken before and after
 * an action rather than absolute numbers. lookup types a train number, searches from the keyboard,
 * picks a date row in the dialog and waits for Results_page2 to be started. start then builds that
 * screen and drains the main looper. Tests cover the splash and tabs, the privacy dialog, status
 * lookup with a recent-train refresh, platform edits, the refresh, map, notification and history
 * menus, map drawing, the deep link and the version check.
 */
package in.runningstatus;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import in.runningstatus.adapter.TestAdapter;
import in.runningstatus.maps_management.MainActivity_fullscreen_map;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.runningstatus.CustomSlide;
import in.runningstatus.runningstatus.HalfPieChartActivity;
import in.runningstatus.runningstatus.Results_page2;
import in.runningstatus.runningstatus.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, privacy policy, running status, results page, deep link and version check. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest {
    /**
     * Runs once for the class, so every test here shares Backend's request lists.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * null gives a plain start, while an Intent starts from it, as the deep-link test does.
     */
    static MainActivityNew main(Intent i) {
        return Backend.main(i);
    }

    /**
     * Polls because the next activity may be started after background work. getNextStartedActivity
     * removes each Intent it returns, so one without a component is used up and the next is tried.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent[] i = new Intent[1];
        Backend.await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && i[0].getComponent() != null);
        assertEquals(expected.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /**
     * idle() runs posted main-thread work, so views filled in by callbacks exist before a test
     * reads them.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Clicks a row of the date list in the latest dialog; the position chooses the date.
     */
    static void pickDate(int position) {
        ListView dates = ShadowDialog.getLatestDialog().findViewById(R.id.list_date);
        shadowOf(dates).performItemClick(position);
    }

    /**
     * The search action starts the lookup and opens the date dialog, which pickDate answers.
     */
    static Intent lookup(MainActivityNew m, String train, int day) {
        EditText no = m.findViewById(R.id.et_trainno);
        no.setText(train);
        no.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pickDate(day);
        return next(m, Results_page2.class);
    }

    /**
     * Reads textView_stn from each child in order, adding a bar after each text.
     */
    static String cells(ViewGroup table) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) s.append(((TextView) table.getChildAt(i).findViewById(R.id.textView_stn)).getText()).append('|');
        return s.toString();
    }

    @Test
    public void startShowsTabsAndCopiesDatabase() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash starts MainActivityNew with three tabs and a feedback item, and TestAdapter
        // can already look up 12721 in the bundled database.
        MainActivityNew m = main(next(splash, MainActivityNew.class));
        TabLayout tabs = m.findViewById(R.id.tabs1111);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Status Trains PNR", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        BottomNavigationView nav = m.findViewById(R.id.bottom_navigation_feedback);
        assertEquals("Feedback", nav.getMenu().findItem(R.id.menu_item_feedback).getTitle());
        assertEquals("Dakshin Express", new TestAdapter(m).open().getTrainName("12721"));
    }

    @Test
    public void privacyPolicyShownUntilAccepted() throws Exception {
        // The privacy fragment uses the empty tag and shows its dialog until the policy is
        // accepted.
        MainActivityNew m = main(null);
        CustomSlide slide = (CustomSlide) m.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(slide.getDialog().isShowing());
        // Opening the asset first makes the test fail at once if privacy.html is not in the
        // assets.
        m.getAssets().open("privacy.html").close();
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) slide.getView().findViewById(R.id.webview_policy)).getLastLoadedUrl());
        ((CheckBox) slide.getView().findViewById(R.id.checkBox)).performClick();
        // After the checkbox click and an idle, the slide is removed and the preference holds
        // ACCEPTED, so a second start adds no fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slide.isAdded());
        assertEquals(StartActivity.ACCEPTED, PreferenceManager.getDefaultSharedPreferences(m).getString(StartActivity.PRIVACY_POLICY, ""));
        assertNull(main(null).getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void statusTabShowsTrainRecordsItAndRefreshesFromCache() throws Exception {
        // Counts are taken first because earlier tests in this class add to the same lists.
        int asked = Backend.received("getrunningstatus").size(), refreshed = Backend.received("refreshstatus").size();
        // The first lookup of 12721 sends exactly one getrunningstatus request, and the results
        // table shows the source and destination cells.
        Intent result = lookup(main(null), "12721", 2);
        assertEquals(asked + 1, Backend.received("getrunningstatus").size());
        String table = cells(start(Results_page2.class, result).findViewById(R.id.table_status));
        assertTrue(table, table.contains("Secunderabad - SC|") && table.contains("New Delhi - NDLS|"));

        MainActivityNew m = main(null);
        RecyclerView recent = m.findViewById(R.id.list_station);
        assertEquals("12721", ((TextView) recent.getChildAt(0).findViewById(R.id.textView_stn_code)).getText().toString());
        // Tapping the recent entry and the same date row sends refreshstatus instead of
        // getrunningstatus, and still hands Results_page2 a Train_Info for 12721.
        recent.getChildAt(0).performClick();
        pickDate(2);
        Intent again = next(m, Results_page2.class);
        assertEquals(refreshed + 1, Backend.received("refreshstatus").size());
        assertEquals(asked + 1, Backend.received("getrunningstatus").size());
        assertEquals("12721", ((Train_Info) again.getSerializableExtra("train_info")).getTrain_number());
        // For 12301 and 12951, the subtitle ends with the cancelled range and with the 150-minute
        // delay.
        String part = start(Results_page2.class, lookup(main(null), "12301", 2)).getSupportActionBar().getSubtitle().toString();
        assertTrue(part, part.endsWith(", cancelled Kanpur Central to New Delhi"));
        String shifted = start(Results_page2.class, lookup(main(null), "12951", 3)).getSupportActionBar().getSubtitle().toString();
        assertTrue(shifted, shifted.endsWith(", rescheduled by 150 min"));
    }

    /**
     * Fresh results screen for 12721 on date row 2, used by the following tests.
     */
    static Results_page2 results() throws Exception {
        return start(Results_page2.class, lookup(main(null), "12721", 2));
    }

    /**
     * Reads a private field declared on the object's own class, not on a superclass.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void resultsPageUpdatesPlatformOfCurrentStation() throws Exception {
        Results_page2 r = results();
        Train_Info info = (Train_Info) r.getIntent().getSerializableExtra("train_info");
        // Requires curStnCode to match a station, or get throws once the loop passes the end.
        int row = 0;
        while (!info.getS().get(row).getStnCode().equals(info.getCurrStnCode())) row++;
        ViewGroup table = r.findViewById(R.id.table_status);
        // Cells come in groups of six per row after a header group, so (row + 1) * 6 + 2 picks the
        // current row's platform cell; for row 0 that is child 8.
        table.getChildAt((row + 1) * 6 + 2).findViewById(R.id.textView_stn).performClick();
        assertTrue("no platform dialog for the current station", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText("7");
        // Confirming 7 sends saveplatform with the current station code and platform 7, and the
        // cell then reads 7.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> Backend.received("saveplatform").stream().anyMatch(q -> q.optString("station").equals(info.getCurrStnCode()) && q.optInt("platform") == 7));
        assertEquals("7", ((TextView) table.getChildAt((row + 1) * 6 + 2).findViewById(R.id.textView_stn)).getText().toString());
        // the platform cell's view reused for the station's arrival cell
        TextView reused = (TextView) ((TableFixHeaders) table).getAdapter().getView(row, 0, table.getChildAt((row + 1) * 6 + 2), table);
        // Once reused as an arrival cell, the view has no right-hand drawable, and clicking it
        // opens no new dialog.
        reused.performClick();
        assertEquals("null|true", reused.getCompoundDrawables()[2] + "|" + (d == ShadowDialog.getLatestDialog()));
    }

    @Test
    public void resultsPageRefreshesAndOpensMapNotificationAndHistory() throws Exception {
        Results_page2 r = results();
        int refreshed = Backend.received("refreshstatus").size(), notified = Backend.received("createnotification").size();
        shadowOf(r).clickMenuItem(R.id.action_refresh);
        // The refresh shows a progress dialog, and its closing marks the refresh as done.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        Backend.await(() -> !progress.isShowing());
        assertEquals(refreshed + 1, Backend.received("refreshstatus").size());
        assertTrue(cells(r.findViewById(R.id.table_status)).contains("New Delhi - NDLS|"));

        shadowOf(r).clickMenuItem(R.id.action_map);
        MainActivity_fullscreen_map map = start(MainActivity_fullscreen_map.class, next(r, MainActivity_fullscreen_map.class));
        // Reads the map fragment's map object and then its marker and polyline lists by
        // reflection.
        Object gm = field(map.getSupportFragmentManager().findFragmentById(R.id.map), "map");
        assertFalse(((List<?>) field(gm, "markers")).isEmpty());
        assertFalse(((List<?>) field(gm, "polylines")).isEmpty());

        shadowOf(r).clickMenuItem(R.id.action_notification);
        // Runs the pending transaction so that the notification dialog's view exists.
        r.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) r.getFragmentManager().findFragmentByTag("notification")).getView();
        Spinner stations = dialog.findViewById(R.id.spinner_stations);
        // Choosing the last station sends createnotification for NDLS, followed by a toast naming
        // the train and the station.
        stations.setSelection(stations.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.fabbutton1).performClick();
        Backend.await(() -> Backend.received("createnotification").size() > notified);
        assertEquals("NDLS", Backend.received("createnotification").get(notified).getString("station"));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You will be notified before Dakshin Express reaches New Delhi", ShadowToast.getTextOfLatestToast());

        // History passes the station names and a non-empty chart list. The average text first
        // names the last station, then follows a new spinner choice: position 2, Itarsi - ET.
        shadowOf(r).clickMenuItem(R.id.action_history);
        Intent history = next(r, HalfPieChartActivity.class);
        assertEquals("Secunderabad - SC", history.getStringArrayExtra("stations")[0]);
        assertFalse(((List<?>) history.getSerializableExtra("chart")).isEmpty());
        HalfPieChartActivity h = start(HalfPieChartActivity.class, history);
        TextView onTime = h.findViewById(R.id.txt_train_history);
        assertTrue(onTime.getText().toString(), onTime.getText().toString().matches("(?s)On Average train arrives .*m (late|before).* at \nNew Delhi - NDLS"));
        h.onUserInteraction();
        ((Spinner) h.findViewById(R.id.spinner_stations)).setSelection(2);
        Backend.await(() -> onTime.getText().toString().matches("On Average train arrives .* at Itarsi - ET"));
    }

    @Test
    public void mapLinesAndInfoWindowsFollowDrawnStations() throws Exception {
        Results_page2 r = results();
        shadowOf(r).clickMenuItem(R.id.action_map);
        Intent i = next(r, MainActivity_fullscreen_map.class);
        Train_Info info = (Train_Info) i.getSerializableExtra("train_info");
        info.getS().get(0).setLattitude(0); // the source has no coordinates and no route point
        // Drops the first route point and gives the next remaining point the name of station 2.
        info.getLatLngArrayList().remove(0);
        info.getLatLngArrayList().get(1).setStationName(info.getS().get(2).getStationName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity_fullscreen_map map = start(MainActivity_fullscreen_map.class, i.putExtra("train_info", info));
        Object gm = field(map.getSupportFragmentManager().findFragmentById(R.id.map), "map");
        // The first polyline then starts at station 1, the first station with coordinates.
        LatLng start = (LatLng) ((List<?>) field(((List<?>) field(gm, "polylines")).get(0), "points")).get(0);
        assertEquals(info.getS().get(1).getLattitude(), start.latitude, 0);
        // The marker with snippet 1 that is titled after station 2 has an info window with empty
        // schedule text.
        Marker segment = ((List<Marker>) field(gm, "markers")).stream()
                .filter(m -> "1".equals(m.getSnippet()) && m.getTitle().equals(info.getS().get(2).getStationName())).findFirst().get();
        View tip = ((GoogleMap.InfoWindowAdapter) field(gm, "infoWindowAdapter")).getInfoContents(segment);
        assertEquals("", ((TextView) tip.findViewById(R.id.txt_station_schedule)).getText().toString());
    }

    @Test
    public void deepLinkOpensStatusAndPlainStartOffersUpdate() throws Exception {
        // A start date of yesterday in dd-MM-yyyy form, together with the date flag, makes the
        // link open Results_page2 for 12721 with status running.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://runningstatus.example/status/12721"))
                .putExtra("date", true).putExtra("startdate", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime()));
        Train_Info info = (Train_Info) next(main(link), Results_page2.class).getSerializableExtra("train_info");
        assertEquals("12721", info.getTrain_number());
        assertEquals("running", info.getStatus_code());
        int checks = Backend.received("checkversion").size();
        // A plain start sends one checkversion request and shows the Update Available dialog.
        main(null);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Update Available", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(checks + 1, Backend.received("checkversion").size());
        // Sets the static version field to 1.2.1, and the next start still sends checkversion. The
        // test then waits one more second before finally restores 1.1 for later tests.
        Field version = example.railtracker.Server.class.getDeclaredField("version");
        version.setAccessible(true);
        version.set(null, "1.2.1");
        try {
            main(null);
            Backend.await(() -> Backend.received("checkversion").size() == checks + 2);
            long settled = System.currentTimeMillis() + 1000;
            Backend.await(() -> System.currentTimeMillis() > settled);
        } finally {
            version.set(null, "1.1");
        }
    }
}
