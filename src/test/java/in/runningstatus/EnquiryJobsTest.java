/*
 * Runs the main enquiry flows end to end against the test server that Backend starts: trains
 * between two stations and the actions on each result row, one train's fare and availability tabs,
 * PNR lookups stored in the database, and the feedback, share and statistics items of the bottom
 * navigation. Activities are started with intents that Robolectric only records, so each test
 * reads the next started intent and builds that activity itself. Backend.await runs the main
 * looper until server answers are shown, and Backend.received counts the requests each step sent.
 */
package in.runningstatus;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import in.runningstatus.Fragments.FareInfoFragment;
import in.runningstatus.Fragments.TrainAvCalFragment;
import in.runningstatus.adapter.PnrHelper;
import in.runningstatus.adapter.TestAdapter;
import in.runningstatus.adapter.data.RecentEnquiryHelperBuilder;
import in.runningstatus.pojo.ChartItem;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.pojo.Train;
import in.runningstatus.pojo.TrainAv;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.runningstatus.CHartMultipleActivity;
import in.runningstatus.runningstatus.RailEnquiryResultsActivity;
import in.runningstatus.runningstatus.Results_page2;
import in.runningstatus.runningstatus.TrainFareAvailabilityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trains between stations, one train's tabs, PNR status and the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryJobsTest {
    /**
     * Calling Backend.start loads the Backend class, whose static block starts the server and sets
     * the base property before any activity reads it.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * The empty loop pops every intent queued while the main screen starts, so later
     * getNextStartedActivity calls return only intents the test itself caused.
     */
    private static MainActivityNew main() throws Exception {
        MainActivityNew m = Backend.accepted();
        while (shadowOf(m).getNextStartedActivity() != null) ;
        return m;
    }

    /**
     * Page 1 returns the trains-between-stations fragment; any other page returns the PNR
     * fragment's view.
     */
    private static View tab(MainActivityNew m, int page) {
        ((ViewPager) m.findViewById(R.id.viewpager112)).setCurrentItem(page);
        idle();
        return (page == 1 ? m.getTrEnqBetStaionFragment() : m.getTrEnqPnrFragment()).getView();
    }

    private static void idle() {
        // Moves the looper clock 100 ms ahead, so posts delayed up to that long also run;
        // Backend.await only runs work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * RecyclerView only binds holders for positions laid out on screen, so the scroll and idle
     * must come first, or the holder is null and this throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        // Returns null when the layout has no such view; oneTrain relies on this to mark the ad
        // row.
        return v == null ? null : v.getText().toString();
    }

    private static JSONObject last(String request) {
        List<JSONObject> r = Backend.received(request);
        // Throws if no request of this type has arrived yet.
        return r.get(r.size() - 1);
    }

    private static Calendar day(int offset) {
        // Calendar.add rolls over month and year ends, so any offset gives a valid day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** Searches from a station to New Delhi in the Trains tab and opens the results it starts. */
    private static RailEnquiryResultsActivity results(MainActivityNew m, String from) {
        View tab = tab(m, 1);
        ((TextView) tab.findViewById(R.id.editText_from)).setText(from);
        ((TextView) tab.findViewById(R.id.editText_to)).setText("New Delhi - NDLS");
        tab.findViewById(R.id.btn_train_search).performClick();
        // peek waits without taking the intent; the get on the next line then takes it.
        Backend.await(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent found = shadowOf(m).getNextStartedActivity();
        assertEquals(RailEnquiryResultsActivity.class.getName(), found.getComponent().getClassName());
        // Robolectric records startActivity but doesn't launch anything, so the results screen is
        // built from the recorded intent.
        RailEnquiryResultsActivity r = Robolectric.buildActivity(RailEnquiryResultsActivity.class, found).setup().get();
        idle();
        return r;
    }

    @Test
    public void trainsBetweenStations() throws Exception {
        MainActivityNew m = main();
        RailEnquiryResultsActivity r = results(m, "Bhopal - BPL");
        // The search alone stores the enquiry as the newest recent entry.
        Enquiry saved = (Enquiry) new RecentEnquiryHelperBuilder().setContext(m).createRecentEnquiryHelper().open().getRecentEnquiryList().get(0);
        assertEquals("BPL|NDLS|Bhopal|New Delhi", saved.getFcode() + "|" + saved.getTcode() + "|" + saved.getFrom_stn_name() + "|" + saved.getTo_stn_name());
        RecyclerView list = r.findViewById(R.id.list_trains);
        View row = row(list, 0);
        assertEquals("Dakshin Express -12721", text(row, R.id.txt_tr_item_trname));
        // This count is saved so that the spinner change that follows can be shown to send
        // nothing.
        int asked = Backend.received("trainbetween").size();
        // Filtering on a name absent from the results leaves the adapter empty.
        r.onQueryTextChange("Shatabdi");
        assertEquals(0, list.getAdapter().getItemCount());
        ((Spinner) r.findViewById(R.id.spinner_nav)).setSelection(1, false);
        idle();
        assertEquals(asked, Backend.received("trainbetween").size());
        // After user interaction the next spinner change queries again, and its request carries
        // quota PT.
        r.onUserInteraction();
        ((Spinner) r.findViewById(R.id.spinner_nav)).setSelection(2, false);
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("PT", last("trainbetween").getString("quota"));

        row = row(list, 0);
        row.findViewById(R.id.txt_tr_item_trname).performClick();
        // The schedule dialog counts as loaded once its name view exists; it is then expected to
        // list 9 stops.
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txttr_name) != null);
        Dialog schedule = ShadowDialog.getLatestDialog();
        assertEquals("DAKSHIN EXPRESS", text(schedule.getWindow().getDecorView(), R.id.txttr_name));
        assertEquals(9, ((RecyclerView) schedule.findViewById(R.id.recycler)).getAdapter().getItemCount());

        row.findViewById(R.id.btn_av_cal).performClick();
        // Item 0 of the class chooser opens the availability calendar fragment tagged av.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Backend.await(() -> r.getSupportFragmentManager().findFragmentByTag("av") != null);
        TrainAvCalFragment cal = (TrainAvCalFragment) r.getSupportFragmentManager().findFragmentByTag("av");
        idle();
        ListView dates = cal.getView().findViewById(R.id.list_trainav);
        assertEquals(9, dates.getAdapter().getCount());
        TrainAv day = (TrainAv) dates.getAdapter().getItem(1);
        day.trClasses.get(0).clsAvshort = "RSWL"; // a waiting list with no colour of its own
        // Row 1 still renders its date after its class status was changed, so getView must handle
        // a status with no colour mapping.
        assertEquals(day.date, text(dates.getAdapter().getView(1, null, dates), R.id.txt_item_date));
        cal.getView().findViewById(R.id.btn_update_avcalender).performClick();
        Calendar d = day(10);
        // Picking a day 10 days ahead is expected to extend the calendar from 9 to 17 dates.
        cal.onDateSet(null, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        Backend.await(() -> dates.getAdapter().getCount() == 17);

        row.findViewById(R.id.btn_runn_stat).performClick();
        idle();
        // This picker lives in the framework fragment manager, not the support one.
        DatePickerDialog picker = (DatePickerDialog) r.getFragmentManager().findFragmentByTag("Datepickerdialog");
        d = day(-1);
        // Yesterday's date on the running-status picker starts Results_page2 for the row's train,
        // 12721.
        r.onDateSet(picker, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        Backend.await(() -> shadowOf(r).peekNextStartedActivity() != null);
        Intent status = shadowOf(r).getNextStartedActivity();
        assertEquals(Results_page2.class.getName(), status.getComponent().getClassName());
        assertEquals("12721", ((Train_Info) status.getSerializableExtra("train_info")).getTrain_number());
    }

    @Test
    public void oneTrain() throws Exception {
        RailEnquiryResultsActivity r = results(main(), "Mumbai Central - BCT");
        Calendar d = day(7);
        while (d.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) d.add(Calendar.DATE, 1);
        // This string is compared later with the avcheck request's date, and its dd-MMM part with
        // the first availability row.
        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(d.getTime());
        r.onDateSet(null, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        // The new day's search counts as done once the latest dialog, its progress dialog, is no
        // longer showing.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = r.findViewById(R.id.list_trains);
        String shown = ""; // "null" for the ad row
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) shown += text(row(list, p), R.id.txt_tr_item_trname) + "|";
        // The ad row sits at position 3, so Garib Rath is at adapter position 4.
        assertEquals("Mumbai Rajdhani -12951|Golden Temple Mail -12903|Paschim Express -12925|null|Garib Rath -12909|Mumbai Duronto -22209|", shown);
        row(list, 4).findViewById(R.id.btn_clscc).performClick();
        // The class button starts the activity at once, so no wait is needed before taking the
        // intent.
        Intent one = shadowOf(r).getNextStartedActivity();
        TrainFareAvailabilityActivity t = Robolectric.buildActivity(TrainFareAvailabilityActivity.class, one).setup().get();
        View root = t.getWindow().getDecorView();
        Backend.await(() -> "12909 - Garib Rath (Garib Rath)".equals(text(root, R.id.txt_trav_trainname)));
        TabLayout tabs = t.findViewById(R.id.tabs_dialog);
        tabs.getTabAt(1).select();
        // Runs the tab's fragment transaction now, so the fare fragment is in frame_container123
        // when it is looked up.
        t.getSupportFragmentManager().executePendingTransactions();
        FareInfoFragment fare = (FareInfoFragment) t.getSupportFragmentManager().findFragmentById(R.id.frame_container123);
        fare.fareListCallback(new JSONObject().put("error", "No fare")); // an answer without a fare comes first
        Backend.await(() -> "Fare from Mumbai Central to New Delhi".equals(text(root, R.id.fare_title)));
        ListView fares = t.findViewById(R.id.listview_tr_fare);
        assertEquals(5, fares.getAdapter().getCount());
        // Row 0's view is given back as the convertView for row 2, checking that a recycled view
        // drops the header's styling: no background and no white text.
        TextView cell = fares.getAdapter().getView(2, fares.getAdapter().getView(0, null, fares), fares).findViewById(R.id.txt_tr_fare_itm0);
        assertEquals("null|false", cell.getBackground() + "|" + (cell.getCurrentTextColor() == Color.WHITE)); // a middle row on the header's view
        // One class with one Total Fare value gives two rows, each a label and its first value:
        // Class 2S and Total Fare 90.
        fare.fareListCallback(new JSONObject("{\"fare\": {\"Class\": [\"2S\"], \"Charges\": {\"Total Fare\": [\"90\"]}}}"));
        String rows = "";
        for (int p = 0; p < fares.getAdapter().getCount(); p++) {
            View v = fares.getAdapter().getView(p, null, fares);
            rows += text(v, R.id.txt_tr_fare_class) + " " + text(v, R.id.txt_tr_fare_itm0) + "|";
        }
        assertEquals("Class 2S|Total Fare 90|", rows);
        tabs.getTabAt(2).select();
        Backend.await(() -> "Availability (Live)".equals(text(root, R.id.txt_trav_avname)));
        // The avcheck count is taken so the wait below only accepts the request sent by the second
        // visit.
        int checks = Backend.received("avcheck").size();
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select(); // a second visit: the cached answer now comes before the live one
        // Waiting for a new avcheck as well as the title makes sure the live answer, not the
        // cached one, is on screen.
        Backend.await(() -> Backend.received("avcheck").size() > checks && "Availability (Live)".equals(text(root, R.id.txt_trav_avname)));
        ListView av = t.findViewById(R.id.list_trainav);
        assertEquals(6, av.getAdapter().getCount());
        assertEquals(date.substring(0, 6), ((TrainAv) av.getAdapter().getItem(0)).date);
        assertEquals("CC|3E|" + View.VISIBLE, text(root, R.id.txt_trav_class1) + "|" + text(root, R.id.txt_trav_class2) + "|" + root.findViewById(R.id.txt_trav_class2).getVisibility());
        ((TrainAv) av.getAdapter().getItem(1)).status2 = ""; // a row without a second status lends its view to row 0
        // Row 1's view is given back for row 0; row 0's second status must be set again and made
        // visible.
        TextView second = av.getAdapter().getView(0, av.getAdapter().getView(1, null, av), av).findViewById(R.id.txt_item_cls2);
        assertEquals("AVAILABLE 32|" + View.VISIBLE, second.getText() + "|" + second.getVisibility());
        // The avcache request carries the train number; the avcheck request carries the chosen
        // class and the date set above.
        assertEquals("12909|CC|" + date, last("avcache").getString("trainno") + "|" + last("avcheck").getString("class") + "|" + last("avcheck").getString("date"));
    }

    @Test
    public void pnrStatus() throws Exception {
        MainActivityNew m = main();
        View tab = tab(m, 2);
        EditText field = tab.findViewById(R.id.et_trainno);
        RecyclerView list = tab.findViewById(R.id.list_station);
        field.setText("1234567890");
        // A ten-digit number can still be refused; it gives a toast instead of a row.
        Backend.await(() -> "PNR 1234567890 is not valid".equals(ShadowToast.getTextOfLatestToast()));
        field.setText("4521378960");
        // Typing a valid number starts the lookup with no button; each valid PNR adds one row.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        field.setText("4521378962");
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, new PnrHelper(m).open().getPnrList().size());
        View row = row(list, 0);
        assertEquals("PNR # 4521378960", text(row, R.id.txt_pnr__no));
        // The first PNR's passenger list is expected to hold four rows.
        assertEquals(4, ((ListView) row.findViewById(R.id.listview_pnr_status)).getChildCount());
        // A fresh holder of view type 2 is bound while the default locale is Hindi; the finally
        // block puts the old locale back so later tests are not affected.
        RecyclerView.ViewHolder fresh = list.getAdapter().createViewHolder(list, 2);
        Locale was = Locale.getDefault();
        Locale.setDefault(new Locale("hi", "IN")); // a device in Hindi: the answer's months stay English
        try {
            list.getAdapter().bindViewHolder(fresh, 0);
        } finally {
            Locale.setDefault(was);
        }
        assertFalse(text(fresh.itemView, R.id.txt_pnr_date).isEmpty());

        AppWidgetManager widgets = AppWidgetManager.getInstance(m);
        int id = shadowOf(widgets).createWidget(NewPNRWidget.class, R.layout.new_pnrwidget);
        // The widget is expected to show the first stored PNR.
        assertEquals("PNR # 4521378960", text(shadowOf(widgets).getViewFor(id), R.id.txt_pnr__no));

        PnrHelper stored = new PnrHelper(m).open();
        Pnr old = stored.getPnrList().get(0);
        String current = old.getStatus().get(0).getCstatus();
        // The stored first passenger status is set to WL 40, then removed and saved again, which
        // puts that PNR at index 1 of the stored list.
        old.getStatus().get(0).setCstatus("WL 40");
        stored.remove(old);
        stored.updatePnr(old);
        int asked = Backend.received("pnrcheck").size();
        row(list, 1).findViewById(R.id.linearLayout11).performClick();
        // Row 1's PNR already has a prepared chart, so clicking it gives this toast instead of a
        // request.
        assertEquals("Chart Prepared", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.linearLayout11).performClick();
        // Clicking row 0 sends exactly one pnrcheck, for 4521378960.
        Backend.await(() -> Backend.received("pnrcheck").size() == asked + 1);
        assertEquals("4521378960", last("pnrcheck").getString("p_n_r"));
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The refresh overwrites the WL 40 status with the server's, both in storage and in the
        // row that now shows this PNR.
        assertEquals(current, stored.getPnrList().get(1).getStatus().get(0).getCstatus());
        ListView passengers = row(list, 1).findViewById(R.id.listview_pnr_status);
        assertEquals(current, text(passengers.getChildAt(0), R.id.txt_pnr_cstatus));

        row(list, 0).findViewById(R.id.btn_pnr_share).performClick();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        // The share action is wrapped in a chooser; the inner ACTION_SEND carries a jpeg image
        // from the app's content provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "|image/jpeg", send.getAction() + "|" + send.getType());
        assertEquals("in.runningstatus.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        row(list, 0).findViewById(R.id.btn_pnr_delete).performClick();
        List<Pnr> left = new PnrHelper(m).open().getPnrList();
        // The size and the remaining number are joined: 1 and 4521378960 give the expected string,
        // so the other PNR was the one in row 0.
        assertEquals("14521378960", left.size() + left.get(0).getPnr());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bottomNavigation() throws Exception {
        MainActivityNew m = main();
        BottomNavigationView nav = m.findViewById(R.id.bottom_navigation_feedback);
        int sent = Backend.received("sendfeedback").size();
        nav.findViewById(R.id.menu_item_feedback).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) form.findViewWithTag("rating")).setRating(2);
        ((EditText) form.findViewWithTag("feedback")).setText("Late updates");
        ((EditText) form.findViewWithTag("email")).setText("user@example.com");
        ((EditText) form.findViewWithTag("contact")).setText("9876543210");
        // Form fields are found by tag; submitting sends one sendfeedback request.
        form.findViewWithTag("submit").performClick();
        Backend.await(() -> Backend.received("sendfeedback").size() > sent);
        JSONObject f = last("sendfeedback");
        assertEquals("Late updates|user@example.com|9876543210", f.getString("body") + "|" + f.getString("name") + "|" + f.getString("email"));

        nav.findViewById(R.id.menu_item_share).performClick();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item opens a chooser whose inner intent's text contains the app link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/app"));

        TestAdapter recent = new TestAdapter(m).open();
        // Three recent trains are stored so the stats picker lists them in the order getrecentList
        // returns.
        for (String t : new String[]{"12301", "12909", "12437"}) recent.insertRecent(t, "16-06-2025");
        List<Train> trains = recent.getrecentList();
        nav.findViewById(R.id.nav_stats).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 0 twice toggles it off, leaving the trains at positions 1 and 2 selected.
        for (int p : new int[]{0, 1, 2, 0}) pick.getListView().performItemClick(null, p, p);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Backend.await(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent chart = shadowOf(m).getNextStartedActivity();
        // The trainhistory request names the chosen trains joined by commas, each followed by one,
        // trailing comma included.
        assertEquals(trains.get(1).getNo() + "," + trains.get(2).getNo() + ",", last("trainhistory").getString("trainno"));
        CHartMultipleActivity c = Robolectric.buildActivity(CHartMultipleActivity.class, chart).setup().get();
        assertEquals(2, ((RecyclerView) c.findViewById(R.id.recycler_pie)).getAdapter().getItemCount());
        LineChart line = c.findViewById(R.id.chart1);
        List<List<ChartItem>> history = (List<List<ChartItem>>) chart.getSerializableExtra("history");
        Field x = Entry.class.getDeclaredField("x");
        x.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            // Tdate holds seconds, so it is multiplied by 1000 before formatting; the axis label
            // of each series' first point must match that day in dd MMM form.
            String first = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date(Long.parseLong(history.get(i).get(0).getTdate()) * 1000));
            assertEquals(first, line.getXAxis().getValueFormatter().getFormattedValue(x.getFloat(line.getData().getDataSetByIndex(i).getValues().get(0)), line.getXAxis()));
        }
    }
}
