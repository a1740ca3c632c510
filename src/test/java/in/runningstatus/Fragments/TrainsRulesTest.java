/*
 * Drives the Trains search fragment and the rail enquiry results screen under Robolectric, and
 * checks the requests they send to Backend. Both tests find an outgoing request through last and
 * sent. These scan the requests Backend has recorded under trainbetween and match one field value,
 * so each assertion picks its request by the date it carried rather than by arrival order. The
 * first test sets a date and quota before clicking search. The second builds the results screen
 * from an Intent holding an Enquiry and three trains, filters the list, then asks again for
 * another date.
 */
package in.runningstatus.Fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import in.runningstatus.Backend;
import in.runningstatus.MainActivityNew;
import in.runningstatus.R;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.runningstatus.RailEnquiryResultsActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Date and quota handling of the Trains tab, the results list filter and its date re-query. */
@RunWith(RobolectricTestRunner.class)
public class TrainsRulesTest {
    /**
     * Starts Backend, then returns the main activity that Backend hands back through accepted().
     */
    static MainActivityNew main() {
        Backend.start();
        return Backend.accepted();
    }

    /**
     * Polls through Backend.await until last finds a match, then runs the same lookup again to
     * return it.
     */
    static JSONObject sent(String key, String value) {
        Backend.await(() -> last(key, value) != null);
        return last(key, value);
    }

    static JSONObject last(String key, String value) {
        // Uses value.equals, so a request without the key yields optString's empty string and is
        // skipped for any non-empty value; the first match in the list's order is returned.
        for (JSONObject r : Backend.received("trainbetween")) if (value.equals(r.optString(key))) return r;
        return null;
    }

    @Test
    public void trainsTabDateAndQuota() {
        MainActivityNew a = main();
        TrEnqBetStaionFragment f = a.getTrEnqBetStaionFragment();
        TextView date = f.getView().findViewById(R.id.textview_enq_date);
        // The date field opens on today's date in dd-MMM-yyyy form with English month names.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()), date.getText().toString());
        // The month is zero-based as in DatePickerDialog callbacks, so month 0 with day 7 shows as
        // 07-Jan-2030.
        f.onDateSet(null, 2030, 0, 7);
        assertEquals("07-Jan-2030", date.getText().toString());

        Spinner quota = f.getView().findViewById(R.id.spinner_class);
        // Selecting quota position 1 makes the request carry quota CK, as asserted below.
        quota.getOnItemSelectedListener().onItemSelected(quota, null, 1, 1);
        ((TextView) f.getView().findViewById(R.id.editText_from)).setText("Bhopal - BPL");
        ((TextView) f.getView().findViewById(R.id.editText_to)).setText("New Delhi - NDLS");
        // The station fields hold "Name - CODE" text, and the request carries only the codes, BPL
        // and NDLS.
        f.getView().findViewById(R.id.btn_train_search).performClick();
        // Matching on the chosen date keeps an earlier request with another date from being
        // picked.
        JSONObject r = sent("date", "07-Jan-2030");
        assertEquals("CK", r.optString("quota"));
        assertEquals("BPL", r.optString("fcode"));
        assertEquals("NDLS", r.optString("tcode"));
    }

    /**
     * Sets every public String field of AvTrain to "0" by reflection so none is left null. It then
     * blanks tType and sets the number, name and pretty name.
     */
    static AvTrain train(String no, String name, String pretty) throws Exception {
        AvTrain t = new AvTrain();
        for (Field f : AvTrain.class.getFields()) if (f.getType() == String.class) f.set(t, "0");
        t.tType = "";
        t.trainNo = no;
        t.trainName = name;
        t.namePretty = pretty;
        return t;
    }

    @Test
    public void resultsFilterAndDate() throws Exception {
        Backend.start();
        Enquiry e = new Enquiry();
        e.setFcode("BPL");
        e.setTcode("NDLS");
        e.setFrom_stn_name("Bhopal");
        e.setTo_stn_name("New Delhi");
        e.setDate_("09-Jan-2030");
        ArrayList<AvTrain> trains = new ArrayList<>();
        trains.add(train("12721", "Dakshin Express", "DAKSHIN EXP"));
        trains.add(train("12437", "Secunderabad Rajdhani", ""));
        trains.add(train("12002", "BPL SHTBDI", "Bhopal Shatabdi"));
        trains.get(1).tType = "Mail"; // a type with no colour of its own
        trains.get(2).tType = "temp";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RailEnquiryResultsActivity.class)
                .putExtra("enq", e).putParcelableArrayListExtra("trains", trains);
        // setup() takes the activity through create, start and resume, so the list and its adapter
        // exist before filtering.
        RailEnquiryResultsActivity a = Robolectric.buildActivity(RailEnquiryResultsActivity.class, i).setup().get();
        RecyclerView.Adapter<?> list = ((RecyclerView) a.findViewById(R.id.list_trains)).getAdapter();

        // Matching ignores case. RAJ hits only 12437 by name, shatabdi hits 12002 through its
        // pretty name, and 002 hits it through the number. The query ( yields an empty list rather
        // than an error, and an empty query brings back all three.
        a.onQueryTextChange("RAJ");
        assertEquals(1, list.getItemCount());
        a.onQueryTextChange("shatabdi");
        assertEquals(1, list.getItemCount());
        a.onQueryTextChange("002");
        assertEquals(1, list.getItemCount());
        a.onQueryTextChange("(");
        assertEquals(0, list.getItemCount());
        a.onQueryTextChange("");
        assertEquals(3, list.getItemCount());
        // Filtering to 12002 and then to 12437 makes the first row's view be bound twice. Idling
        // 100 ms after each query lets each filter result post and lay out.
        RecyclerView rv = a.findViewById(R.id.list_trains);
        for (String q : new String[]{"shatabdi", "RAJ"}) { // 12437 takes the green card of 12002
            a.onQueryTextChange(q);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The assertion packs three things: the name text, whether the card background is a plain
        // ColorDrawable, and whether the name uses the superfast colour. Mail gives false for
        // both, so nothing carries over from the row shown before.
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        TextView name = card.findViewById(R.id.txt_tr_item_trname);
        assertEquals("Secunderabad Rajdhani -12437|false|false", name.getText() + "|" + (card.getBackground() instanceof ColorDrawable)
                + "|" + (name.getCurrentTextColor() == ContextCompat.getColor(a, R.color.superfast)));
        a.onQueryTextChange("");

        // Picking 10 Jan updates the toolbar date button and sends a new trainbetween request that
        // keeps the enquiry's from code.
        a.onDateSet(null, 2030, 0, 10);
        assertEquals("10-Jan-2030", ((Button) a.findViewById(R.id.results_toolbar_btn_date)).getText().toString());
        assertEquals("BPL", sent("date", "10-Jan-2030").optString("fcode"));
    }
}
