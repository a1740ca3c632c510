/*
 * Builds the JSON requests for train lookups (trains between stations, schedule, train details,
 * fare, cached and live availability, availability calendar) and sends each one through send. send
 * wraps the request under "subdata", encrypts it with MCrypt and posts it as the "maindata"
 * parameter. The reply's "returndata" is decrypted and parsed, then handed to an Answer, and each
 * public method turns that Answer into calls on its own callback. One instance is shared through
 * getInstance, so its url, including the timestamp query parameter, is fixed once for the life of
 * that instance. Any HTTP failure, and any exception while handling a reply, goes to
 * Answer.failure.
 */
package in.runningstatus.Web;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.runningstatus.Fragments.AvInfoFragment;
import in.runningstatus.Fragments.TrainAvCalFragment;
import in.runningstatus.Fragments.TrainInfoFragment;
import in.runningstatus.Web.Map.TrainVoMapper;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.pojo.TrClass;
import in.runningstatus.pojo.TrainAv;
import in.runningstatus.utils.MCrypt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainClient {

    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static TrainClient uniqInstance;
    /**
     * Evaluated once, when the instance is constructed, so the "_" timestamp stays the same for
     * every request the instance sends; it is not renewed per call.
     */
    private String url = UserClient.base() + "stv3.php?_=" + System.currentTimeMillis();

    // private constructor.
    private TrainClient() {
    }

    /**
     * synchronized so two threads calling it for the first time at once cannot each create an
     * instance.
     */
    public static synchronized TrainClient getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new TrainClient();
        }
        return uniqInstance;
    }

    // receives the decrypted answer, or a failure
    private interface Answer {
        /**
         * May throw. send catches any exception thrown here and calls failure instead, so a mapper
         * error on a malformed reply ends on the failure path.
         */
        void answer(JSONObject answer) throws Exception;

        /**
         * Called on HTTP failure and on any exception while decrypting, parsing or handling the
         * reply.
         */
        void failure();
    }

    // sends the request encrypted in "maindata" and hands the decrypted "returndata" on
    private void send(Context context, JSONObject req, final Answer answer) {
        // An exception before posting (JSON or encryption) is only printed. No request goes out
        // and the Answer is never called, so the caller's callback gets neither a result nor a
        // failure.
        try {
            JSONObject maindata = new JSONObject();
            maindata.put("subdata", req);
            final MCrypt crypt = new MCrypt();
            // The body is the ciphertext as lowercase hex, then ":" and MCrypt.iv, the iv needed
            // to decrypt it. For example, ciphertext bytes 0x0a 0xff give "0aff:" followed by the
            // 16 iv characters.
            String x = MCrypt.bytesToHex(crypt.encrypt(maindata.toString()));
            x += ":" + MCrypt.iv;
            RequestParams params = new RequestParams();
            params.add("maindata", x);
            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // The reply carries its own iv after the colon, and s[1] is passed to
                        // decrypt rather than MCrypt.iv. A reply without a colon throws
                        // ArrayIndexOutOfBoundsException here, which the catch below turns into
                        // failure.
                        String s[] = response.getString("returndata").split(":");
                        // trim strips the space padding that MCrypt adds to fill the last 16-byte
                        // block, so JSONObject parses only the JSON text.
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        answer.answer(new JSONObject(p));
                    } catch (Exception e) {
                        e.printStackTrace();
                        answer.failure();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Error reply with a text body.
                    answer.failure();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Error reply with a JSON body; it is handled the same way as the text-body
                    // case.
                    answer.failure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields shared by the enquiry-based requests. trainNo may be null (trainEnquiry passes null),
     * and org.json's put with a null value removes the key, so no "trainno" is sent in that case.
     */
    private JSONObject request(String request, Enquiry enquiry, String trainNo) throws JSONException {
        JSONObject req = new JSONObject();
        req.put("request", request);
        req.put("trainno", trainNo);
        req.put("fcode", enquiry.getFcode());
        req.put("tcode", enquiry.getTcode());
        req.put("class", enquiry.get_class());
        req.put("quota", enquiry.getQuota());
        req.put("date", enquiry.getDate_());
        return req;
    }

    // availability rows by date, one TrClass per class in classes
    private ArrayList<TrainAv> avDays(JSONObject answer, ArrayList<TrClass> classes) throws JSONException {
        // Returns one TrainAv per entry of "avcal", in reply order.
        ArrayList<TrainAv> list = new ArrayList<>();
        // A reply without "avcal" throws JSONException, which send turns into failure.
        JSONArray days = answer.getJSONArray("avcal");
        for (int i = 0; i < days.length(); i++) {
            TrainAv trainAv = new TrainAv();
            trainAv.date = days.getJSONObject(i).getString("date");
            trainAv.trClasses = new ArrayList<>();
            JSONObject av = days.getJSONObject(i).getJSONObject("av");
            // Class order follows the classes list, not the reply, so each day's trClasses line up
            // column by column with the header row. A class name missing from that day's "av"
            // throws.
            for (TrClass cls : classes) {
                TrClass trClass = new TrClass();
                trClass.clsName = cls.clsName;
                // Each class entry is an array: index 0 holds the full availability text, index 1
                // the short form.
                trClass.clsAv = av.getJSONArray(cls.clsName).getString(0);
                trClass.clsAvshort = av.getJSONArray(cls.clsName).getString(1);
                trainAv.trClasses.add(trClass);
            }
            list.add(trainAv);
        }
        return list;
    }

    /**
     * Calendar requests carry a start and end date instead of the enquiry fields.
     */
    private JSONObject avCalRequest(String trainNo, String start, String end) throws JSONException {
        JSONObject req = new JSONObject();
        req.put("request", "avcalendar");
        req.put("trainno", trainNo);
        req.put("start", start);
        req.put("end", end);
        return req;
    }

    //trains between two stations
    public void trainEnquiry(Context context, Enquiry enquiry, final TrainCallback trainCallback) {
        try {
            // Passing a null train number means the request has no "trainno" key.
            send(context, request("trainbetween", enquiry, null), new Answer() {
                @Override
                public void answer(JSONObject answer) throws Exception {
                    ArrayList<AvTrain> trains = TrainVoMapper.getTrainList(answer);
                    // An empty result is reported through noTrainsAvail instead of passing an
                    // empty list.
                    if (trains.isEmpty()) trainCallback.noTrainsAvail();
                    else trainCallback.trainListCallback(trains);
                }

                @Override
                public void failure() {
                    // Every failure, whether a timeout or an unreadable reply, reaches the caller
                    // as sockTimeOut.
                    trainCallback.sockTimeOut();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //schedule of a train
    public void trainSchedule(Context context, String trainNo, final ScheduleCallbck scheduleCallbck) {
        try {
            JSONObject req = new JSONObject();
            req.put("request", "trainschedule");
            req.put("trainno", trainNo);
            send(context, req, new Answer() {
                @Override
                public void answer(JSONObject answer) {
                    // The decrypted reply goes straight to the mapper; a mapper exception ends on
                    // the failure path.
                    scheduleCallbck.schedule(new TrainVoMapper().getSchedule(answer));
                }

                @Override
                public void failure() {
                    scheduleCallbck.sockTimeOut();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //details of a train
    public void trainInfoCheck(Context context, final TrainInfoFragment.trainInfoCallback callback, AvTrain train) {
        try {
            JSONObject req = new JSONObject();
            req.put("request", "traininfo");
            req.put("trainno", train.trainNo);
            send(context, req, new Answer() {
                @Override
                public void answer(JSONObject answer) {
                    // The raw decrypted JSON is handed over for the fragment to read.
                    callback.jsonObject(answer);
                }

                @Override
                public void failure() {
                    callback.sockTimeOut();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //fare of the enquiry's train between its stations
    public void fareEnquiry(Context context, Enquiry enquiry, final FareCallback fareCallback) {
        try {
            // The train number comes from the enquiry itself rather than from an AvTrain.
            send(context, request("fareenquiry", enquiry, enquiry.getTno()), new Answer() {
                @Override
                public void answer(JSONObject answer) {
                    fareCallback.fareListCallback(answer);
                }

                @Override
                public void failure() {
                    fareCallback.sockTimeOut();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //availability last checked for the enquiry
    public void avCacheCheck(Context context, Enquiry enquiry, final AvInfoFragment.avCallback callback, AvTrain train) {
        try {
            send(context, request("avcache", enquiry, train.trainNo), new Answer() {
                @Override
                public void answer(JSONObject answer) throws Exception {
                    // The raw decrypted JSON is passed on unmapped.
                    callback.JsonObject(answer);
                }

                // On failure nothing reaches the callback for this request.
                @Override
                public void failure() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //live availability for the enquiry
    public void trainavCheck(Context context, Enquiry enquiry, final AvailabilityCallback callback, AvTrain train) {
        try {
            send(context, request("avcheck", enquiry, train.trainNo), new Answer() {
                @Override
                public void answer(JSONObject answer) {
                    // A reply with "error" is passed on as its text. Only a reply without that key
                    // is mapped to availability.
                    if (answer.has("error")) callback.trainError(answer.optString("error"));
                    else callback.trainAvCheckCallback(new TrainVoMapper().getavcheck(answer));
                }

                @Override
                public void failure() {
                    callback.sockTimeOut();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //availability by date; the first entry holds the class names
    public void trainavCal(Context context, String trainNo, String from, String to, final AvailabilityCallback callback) {
        try {
            send(context, avCalRequest(trainNo, from, to), new Answer() {
                @Override
                public void answer(JSONObject answer) throws Exception {
                    // The first element holds only the class names, with no date or availability,
                    // so readers of the list must start the days at index 1. For example, classes
                    // ["SL","3A"] with two days give a list of three: header, day 1, day 2, and
                    // each day lists SL then 3A.
                    TrainAv header = new TrainAv();
                    header.trClasses = new ArrayList<>();
                    JSONArray classes = answer.getJSONArray("classes");
                    for (int i = 0; i < classes.length(); i++) {
                        TrClass trClass = new TrClass();
                        trClass.clsName = classes.getString(i);
                        header.trClasses.add(trClass);
                    }
                    ArrayList<TrainAv> list = new ArrayList<>();
                    list.add(header);
                    // The header's own classes are passed so every day is read in the header's
                    // column order.
                    list.addAll(avDays(answer, header.trClasses));
                    callback.trainAVCal(list);
                }

                @Override
                public void failure() {
                    callback.sockTimeOut();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //one more week of the calendar for the same classes
    public void trainavCalUpdate(Context context, String trainNo, String start, String end, final TrainAvCalFragment fragment, final ArrayList<TrClass> classes) {
        try {
            send(context, avCalRequest(trainNo, start, end), new Answer() {
                @Override
                public void answer(JSONObject answer) throws Exception {
                    // Reuses the classes from the first calendar load, so the new rows match the
                    // header the fragment already shows; no header element is added.
                    ArrayList<TrainAv> list = avDays(answer, classes);
                    // An empty range and a failed request both end in notAv.
                    if (list.isEmpty()) fragment.notAv();
                    else fragment.update(list);
                }

                @Override
                public void failure() {
                    fragment.notAv();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
