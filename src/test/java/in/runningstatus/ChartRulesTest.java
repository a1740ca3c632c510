/*
 * Checks how HalfPieChartActivity summarises a train's delay history: the median wording in
 * txt_train_history and the on-time and late values of the first pie data set. Each test builds
 * the activity from an intent that carries a fixed train, three stations and a chart list made
 * from delay strings. The expected values come out as one tenth per train: 1 early and 3 late give
 * 0.1 and 0.3. The last test also picks stations from the spinner, which sends requests to the
 * test server through Backend.
 */
package in.runningstatus;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import in.runningstatus.pojo.ChartItem;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.runningstatus.HalfPieChartActivity;

import static org.junit.Assert.assertEquals;

/** HalfPieChartActivity's median wording and on-time/late shares for a train's history. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {
    /**
     * Each delay string becomes one ChartItem dated today in English dd-MMM-yyyy form, so every
     * entry falls inside any recent-history window the activity applies.
     */
    static HalfPieChartActivity open(String... delays) {
        ArrayList<ChartItem> chart = new ArrayList<>();
        for (String d : delays) {
            ChartItem c = new ChartItem();
            c.setLatemins(d);
            c.setTMonth("01-Jan");
            c.setTdate(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()));
            chart.add(c);
        }
        Train_Info t = new Train_Info();
        t.setTrain_name("Howrah Rajdhani");
        t.setTrain_number("12301");
        // The stations array ends with New Delhi - NDLS, the station every expected median
        // sentence names.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HalfPieChartActivity.class)
                .putExtra("train_info", t).putExtra("stations", new String[]{"Howrah - HWH", "Kanpur - CNB", "New Delhi - NDLS"}).putExtra("chart", chart);
        return Robolectric.buildActivity(HalfPieChartActivity.class, i).setup().get();
    }

    /**
     * Entry keeps y in a private field, so it is read by reflection; index 0 is expected to hold
     * the on-time share and index 1 the late share, compared within 1e-4.
     */
    static void check(HalfPieChartActivity a, String text, float onTime, float late) throws Exception {
        assertEquals(text, ((TextView) a.findViewById(R.id.txt_train_history)).getText().toString());
        PieDataSet set = ((PieChart) a.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        Field y = Entry.class.getDeclaredField("y");
        y.setAccessible(true);
        assertEquals(onTime, y.getFloat(set.getValues().get(0)), 1e-4);
        assertEquals(late, y.getFloat(set.getValues().get(1)), 1e-4);
    }

    @Test
    public void evenCountAveragesMiddlePair() throws Exception {
        // Sorted, the delays are -5, 3, 10, 20; the middle pair 3 and 10 averages 6.5, which is
        // shown as 6m. One early train and three late ones give 0.1 and 0.3.
        check(open("20", "-5", "10", "3"), "On Average train arrives 6m late  at \nNew Delhi - NDLS", 0.1f, 0.3f);
    }

    @Test
    public void oddCountTakesMiddleAndZeroIsOnTime() throws Exception {
        // Sorted, the delays are -80, -75, 0, so the median is -75, shown as 1h 15m early; 0
        // counts as on time, so all three are on time: 0.3 and 0.
        check(open("-75", "0", "-80"), "On Average train arrives 1h 15m before its scheduled time  at \nNew Delhi - NDLS", 0.3f, 0f);
    }

    @Test
    public void stationNotYetReachedKeepsChartsAndLaterPicksStillAsk() throws Exception {
        Backend.start();
        HalfPieChartActivity a = open("20", "-5");
        // Selections made before onUserInteraction send no request, as trainsBetweenStations
        // shows, so this call must come first.
        a.onUserInteraction();
        Spinner stations = a.findViewById(R.id.spinner_stations);
        stations.setSelection(0);
        // The first station only gives a toast; the test then expects the original chart to stay
        // in place.
        Backend.await(() -> "No history for this station".equals(ShadowToast.getTextOfLatestToast()));
        stations.setSelection(1);
        Backend.await(() -> Backend.received("GetStationHistory").stream().anyMatch(q -> q.optString("station").equals("NDLS")));
        // The text still uses the two delays passed in, 20 and -5: 7.5 is shown as 7m, with one
        // train on time and one late.
        check(a, "On Average train arrives 7m late  at \nNew Delhi - NDLS", 0.1f, 0.1f);
    }
}
