/*
 * Runs the SQLite helpers against the bundled stations database: train and station search, recent
 * trains, recent enquiries, stored PNRs and the cached running status. Each test opens its helpers
 * on the Robolectric application context and checks both the queries and how repeated inserts of
 * the same key are merged or rejected. Expected rows and their order come from the bundled data.
 */
package in.runningstatus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.runningstatus.adapter.PnrHelper;
import in.runningstatus.adapter.StationsHelper;
import in.runningstatus.adapter.TestAdapter;
import in.runningstatus.adapter.TrainCache;
import in.runningstatus.adapter.data.RecentEnquiryHelper;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.pojo.Train;
import in.runningstatus.pojo.Train_Info;

import static org.junit.Assert.*;

/** Queries of the database helpers on the shipped stations_full, as App copies it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads one column from every row, then closes the cursor, so a cursor passed in here can't be
     * used again.
     */
    static List<String> col(Cursor c, String name) {
        List<String> out = new ArrayList<>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) out.add(c.getString(c.getColumnIndex(name)));
        c.close();
        return out;
    }

    @Test
    public void trainSearchAndRecentTrains() throws Exception {
        TestAdapter db = new TestAdapter(app).open();
        assertEquals(Arrays.asList("12301"), col(db.getTrainsList("123"), "number"));
        assertEquals(Arrays.asList("Howrah Rajdhani", "Mumbai Rajdhani", "Secunderabad Rajdhani"), col(db.getTrainsList("rajdhani"), "name"));
        assertEquals(Arrays.asList("12951"), col(db.getTrainsList("mumbai raj"), "number"));
        assertEquals("Dakshin Express", db.getTrainName("12721"));
        // A number with no exact match gives an empty string, not null.
        assertEquals("", db.getTrainName("1272"));

        db.insertRecent("12301", "01 Jan 2025");
        // The entry can carry the train name after its number; the list still reads the number
        // 12951 and the name Mumbai Rajdhani.
        db.insertRecent("12951 Mumbai Rajdhani", "02 Jan 2025");
        // 99999 is accepted on insert but is not listed later: the list holds 2 entries, not 3.
        db.insertRecent("99999", "02 Jan 2025");
        // A second insert for 12951 breaks a unique constraint, so repeat visits must use
        // updateRecent.
        assertThrows(SQLiteConstraintException.class, () -> db.insertRecent("12951", "03 Jan 2025"));
        db.updateRecent("12951 Mumbai Rajdhani", "04 Jan 2025");
        ArrayList<Train> recent = db.getrecentList();
        assertEquals(2, recent.size());
        // 12951 is expected first, carrying the date given to updateRecent, ahead of 12301 from
        // the earlier date.
        assertEquals("12951", recent.get(0).getNo());
        assertEquals("04 Jan 2025", recent.get(0).getDate());
        assertEquals("Mumbai Rajdhani", recent.get(0).getName());
        assertEquals("12301", recent.get(1).getNo());
    }

    @Test
    public void stationSearchAndRecentEnquiries() throws Exception {
        StationsHelper st = new StationsHelper(app).open();
        // A one-letter query gives BPL, BRC and BCT in this order, as the bundled rows yield them.
        assertEquals(Arrays.asList("BPL", "BRC", "BCT"), col(st.getStationsList("b"), "code"));
        assertEquals(Arrays.asList("NDLS"), col(st.getStationsList("new"), "code"));
        assertEquals("New Delhi - NDLS", st.getStation("NDLS"));
        // An unknown code comes back unchanged, not as null or an empty string.
        assertEquals("XYZ", st.getStation("XYZ"));

        RecentEnquiryHelper h = new RecentEnquiryHelper(app).open();
        h.insertEvent(enquiry("NDLS", "New Delhi", "BPL", "Bhopal", "01-Jan-2025", "GN"));
        h.insertEvent(enquiry("BPL", "Bhopal", "NDLS", "New Delhi", "02-Jan-2025", "GN"));
        // The two BPL to NDLS enquiries merge into one entry holding the latest date and quota, so
        // three inserts leave two entries.
        h.insertEvent(enquiry("BPL", "Bhopal", "NDLS", "New Delhi", "03-Jan-2025", "CK"));
        ArrayList<Object> list = h.getRecentEnquiryList();
        assertEquals(2, list.size());
        Enquiry top = (Enquiry) list.get(0);
        assertEquals("BPL", top.getFcode());
        assertEquals("03-Jan-2025", top.getDate_());
        assertEquals("CK", top.getQuota());
        ArrayList<String> stations = h.getStations();
        assertEquals(2, stations.size());
        // The station list is checked as a set, without duplicates, in the form "Name - CODE".
        assertTrue(stations.containsAll(Arrays.asList("Bhopal - BPL", "New Delhi - NDLS")));
    }

    static Enquiry enquiry(String f, String fn, String t, String tn, String date, String quota) {
        Enquiry e = new Enquiry();
        e.setFcode(f);
        e.setFrom_stn_name(fn);
        e.setTcode(t);
        e.setTo_stn_name(tn);
        e.setDate_(date);
        e.setQuota(quota);
        return e;
    }

    @Test
    public void pnrStoreAndTrainCache() throws Exception {
        PnrHelper p = new PnrHelper(app).open();
        Pnr a = new Pnr();
        a.setPnr("4521378960");
        a.setCharting("Chart Not Prepared");
        // Saving the same PNR twice keeps one row holding the latest charting value, CP.
        p.updatePnr(a);
        a.setCharting("CP");
        p.updatePnr(a);
        Pnr b = new Pnr();
        b.setPnr("2319874561");
        p.updatePnr(b);
        ArrayList<Pnr> list = p.getPnrList();
        assertEquals(2, list.size());
        assertEquals("CP", list.get(0).getCharting());
        // Removal goes by the PNR object; afterwards only the other number is left.
        p.remove(a);
        assertEquals("2319874561", p.getPnrList().get(0).getPnr());
        assertEquals(1, p.getPnrList().size());

        TrainCache c = new TrainCache(app).open();
        Train_Info t = MappersTest.info("running", MappersTest.stn("A", true, true, false), MappersTest.stn("B", false, false, false));
        c.insertCache(t);
        t.setStatus_code("reached");
        // A second insert for the same train replaces the stored copy, so the later read shows
        // reached.
        c.insertCache(t);
        Train_Info read = c.getTrainInfoObj("12301", "s");
        assertEquals("reached", read.getStatus_code());
        assertEquals("NB - B", read.getS().get(1).getStationName());
        // A different second argument finds no cached entry and returns null.
        assertNull(c.getTrainInfoObj("12301", "x"));
    }
}
