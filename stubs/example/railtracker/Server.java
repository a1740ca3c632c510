// Stand-in for the app's backend (railtracker.example/andapp/), not the real service: a small HTTP
// server on 127.0.0.1 that computes every answer from the files in data/ and keeps what it received.
package example.railtracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import in.runningstatus.utils.MCrypt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {
    /** Requests received, in order: the decrypted subdata, or the parameters of a platform save or version check. */
    public static final List<JSONObject> REQUESTS = Collections.synchronizedList(new ArrayList<JSONObject>());
    static final Map<String, String[]> STATIONS = new LinkedHashMap<>(), CLASSES = new LinkedHashMap<>();
    static final Map<String, Train> TRAINS = new LinkedHashMap<>();
    static final List<String[]> EVENTS = new ArrayList<>(), BOOKINGS = new ArrayList<>();
    static final Map<String, Integer> PLATFORMS = new HashMap<>();
    static final Map<String, JSONArray> AV_CACHE = new HashMap<>();
    static final Set<String> NOTIFICATIONS = new HashSet<>();
    static final String[] DAYS = {"mon", "tue", "wed", "thr", "fri", "sat", "sun"};
    static final String[] DATES = {"dd MMM yyyy", "dd-MMM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "ddMMMyyyy"};
    static String version;
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    /** Starts the server once (port 0: any free port) and returns its base address, http://127.0.0.1:port/andapp/. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            load();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/andapp/", Server::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/andapp/";
    }

    static List<String[]> read(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Server.class.getResourceAsStream("data/" + file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; )
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|"));
        }
        return rows;
    }

    static void load() throws IOException {
        for (String[] r : read("stations.txt")) STATIONS.put(r[0], r);
        for (String[] r : read("classes.txt")) CLASSES.put(r[0], r);
        Train train = null;
        for (String[] r : read("trains.txt")) {
            if (r[0].equals("T")) TRAINS.put(r[1], train = new Train(r));
            else train.stops.add(new Stop(r));
        }
        for (String[] r : read("runs.txt")) {
            if (r[0].equals("event")) EVENTS.add(r);
            else TRAINS.get(r[1]).delays.add(Arrays.stream(r[2].split(",")).mapToInt(Integer::parseInt).toArray());
        }
        BOOKINGS.addAll(read("bookings.txt"));
        version = read("version.txt").get(0)[0];
    }

    static class Stop {
        final String code;
        final int arr, dep, day, km, pf; // arr, dep: minutes after midnight of the start date

        Stop(String[] r) {
            code = r[1];
            day = Integer.parseInt(r[4]);
            arr = (day - 1) * 1440 + minutes(r[2]);
            dep = arr + Math.floorMod(minutes(r[3]) - minutes(r[2]), 1440);
            km = Integer.parseInt(r[5]);
            pf = Integer.parseInt(r[6]);
        }
    }

    static class Train {
        final String[] row; // T|number|name|short name|type|days|zone|amenities|rake|classes
        final List<Stop> stops = new ArrayList<>();
        final List<int[]> delays = new ArrayList<>();
        final Map<String, Integer> seats = new LinkedHashMap<>();

        Train(String[] r) {
            row = r;
            for (String c : r[9].split(",")) seats.put(c.split(":")[0], Integer.valueOf(c.split(":")[1]));
        }

        boolean runs(LocalDate d) {
            return row[5].charAt(d.getDayOfWeek().getValue() - 1) == '1';
        }

        int index(String code) {
            for (int i = 0; i < stops.size(); i++) if (stops.get(i).code.equals(code)) return i;
            return -1;
        }

        boolean halts(int i) {
            return i == 0 || i == stops.size() - 1 || stops.get(i).dep > stops.get(i).arr;
        }
    }

    /** One run of a train, starting on a date: its recorded delays, its event if any, and where it is now. */
    static class Run {
        final Train t;
        final LocalDate date;
        final long base, now = System.currentTimeMillis() / 60000; // epoch minutes
        final int[] delay;
        String[] event;
        final int shift, end; // minutes rescheduled; last station served

        Run(Train t, LocalDate date) {
            this.t = t;
            this.date = date;
            base = date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() / 60;
            for (String[] e : EVENTS)
                if (e[1].equals(t.row[1]) && LocalDate.now().plusDays(Integer.parseInt(e[2])).equals(date)) event = e;
            shift = is("rescheduled") ? Integer.parseInt(event[4]) : 0;
            delay = t.delays.get((int) Math.floorMod(date.toEpochDay(), t.delays.size())).clone();
            for (int i = 0; i < delay.length; i++) delay[i] += shift;
            end = is("cancelled") ? -1 : is("partcancelled") ? t.index(event[4]) : t.stops.size() - 1;
        }

        boolean is(String kind) {
            return event != null && event[3].equals(kind);
        }

        long arr(int i) {
            return base + t.stops.get(i).arr + delay[i];
        }

        long dep(int i) {
            return base + t.stops.get(i).dep + delay[i];
        }

        boolean arrived(int i) {
            return i <= end && arr(i) <= now;
        }

        boolean departed(int i) {
            return i < end ? dep(i) <= now : arrived(i);
        }

        int cur() {
            int c = -1;
            for (int i = 0; i < t.stops.size(); i++) if (arrived(i)) c = i;
            return c;
        }

        String status() {
            if (event != null) return event[3];
            if (!departed(0)) return "not_started";
            return arrived(t.stops.size() - 1) ? "reached" : "running";
        }

        // a station as the status answers give it; times not yet reached are expected ones, from the last known delay
        JSONObject station(int i, int c) throws JSONException {
            Stop s = t.stops.get(i);
            String[] st = STATIONS.get(s.code);
            int known = c >= 0 ? delay[c] : shift;
            boolean a = arrived(i), d = departed(i), gone = i > end;
            long eta = a ? arr(i) : base + s.arr + known, etd = a ? dep(i) : base + s.dep + known;
            Integer pf = PLATFORMS.get(t.row[1] + "|" + date + "|" + s.code);
            return new JSONObject().put("stnName", st[1]).put("stnCode", s.code).put("hindiname", st[1])
                    .put("lat", st[2]).put("lng", st[3]).put("pfNo", pf != null ? pf : s.pf)
                    .put("schArrTime", time(base + s.arr, "HH:mm")).put("schDepTime", time(base + s.dep, "HH:mm"))
                    .put("stoppingStn", t.halts(i)).put("arr", a).put("dep", d).put("distance", s.km)
                    .put("delayArr", a ? delay[i] : known).put("updWaitngArr", !a && !gone && eta <= now).put("updWaitngDep", false)
                    .put("actArr", gone ? "-" : time(eta, "HH:mm")).put("actDep", gone ? "-" : time(etd, "HH:mm"))
                    .put("actArrDate", gone ? "-" : time(eta, "dd MMM"));
        }
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    static String clock(int m) {
        return String.format(Locale.ENGLISH, "%02d:%02d", m / 60 % 24, m % 60);
    }

    static String time(long epochMinutes, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(Instant.ofEpochSecond(epochMinutes * 60).atZone(ZoneId.systemDefault()));
    }

    static String format(LocalDate d, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(d);
    }

    static LocalDate date(String s) {
        for (String f : DATES) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(f, Locale.ENGLISH));
            } catch (RuntimeException ignored) {
            }
        }
        throw new IllegalArgumentException("date " + s);
    }

    static String name(String code) {
        return STATIONS.get(code)[1];
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null)
            for (String p : s.split("&"))
                if (p.contains("=")) m.put(URLDecoder.decode(p.substring(0, p.indexOf('=')), "UTF-8"), URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
        return m;
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String body;
        int code = 200;
        try {
            if (ex.getRequestURI().getPath().endsWith("saveplatform.php")) {
                REQUESTS.add(new JSONObject(q).put("request", "saveplatform"));
                PLATFORMS.put(q.get("trainno") + "|" + date(q.get("startdate")) + "|" + q.get("station"), Integer.valueOf(q.get("platform")));
                body = envelope(new JSONObject().put("status", "saved"));
            } else if ("checkversion".equals(q.get("action"))) {
                REQUESTS.add(new JSONObject().put("request", "checkversion"));
                body = version;
            } else {
                String[] m = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("maindata").split(":");
                JSONObject req = new JSONObject(new String(new MCrypt().decrypt(m[0], m[1]), StandardCharsets.UTF_8).trim()).getJSONObject("subdata");
                REQUESTS.add(req);
                body = envelope(answer(req));
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static String envelope(Object answer) throws Exception {
        return new JSONObject().put("returndata", MCrypt.bytesToHex(new MCrypt().encrypt(answer.toString())) + ":" + MCrypt.iv).toString();
    }

    static Object answer(JSONObject q) throws Exception {
        String r = q.getString("request"), no = q.optString(q.has("t_n_o") ? "t_n_o" : "trainno");
        Train t = TRAINS.get(no);
        if (t == null && !r.matches("trainhistory|pnrcheck|sendfeedback|trainbetween")) {
            String msg = "No train " + no;
            return new JSONObject().put("status_code", "invalid").put("status", "error").put("errormsg", msg).put("error", msg);
        }
        switch (r) {
            case "getrunningstatus":
            case "getrunningstatusmap":
                return status(t, date(q.getString("d_a_t_e")), q.has("getintermediate"));
            case "refreshstatus": {
                JSONObject o = status(t, date(q.getString("d_a_t_e")), false), z = o.optJSONObject("0");
                if (z != null) {
                    JSONArray a = z.getJSONArray("stations");
                    JSONObject byCode = new JSONObject();
                    for (int i = Math.max(0, t.index(q.optString("secondlast"))); i < a.length(); i++)
                        byCode.put(t.stops.get(i).code, a.get(i));
                    z.put("stations", byCode);
                }
                return o;
            }
            case "getfullroute": {
                JSONArray a = new JSONArray();
                for (int i = 0; i < t.stops.size(); i++) {
                    Stop s = t.stops.get(i);
                    a.put(new JSONObject().put("name", name(s.code)).put("station", s.code).put("arrival", clock(s.arr))
                            .put("departure", clock(s.dep)).put("srcdistance", String.valueOf(s.km)).put("nostop", t.halts(i) ? "0" : "1"));
                }
                return new JSONObject().put("route", a);
            }
            case "trainhistory": {
                LocalDate from = date(q.getString("start")), to = date(q.getString("end"));
                if (!no.contains(",")) return history(t, from, to);
                JSONObject o = new JSONObject();
                for (String n : no.split(",")) if (TRAINS.containsKey(n)) o.put(n, history(TRAINS.get(n), from, to));
                return o;
            }
            case "GetStationHistory": {
                JSONArray a = new JSONArray();
                int i = t.index(q.getString("station"));
                for (LocalDate d = date(q.getString("startdt")); i >= 0 && !d.isAfter(date(q.getString("enddt"))); d = d.plusDays(1)) {
                    Run run = new Run(t, d);
                    if (t.runs(d) && run.arrived(i)) a.put(new JSONObject().put("d", d.toString()).put("m", run.delay[i]));
                }
                return a;
            }
            case "pnrcheck":
                return pnr(q.getString("p_n_r"));
            case "sendfeedback":
                return new JSONObject().put("status", "Thank you for your feedback");
            case "createnotification":
            case "cancelall":
                return notification(t, date(q.getString("d_a_t_e")), q.optString("station"), r.equals("cancelall"));
            case "trainbetween":
                return between(q.getString("fcode"), q.getString("tcode"), date(q.getString("date")));
            case "trainschedule": {
                JSONArray a = new JSONArray();
                for (int i = 0, n = t.stops.size(); i < n; i++) {
                    Stop s = t.stops.get(i);
                    if (t.halts(i))
                        a.put(new JSONObject().put("sno", String.valueOf(a.length() + 1)).put("stcode", s.code).put("stname", name(s.code))
                                .put("arrival", i == 0 ? "Source" : clock(s.arr)).put("departure", i == n - 1 ? "Destination" : clock(s.dep))
                                .put("haltmins", String.valueOf(s.dep - s.arr)).put("dayno", String.valueOf(s.day))
                                .put("distance", String.valueOf(s.km)).put("routeno", "1"));
                }
                return new JSONObject().put("traininfo", info(t)).put("stations", a);
            }
            case "traininfo":
                return new JSONObject().put("info", info(t));
            case "fareenquiry":
            case "avcache":
            case "avcheck":
                return enquiry(r, t, q);
            case "avcalendar": {
                JSONArray days = new JSONArray();
                for (LocalDate d = date(q.getString("start")); !d.isAfter(date(q.getString("end"))); d = d.plusDays(1)) {
                    if (!t.runs(d)) continue;
                    JSONObject av = new JSONObject();
                    for (String c : t.seats.keySet()) av.put(c, new JSONArray(Arrays.asList(availability(t, d, c, 0))));
                    days.put(new JSONObject().put("date", format(d, "dd-MMM")).put("av", av));
                }
                return new JSONObject().put("classes", new JSONArray(t.seats.keySet())).put("avcal", days);
            }
        }
        return new JSONObject().put("error", "Unknown request " + r);
    }

    static JSONObject status(Train t, LocalDate d, boolean map) throws JSONException {
        List<Stop> stops = t.stops;
        JSONObject o = new JSONObject().put("trainno", t.row[1]).put("trainname", t.row[2]).put("fromname", name(stops.get(0).code))
                .put("toname", name(stops.get(stops.size() - 1).code)).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (!t.runs(d)) return o.put("status_code", "not_running");
        Run run = new Run(t, d);
        int c = run.cur();
        String cur = stops.get(Math.max(c, 0)).code;
        JSONArray stations = new JSONArray(), route = new JSONArray();
        for (int i = 0; i < stops.size(); i++) {
            JSONObject s = run.station(i, c);
            stations.put(s);
            route.put(new JSONObject().put("st", s.get("stnName")).put("lat", s.get("lat")).put("lng", s.get("lng")));
        }
        JSONObject z = new JSONObject().put("curStn", cur).put("curStnName", name(cur)).put("startDate", format(d, "dd MMM yyyy"))
                .put("lastUpdated", time(c < 0 ? run.now : run.departed(c) ? run.dep(c) : run.arr(c), "dd MMM HH:mm")).put("stations", stations);
        if (run.is("cancelled")) z.put("cncldFrmStn", o.get("fromname")).put("cncldToStn", o.get("toname"));
        if (run.is("partcancelled")) o.put("cancelled_from", name(run.event[4])).put("cancelled_to", name(run.event[5]));
        if (run.is("rescheduled")) o.put("rescheduledby", run.shift);
        if (map) o.put("fullroute", route);
        return o.put("status_code", run.status()).put("0", z);
    }

    // runs started between the dates: when and with what delay each reached its latest station
    static JSONArray history(Train t, LocalDate from, LocalDate to) throws JSONException {
        JSONArray a = new JSONArray();
        for (LocalDate d = from; t != null && !d.isAfter(to); d = d.plusDays(1)) {
            Run run = new Run(t, d);
            int c = run.cur();
            if (t.runs(d) && c >= 0)
                a.put(new JSONObject().put("date", (run.base + t.stops.get(0).dep) * 60).put("reachtime", run.arr(c) * 60).put("latemins", run.delay[c]));
        }
        return a;
    }

    static int booked(Train t, LocalDate d, String cls, String before) {
        int n = 0;
        for (String[] b : BOOKINGS) {
            if (b[0].equals(before)) break;
            if (b[1].equals(t.row[1]) && b[3].equals(cls) && bookingDate(t, b).equals(d)) n += Integer.parseInt(b[7]);
        }
        return n;
    }

    static LocalDate bookingDate(Train t, String[] b) {
        LocalDate d = LocalDate.now().plusDays(Integer.parseInt(b[2]));
        while (!t.runs(d)) d = d.plusDays(1);
        return d;
    }

    // {text, status code} for one class of the run starting on d, boarding at stop i: seats less bookings
    static String[] availability(Train t, LocalDate d, String cls, int i) {
        Run run = new Run(t, d);
        long dep = run.base + t.stops.get(i).dep;
        if (run.is("cancelled")) return new String[]{"CANCELLED", "NA"};
        if (run.now >= dep) return new String[]{"DEPARTED", "TRAINDEPARTED"};
        if (run.now >= dep - 240) return new String[]{"CHART PREPARED", "CHARTINGDONE"};
        int left = t.seats.get(cls) - booked(t, d, cls, null);
        return left > 0 ? new String[]{"AVAILABLE " + left, "AV"} : new String[]{"GNWL " + (1 - left), "WL"};
    }

    // base fare, reservation charge, tatkal charge, total
    static int[] fare(String cls, int km, String quota) {
        String[] c = CLASSES.get(cls);
        int base = Math.round(km * Integer.parseInt(c[2]) / 100f), tatkal = Arrays.asList("TQ", "CK", "PT").contains(quota) ? base * 3 / 10 : 0;
        return new int[]{base, Integer.parseInt(c[3]), tatkal, base + Integer.parseInt(c[3]) + tatkal};
    }

    static JSONObject rakes(Train t) throws JSONException {
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : t.seats.entrySet()) {
            String[] c = CLASSES.get(e.getKey());
            for (int k = 1; k <= (e.getValue() + Integer.parseInt(c[4]) - 1) / Integer.parseInt(c[4]); k++) a.put(c[5] + k);
        }
        return new JSONObject().put("rakes", a).put("type", t.row[8]);
    }

    static JSONObject info(Train t) throws JSONException {
        Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
        JSONObject o = new JSONObject().put("trainno", t.row[1]).put("name", t.row[2]).put("namepretty", t.row[3]).put("namehindi", t.row[3])
                .put("traintype", t.row[4]).put("zone", t.row[6]).put("speed", String.valueOf(last.km * 60 / (last.arr - first.dep)))
                .put("pantry", t.row[7].substring(0, 1)).put("catering", t.row[7].substring(1, 2)).put("ecatering", t.row[7].substring(2))
                .put("racks", rakes(t)).put("lastupdated", format(LocalDate.now(), "dd-MM-yyyy"));
        for (String c : CLASSES.keySet()) o.put(c, t.seats.containsKey(c) ? "1" : "0");
        for (int k = 0; k < 7; k++) o.put(DAYS[k], t.row[5].substring(k, k + 1));
        return o;
    }

    static JSONObject between(String from, String to, LocalDate d) throws JSONException {
        JSONArray a = new JSONArray();
        for (Train t : TRAINS.values()) {
            int i = t.index(from), j = t.index(to);
            if (i < 0 || j <= i || !t.halts(i) || !t.halts(j)) continue;
            Stop f = t.stops.get(i), s = t.stops.get(j);
            LocalDate start = d.minusDays(f.day - 1);
            int stops = 0;
            for (int k = i + 1; k < j; k++) if (t.halts(k)) stops++;
            JSONObject o = new JSONObject().put("trainno", t.row[1]).put("trainname", t.row[2]).put("namepretty", t.row[3]).put("ttype", t.row[4])
                    .put("fromcode", from).put("tocode", to).put("arrival", clock(f.dep)).put("departure", clock(s.arr))
                    .put("traveltime", String.format(Locale.ENGLISH, "%02d:%02d", (s.arr - f.dep) / 60, (s.arr - f.dep) % 60))
                    .put("pantry", t.row[7].substring(0, 1)).put("lastupdated", format(LocalDate.now(), "dd-MM-yyyy"))
                    .put("status", t.runs(start) ? new Run(t, start).status() : "not_running").put("avparam", String.join(",", t.seats.keySet())).put("stops", stops);
            for (String c : CLASSES.keySet()) o.put(c, t.seats.containsKey(c) ? "1" : "0");
            // running days as seen at the boarding station
            for (int k = 0; k < 7; k++) o.put(DAYS[(k + f.day - 1) % 7], t.row[5].substring(k, k + 1));
            a.put(o);
        }
        return new JSONObject().put("selected_day", DAYS[d.getDayOfWeek().getValue() - 1]).put("trains", a);
    }

    // fare, cached availability and live availability for an enquiry
    static JSONObject enquiry(String r, Train t, JSONObject q) throws JSONException {
        String from = q.optString("fcode"), to = q.optString("tcode"), cls = q.optString("class"), quota = q.optString("quota");
        String key = t.row[1] + "|" + from + "|" + to + "|" + cls + "|" + quota + "|" + q.optString("date");
        int i = t.index(from), j = t.index(to);
        if (r.equals("avcache")) return new JSONObject().put("avcached", AV_CACHE.containsKey(key) ? AV_CACHE.get(key) : "null");
        if (i < 0 || j <= i) return new JSONObject().put("error", t.row[3] + " does not run from " + from + " to " + to);
        int km = t.stops.get(j).km - t.stops.get(i).km;
        if (r.equals("fareenquiry")) {
            String[] labels = {"Class", "Base Fare", "Reservation Charge", "Tatkal Charge", "Total Fare"};
            JSONObject fare = new JSONObject();
            for (int k = 0; k < labels.length; k++) {
                JSONArray row = new JSONArray();
                for (String c : t.seats.keySet()) row.put(k == 0 ? c : fare(c, km, quota)[k - 1]);
                fare.put(labels[k], row);
            }
            return new JSONObject().put("fare", fare).put("train", new JSONObject().put("traintype", t.row[4]).put("quota", quota)
                    .put("distance", km + " km").put("sourcestation", name(from)).put("destinationstation", name(to)));
        }
        if (!t.seats.containsKey(cls)) return new JSONObject().put("error", "Class " + cls + " is not available on " + t.row[3]);
        List<String> classes = new ArrayList<>(t.seats.keySet());
        String cls2 = classes.get((classes.indexOf(cls) + 1) % classes.size());
        int day = t.stops.get(i).day - 1;
        JSONArray av = new JSONArray(), cache = new JSONArray();
        LocalDate start = date(q.getString("date")).minusDays(day);
        for (LocalDate d = start; av.length() < 6 && d.isBefore(start.plusDays(60)); d = d.plusDays(1)) {
            if (!t.runs(d)) continue;
            String[] a1 = availability(t, d, cls, i), a2 = availability(t, d, cls2, i);
            av.put(new JSONObject().put("date", format(d.plusDays(day), "dd MMM, yyyy")).put("class1", a1[0]).put("c1s", a1[1])
                    .put("class2", a2[0]).put("c2s", a2[1]));
            cache.put(new JSONObject().put("date", d.plusDays(day).toString()).put("class", cls).put("availability", a1[0]).put("status", a1[1]));
        }
        AV_CACHE.put(key, cache);
        return new JSONObject().put("av", av).put("traininfo", info(t)).put("fromname", name(from)).put("toname", name(to))
                .put("quota", quota).put("class1", cls).put("class2", cls2);
    }

    static JSONObject pnr(String no) throws JSONException {
        for (String[] b : BOOKINGS) {
            if (!b[0].equals(no)) continue;
            Train t = TRAINS.get(b[1]);
            LocalDate d = bookingDate(t, b);
            Run run = new Run(t, d);
            Stop f = t.stops.get(t.index(b[4])), to = t.stops.get(t.index(b[5]));
            String[] c = CLASSES.get(b[3]), berths = c[6].split(",");
            int seats = t.seats.get(b[3]), cap = Integer.parseInt(c[4]), before = booked(t, d, b[3], no), n = Integer.parseInt(b[7]);
            JSONArray passengers = new JSONArray();
            for (int p = before + 1; p <= before + n; p++) {
                String coach = c[5] + ((p - 1) / cap + 1), berth = String.valueOf((p - 1) % cap + 1), type = berths[(p - 1) % cap % berths.length];
                String s = p <= seats ? "CNF/" + coach + "/" + berth + "/" + type : "WL/" + (p - seats);
                JSONObject o = new JSONObject().put("pstatus", s).put("cstatus", s);
                if (p <= seats) o.put("coach", coach).put("seat", berth).put("seattype", type);
                passengers.put(o);
            }
            return new JSONObject().put("pnr", no).put("trainno", b[1]).put("trainname", t.row[2]).put("trainnamepretty", t.row[3])
                    .put("trainnamehindi", t.row[3]).put("dateofjourney", format(d.plusDays(f.day - 1), "dd MMM, yyyy"))
                    .put("fromcode", b[4]).put("fromname", name(b[4])).put("tocode", b[5]).put("toname", name(b[5]))
                    .put("departure", clock(f.dep)).put("arrival", clock(to.arr)).put("classcode", b[3]).put("classname", c[1])
                    .put("quota", b[6]).put("noofpass", b[7]).put("totalfare", String.valueOf(n * fare(b[3], to.km - f.km, b[6])[3]))
                    .put("charting", run.now >= run.base + f.dep - 240 ? "CP" : "CNP")
                    .put("traincancelstatus", run.is("cancelled") ? "Train Cancelled" : run.is("partcancelled") ? "Partially Cancelled" : "")
                    .put("trainrakes", rakes(t)).put("status", passengers);
        }
        return new JSONObject().put("error", "PNR " + no + " is not valid");
    }

    static JSONObject notification(Train t, LocalDate d, String code, boolean cancel) throws JSONException {
        String key = t.row[1] + "|" + d + "|";
        JSONObject o = new JSONObject();
        if (cancel) {
            boolean removed = NOTIFICATIONS.removeIf(k -> k.startsWith(key));
            return removed ? o.put("status", "All notifications cancelled") : o.put("status", "error").put("errormsg", "No notification to cancel");
        }
        int i = t.index(code);
        if (i < 0) return o.put("status", "error").put("errormsg", t.row[3] + " does not stop at " + code);
        if (new Run(t, d).arrived(i)) return o.put("status", "error").put("errormsg", t.row[3] + " has already reached " + name(code));
        NOTIFICATIONS.add(key + code);
        return o.put("status", "You will be notified before " + t.row[3] + " reaches " + name(code));
    }
}
