/*
 * Feeds hand-built JSON into ResponseMapper and TrainVoMapper and checks the objects they return.
 * stn and info build a running-status response in which each station has arrived, departed or is
 * waiting as told. In that response the top-level and nested cancellation names differ, so a test
 * can tell which one a status branch reads. train builds one train-list entry with every field set
 * to "0" apart from those a test varies. The tests cover per-station status labels, coordinate
 * parsing, refreshing a Train_Info in place, history date formats, day filtering of train lists,
 * and schedule and availability parsing under a non-English default locale.
 */
package in.runningstatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import in.runningstatus.Web.Map.TrainVoMapper;
import in.runningstatus.Web.ResponseMapper;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.ChartItem;
import in.runningstatus.pojo.Stations;
import in.runningstatus.pojo.Train_Info;

import static org.junit.Assert.*;

/** Rules of ResponseMapper's status, refresh and history parsing and of TrainVoMapper's list, schedule and availability parsing. */
@RunWith(RobolectricTestRunner.class)
public class MappersTest {
    /**
     * One station entry. arr and dep tell whether the train has arrived and departed there, and
     * waiting sets updWaitngArr. Times are fixed at scheduled 10:00/10:05 and actual 10:05/10:10,
     * so labels such as ETA 10:05 and ETD 10:10 trace back to them.
     */
    static JSONObject stn(String code, boolean arr, boolean dep, boolean waiting) throws Exception {
        return new JSONObject().put("stnName", "N" + code).put("stnCode", code).put("actArrDate", "d").put("pfNo", 2)
                .put("schArrTime", "10:00").put("schDepTime", "10:05").put("stoppingStn", true).put("arr", arr).put("dep", dep)
                .put("distance", 9).put("delayArr", 5).put("updWaitngArr", waiting).put("updWaitngDep", false)
                .put("actArr", "10:05").put("actDep", "10:10");
    }

    /**
     * Nests the current-station block and the station list under key "0" and passes false as
     * getTrainInfo's second argument. Cancellation names start with in inside the nested block and
     * with top at the top level.
     */
    static Train_Info info(String status, JSONObject... stations) throws Exception {
        JSONObject z = new JSONObject().put("curStnName", "NB").put("curStn", "B").put("startDate", "s").put("lastUpdated", "l")
                .put("cncldFrmStn", "inA").put("cncldToStn", "inD").put("stations", new JSONArray(stations));
        return ResponseMapper.getTrainInfo(new JSONObject().put("status_code", status).put("trainno", "12301").put("fromname", "F")
                .put("toname", "T").put("trainname", "R").put("timestamp", "t").put("0", z).put("cancelled_from", "topA")
                .put("cancelled_to", "topD").put("rescheduledby", 150), false);
    }

    /**
     * Appends each station's status followed by a bar, so four stations give four bars.
     */
    static String statuses(Train_Info t) {
        StringBuilder b = new StringBuilder();
        for (Stations s : t.getS()) b.append(s.getStatus()).append('|');
        return b.toString();
    }

    @Test
    public void runningLabelsAndUpdatableStation() throws Exception {
        // A has departed, B has arrived and C and D are not reached; curStn is B.
        Train_Info t = info("Running", stn("A", true, true, false), stn("B", true, false, false), stn("C", false, false, false), stn("D", false, false, false));
        List<Stations> s = t.getS();
        assertEquals("Departed|Arrived|-|-|", statuses(t));
        // The current station is shown as its name, a dash and its code.
        assertEquals("NB - B", s.get(1).getStationName());
        // The first station reads Source for both scheduled and actual arrival, while its actual
        // departure keeps actDep.
        assertEquals("Source", s.get(0).getScharr());
        assertEquals("Source", s.get(0).getActarr());
        assertEquals("10:10", s.get(0).getActdept());
        // An unreached station shows ETA with actArr and, on a new line, ETD with actDep. The last
        // station swaps its departure for Destination but keeps its ETA.
        assertEquals("ETA 10:05", s.get(2).getActarr());
        assertEquals("\nETD 10:10", s.get(2).getActdept());
        assertEquals("Destination", s.get(3).getSchdept());
        assertEquals("Destination", s.get(3).getActdept());
        assertEquals("ETA 10:05", s.get(3).getActarr());
        // Only B, which has arrived but not departed and matches curStn, may be updated.
        for (int i = 0; i < 4; i++) assertEquals(i == 1, s.get(i).isCanUpdate());
    }

    @Test
    public void otherStatusBranches() throws Exception {
        // Under not_started no station gets a label, and B is not updatable even though it has
        // arrived, yet it still shows an ETA.
        Train_Info t = info("not_started", stn("A", false, false, false), stn("B", true, false, false), stn("D", false, false, false));
        assertEquals("-|-|-|", statuses(t));
        assertFalse(t.getS().get(1).isCanUpdate());
        assertEquals("ETA 10:05", t.getS().get(1).getActarr());

        // The empty second entry is dropped, so three stations remain. The last one, arrived only,
        // reads Arrived.
        t = info("reached", stn("A", true, true, false), new JSONObject(), stn("B", true, true, false), stn("D", true, false, false));
        assertEquals("Departed|Departed|Arrived|", statuses(t));
        // A passed station shows its bare actual arrival time instead of an ETA.
        assertEquals("10:05", t.getS().get(1).getActarr());
        assertEquals("Destination", t.getS().get(2).getActdept());

        // Status matching ignores case: CANCELLED is stored as cancelled. A full cancellation
        // takes its from and to names from the nested block, while partcancelled below takes the
        // top-level ones. Stations show - for both times.
        t = info("CANCELLED", stn("A", false, false, false), stn("B", false, false, false), stn("D", false, false, false));
        assertEquals("cancelled", t.getStatus_code());
        assertTrue(t.isCancelled());
        assertEquals("inA", t.getCancelledFrom());
        assertEquals("inD", t.getCancelledTO());
        assertEquals("-", t.getS().get(1).getActarr());
        assertEquals("-", t.getS().get(1).getActdept());

        // rescheduledby comes out as 150. C, not reached, gets -- and D gets - even though its arr
        // flag is set; C still shows an ETA.
        t = info("rescheduled", stn("A", true, true, false), stn("B", true, false, false), stn("C", false, false, false), stn("D", true, false, false));
        assertEquals(150, t.getReshuduleBy());
        assertEquals("Departed|Arrived|--|-|", statuses(t));
        assertEquals("ETA 10:05", t.getS().get(2).getActarr());

        // Under partcancelled, the station with updWaitngArr set reads Waiting for Update and the
        // station after it has an empty status.
        t = info("partcancelled", stn("A", true, true, false), stn("B", true, false, false), stn("C", false, false, true), stn("D", false, false, false));
        assertTrue(t.isCancelled());
        assertEquals("topA", t.getCancelledFrom());
        assertEquals("topD", t.getCancelledTO());
        assertEquals("Departed|Arrived|Waiting for Update||", statuses(t));
    }

    @Test
    public void emptyCoordinatesAreSkipped() throws Exception {
        // Coordinates arrive as strings. The first station's empty lat and lng come out as 0
        // instead of failing, and the second station's values parse as doubles. Unlike info(),
        // this call passes true with an empty fullroute array.
        JSONObject z = new JSONObject().put("curStnName", "NB").put("curStn", "B").put("startDate", "s").put("lastUpdated", "l")
                .put("stations", new JSONArray().put(stn("A", true, true, false).put("hindiname", "a").put("lat", "").put("lng", ""))
                        .put(stn("B", true, false, false).put("hindiname", "b").put("lat", "28.6").put("lng", "77.2")));
        Train_Info t = ResponseMapper.getTrainInfo(new JSONObject().put("status_code", "running").put("trainno", "12301").put("fromname", "F")
                .put("toname", "T").put("trainname", "R").put("timestamp", "t").put("fullroute", new JSONArray()).put("0", z), true);
        assertEquals(2, t.getS().size());
        assertEquals(0, t.getS().get(0).getLattitude(), 0);
        assertEquals(77.2, t.getS().get(1).getLongitude(), 0);
    }

    @Test
    public void refreshReplacesStationsByCode() throws Exception {
        // The refresh keys stations by code in an object rather than an array. B and D replace the
        // entries with those codes, X matches no station and is not added, and A, absent from the
        // refresh, stays the same object.
        Train_Info t = info("running", stn("A", true, true, false), stn("B", false, false, false), stn("D", false, false, false));
        Stations a = t.getS().get(0);
        JSONObject z = new JSONObject().put("curStnName", "ND").put("curStn", "D").put("startDate", "s2")
                .put("stations", new JSONObject().put("B", stn("B", true, true, false)).put("D", stn("D", true, false, false)).put("X", stn("X", true, true, false)));
        Train_Info r = ResponseMapper.getrefresh(t, new JSONObject().put("status_code", "reached").put("0", z));
        // getrefresh updates the Train_Info it is given and returns that same instance.
        assertSame(t, r);
        assertSame(a, r.getS().get(0));
        assertEquals(3, r.getS().size());
        assertEquals("Departed|Departed|Arrived|", statuses(r));
        // D has now arrived and, being curStn, is updatable; B has departed and is not.
        assertEquals("10:05", r.getS().get(2).getActarr());
        assertTrue(r.getS().get(2).isCanUpdate());
        assertFalse(r.getS().get(1).isCanUpdate());
        // The status code and the current station code are both taken from the refresh response.
        assertEquals("reached", r.getStatus_code());
        assertEquals("D", r.getCurrStnCode());
    }

    @Test
    public void historyDates() throws Exception {
        long noon = 1700049600L; // 15 Nov 2023 12:00 UTC
        // date and reachtime are epoch seconds a day apart, and latemins stays a string.
        JSONObject run = new JSONObject().put("date", noon).put("reachtime", noon + 86400).put("latemins", "-7");
        ChartItem c = ResponseMapper.getHistory(new JSONArray().put(run)).get(0);
        // date becomes dd-MMM-yyyy and dd-MMM, and reachtime becomes dd MMM yy. Noon UTC keeps the
        // same day in zones within twelve hours of UTC.
        assertEquals("15-Nov-2023", c.getTdate());
        assertEquals("15-Nov", c.getTMonth());
        assertEquals("16 Nov 23", c.getReachtime());
        assertEquals("-7", c.getLatemins());

        JSONObject multi = new JSONObject().put("12301", new JSONArray().put(run)).put("12951", new JSONArray().put(run).put(run));
        // Trains are taken in the order of the comma list. 99999 has no entry and adds no list, so
        // two lists remain and the second holds two runs. Here the date stays the raw epoch value
        // rather than a formatted one.
        ArrayList<ArrayList<ChartItem>> m = ResponseMapper.getHistoryMultiple(multi, "12301,99999,12951");
        assertEquals(2, m.size());
        assertEquals(2, m.get(1).size());
        assertEquals(String.valueOf(noon), m.get(0).get(0).getTdate());

        // Station history reads a yyyy-MM-dd date and gives dd MMM yy and dd-MMM; a date in
        // another shape throws ParseException.
        c = ResponseMapper.getStationHistory(new JSONArray().put(new JSONObject().put("d", "2023-11-15").put("m", "12"))).get(0);
        assertEquals("15 Nov 23", c.getTdate());
        assertEquals("15-Nov", c.getTMonth());
        assertEquals("12", c.getLatemins());
        assertThrows(ParseException.class, () -> ResponseMapper.getStationHistory(new JSONArray().put(new JSONObject().put("d", "Nov 2023").put("m", "1"))));
    }

    /**
     * Every field is "0" except type Shatabdi, the date range, stops, the given ttype and mon.
     */
    static JSONObject train(String no, String mon, String ttype) throws Exception {
        JSONObject o = new JSONObject().put("trainno", no).put("ttype", ttype).put("type", "Shatabdi").put("fromdate", "01-01").put("todate", "31-12").put("stops", 3);
        for (String k : new String[]{"trainname", "arrival", "departure", "pantry", "fromcode", "lastupdated", "tocode", "namepretty",
                "traveltime", "status", "avparam", "1A", "2A", "3A", "SL", "CC", "2S", "3E", "FC", "tue", "wed", "thr", "fri", "sat", "sun"})
            o.put(k, "0");
        return o.put("mon", mon);
    }

    @Test
    public void trainListBySelectedDay() throws Exception {
        JSONArray a = new JSONArray().put(train("12301", "0", "Rajdhani")).put(train("12002", "1", "")).put(train("12951", "0", "Rajdhani"));
        // With selected_day mon, only 12002, whose mon is "1", remains. Its empty ttype falls back
        // to type, and its todate is carried over.
        ArrayList<AvTrain> l = TrainVoMapper.getTrainList(new JSONObject().put("selected_day", "mon").put("trains", a));
        assertEquals(1, l.size());
        assertEquals("12002", l.get(0).trainNo);
        assertEquals("Shatabdi", l.get(0).tType);
        assertEquals("31-12", l.get(0).todate);

        // With tue selected, all three trains stay in input order even though every tue field is
        // "0". A non-empty ttype is kept as it is, and fromdate comes out null.
        l = TrainVoMapper.getTrainList(new JSONObject().put("selected_day", "tue").put("trains", a));
        assertEquals(3, l.size());
        assertEquals("12951", l.get(2).trainNo);
        assertEquals("Rajdhani", l.get(0).tType);
        assertNull(l.get(0).fromdate);
    }

    @Test
    public void scheduleAndAvailability() throws Exception {
        // The input key thr comes out as thu, and traintype sets tType.
        JSONObject ti = train("12301", "1", "").put("traintype", "Raj").put("speed", "80").put("name", "Howrah Rajdhani")
                .put("catering", "1").put("ecatering", "0").put("thr", "1");
        JSONArray st = new JSONArray();
        for (String code : new String[]{"HWH", "NDLS"}) st.put(new JSONObject().put("arrival", "a").put("dayno", "1").put("departure", "d")
                .put("distance", "0").put("stname", "S").put("sno", "1").put("routeno", "1").put("haltmins", "0").put("stcode", code));
        TrainVoMapper.TrainSchWrap w = new TrainVoMapper().getSchedule(new JSONObject().put("stations", st).put("traininfo", ti));
        assertEquals("NDLS", w.getTrainsch().get(1).getStcode());
        assertEquals("Raj", w.getTrainInfo().tType);
        assertEquals("1", w.getTrainInfo().thu);
        // With a traininfo holding only trainno, the train info is still filled, while the
        // schedule list is empty despite the two stations given.
        w = new TrainVoMapper().getSchedule(new JSONObject().put("stations", st).put("traininfo", new JSONObject().put("trainno", "12301")));
        assertEquals("12301", w.getTrainInfo().trainNo);
        assertTrue(w.getTrainsch().isEmpty());

        // The date 07 Jan, 2025 is shortened to 07-Jan, and the class status strings pass through
        // unchanged.
        JSONObject av = new JSONObject().put("class1", "3A").put("c1s", "AVAILABLE-12").put("class2", "2A").put("c2s", "WL 3").put("date", "07 Jan, 2025");
        TrainVoMapper.TrainAvCheck c = new TrainVoMapper().getavcheck(new JSONObject().put("av", new JSONArray().put(av)));
        assertEquals("07-Jan", c.getTrainAvs().get(0).date);
        assertEquals("WL 3", c.getTrainAvs().get(0).status2);
        // Parsing again under a French default locale shows the result does not depend on the
        // default locale. finally restores the locale for later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("WL 3", new TrainVoMapper().getavcheck(new JSONObject().put("av", new JSONArray().put(av))).getTrainAvs().get(0).status2);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
