/*
 * Covers failure paths of the enquiry screens: no network, a search that finds no trains, and
 * train or PNR numbers that are too short or unknown. Each test starts from
 * TrainsRulesTest.main(), types into a tab's fields and checks that no request follows: no
 * progress dialog, no alert dialog and no saved enquiry, or the expected message instead. Messages
 * are found with a recursive search of the window's views, or from the latest toast.
 */
package in.runningstatus.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.runningstatus.Backend;
import in.runningstatus.MainActivityNew;
import in.runningstatus.R;
import in.runningstatus.adapter.data.RecentEnquiryHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Error paths: offline, no trains, short or unknown input. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {
    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given text.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean progressShown() {
        // A progress dialog being shown is taken as the sign that a lookup has started.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog);
    }

    /**
     * Uses the trains-between-stations fragment's view directly, so that view must already exist.
     */
    static void search(MainActivityNew a, String from, String to) {
        View f = a.getTrEnqBetStaionFragment().getView();
        ((TextView) f.findViewById(R.id.editText_from)).setText(from);
        ((TextView) f.findViewById(R.id.editText_to)).setText(to);
        f.findViewById(R.id.btn_train_search).performClick();
    }

    static TextView pnrField(MainActivityNew a) {
        // Idling after the page change lets the PNR fragment build its view before the field is
        // looked up.
        a.getViewPager().setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.getTrEnqPnrFragment().getView().findViewById(R.id.et_trainno);
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        MainActivityNew a = TrainsRulesTest.main();
        // A null active network makes the app's connection check see the device as offline.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(a, "Bhopal - BPL", "New Delhi - NDLS");
        Backend.await(() -> shows(a.getWindow().getDecorView(), "No Internet Connection"));
        // An offline search stores no recent enquiry.
        assertTrue(new RecentEnquiryHelper(a).open().getRecentEnquiryList().isEmpty());
        pnrField(a).setText("4521378960");
        assertFalse(progressShown());
        TextView train = a.getTrEnqRunningFragment().getView().findViewById(R.id.et_trainno);
        train.setText("12721");
        train.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Picking a date in the running-status dialog while offline closes the dialog and shows
        // the toast, with no request sent.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_date)).performItemClick(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTrainsKeepsEnquiry() throws Exception {
        MainActivityNew a = TrainsRulesTest.main();
        search(a, "Howrah - HWH", "Bhopal - BPL");
        Backend.await(() -> shows(a.getWindow().getDecorView(), "No trains available between stations"));
        // A search that finds no trains still stores its enquiry once.
        assertEquals(1, new RecentEnquiryHelper(a).open().getRecentEnquiryList().size());
    }

    @Test
    public void shortOrUnknownInputDoesNotQuery() {
        MainActivityNew a = TrainsRulesTest.main();
        TextView train = a.getTrEnqRunningFragment().getView().findViewById(R.id.et_trainno);
        // Too short a number (1230) and an unknown one (99999) open no alert dialog.
        for (String no : new String[]{"1230", "99999"}) {
            train.setText(no);
            train.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        TextView pnr = pnrField(a);
        // A nine-digit PNR starts no lookup, so no progress dialog appears.
        pnr.setText("452137896");
        pnr.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(progressShown());
    }
}
