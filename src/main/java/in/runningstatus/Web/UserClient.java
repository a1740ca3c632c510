/*
 * Wraps the app's calls to a PHP backend. Each public method builds request data, posts it
 * asynchronously through HttpClient, and reports the decoded reply to a callback instead of
 * returning it. Most requests nest their fields under "subdata", encrypt that JSON with MCrypt,
 * hex-encode it, append ":" plus MCrypt.iv, and send it as the form field "maindata". Replies
 * carry a "returndata" string in the same cipher:iv shape; it is split, decrypted and parsed
 * before ResponseMapper or Gson turns it into app objects. The version check and platform save use
 * other endpoints with plain parameters. Results arrive later on handler callbacks, never by the
 * time a method returns.
 */
package in.runningstatus.Web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.pojo.Stations;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.utils.JsonUtil;
import in.runningstatus.utils.MCrypt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance. Its instance state is the fixed POST address and an MCrypt
 * that some response handlers read later.
 */
public class UserClient {

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static UserClient uniqInstance;
    /**
     * Main POST address. The millisecond timestamp is added once, when the singleton is built, so
     * each request sent through this field carries that same value rather than a fresh one.
     */
    private String url = base() + "stv3.php?_=" + System.currentTimeMillis();
    /**
     * Shared by getStatusmap, pnrStatus and sendFeddback. Each of those calls replaces it, and
     * their response handlers read whatever instance the field holds when the reply arrives, not
     * one captured at request time.
     */
    private MCrypt mcrypt;

    // backend base address; the system property railtracker.base overrides it
    static String base() {
        return System.getProperty("railtracker.base", "https://railtracker.example/andapp/");
    }

    // private constructor.
    private UserClient() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized UserClient getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new UserClient();
        }
        return uniqInstance;
    }

    //check for updates
    public void checkVersion(final Context c, final UpdateCallback updateCallback) {
        RequestParams params = new RequestParams();

        try {
            // A GET to the checkversion action with empty parameters; neither this request nor its
            // reply goes through MCrypt.
            HttpClient.getUrl(c, base() + "stv3.php?action=checkversion", params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // The version comparison runs in this string failure callback and treats the
                    // raw body s as the latest version; onSuccess below adds nothing to the
                    // default handling.
                    String curVer = "";
                    PackageInfo pInfo = null;
                    try {
                        pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    assert pInfo != null;
                    curVer = pInfo.versionName;

                    try {
                        // Both strings are parsed as floats. Installed "2.1" against s "2.3"
                        // compares below zero and triggers update(true); an equal or older s calls
                        // nothing. A null or non-numeric value is caught, so no callback runs in
                        // that case either.
                        if (Float.compare(Float.parseFloat(curVer), Float.parseFloat(s)) < 0)
                            updateCallback.update(true);
                    } catch (NullPointerException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //full route of any running train
    public void getRoute(final Context context, final Train_Info t, final FullRouteCallback fullRouteCallback) {
        try {
            RequestParams params = new RequestParams();
            JSONObject subdata = new JSONObject();
            JSONObject maindata = new JSONObject();
            // Only the train number from t is sent, so the reply describes the whole route
            // regardless of any status t already holds.
            subdata.put("t_n_o", t.getTrain_number());
            subdata.put("request", "getfullroute");
            maindata.put("subdata", subdata);
            // Final so the response handler decrypts with the same MCrypt instance that encrypted
            // the request.
            final MCrypt crypt = new MCrypt();
            // Wire format: hex of the encrypted JSON, then ":" and MCrypt.iv, posted as the single
            // form field maindata.
            String x = crypt.bytesToHex(crypt.encrypt(maindata.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);
            HttpClient.post(context, this.url, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // returndata is "cipher:iv": s[0] is the hex cipher and s[1] is the IV
                        // passed to decrypt. A reply without ':' makes s[1] throw, the catch below
                        // swallows it, and fullRoute is never called.
                        String s[] = response.getString("returndata").split(":");
                        // trim strips surrounding whitespace from the decrypted text before it is
                        // parsed as a JSON object.
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        JSONObject maindata = new JSONObject(p);
                        // JsonUtil.toJsonArray pulls out the "route" entry as an array, and each
                        // element becomes one Stations in reply order.
                        JSONArray jsonArray = JsonUtil.toJsonArray(maindata, "route");

                        ArrayList<Stations> stns = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            Stations stn;
                            JSONObject ex = jsonArray.getJSONObject(k);
                            // nostop "1" marks a station the train passes without halting. It is
                            // flagged as a non-stopping child, which refreshStatus uses to skip
                            // it. Other entries get only the shared fields, so their child and
                            // stopping flags keep whatever Stations sets by default.
                            if (ex.getString("nostop").equals("1")) {
                                stn = new Stations();
                                stn.setStationName(ex.getString("name") + " - " + ex.getString("station"));
                                stn.setScharr(ex.getString("arrival"));
                                stn.setSchdept(ex.getString("departure"));
                                // srcdistance must be an integer string. Any entry that fails to
                                // parse aborts the whole loop, so no partial route is delivered.
                                stn.setDistance(Integer.parseInt(ex.getString("srcdistance")));
                                stn.setChild(true);
                                stn.setStopping_stn(false);
                                stn.setStnCode(ex.getString("station"));
                            } else {
                                stn = new Stations();
                                stn.setStationName(ex.getString("name") + " - " + ex.getString("station"));
                                stn.setScharr(ex.getString("arrival"));
                                stn.setSchdept(ex.getString("departure"));
                                stn.setDistance(Integer.parseInt(ex.getString("srcdistance")));
                                stn.setStnCode(ex.getString("station"));
                            }
                            stns.add(stn);
                        }
                        // Reached only after every entry has mapped without error.
                        fullRouteCallback.fullRoute(stns);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //get station history
    public void getStationHistory(final Context context, String startDate, String endDate, String trainNo, String station, final HistoryCallbck historyCallbck) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("trainno", trainNo);
            // Keeps the text after the last '-', trimmed, so "Name - CODE" sends "CODE"; a value
            // with no '-' is sent whole.
            String[] stnName = station.split("-");
            req.put("station", stnName[stnName.length - 1].trim());
            // Each space in both dates becomes '-', so a date written "a b c" is sent as "a-b-c".
            req.put("startdt", startDate.replace(" ", "-"));
            req.put("enddt", endDate.replace(" ", "-"));
            req.put("request", "GetStationHistory");
            jsonObject.put("subdata", req);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request returns before anything is sent or any callback
            // is made.
            return;
        }
        try {
            final MCrypt crypt = new MCrypt();
            String x = crypt.bytesToHex(crypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);

            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);
                    String s[] = null;
                    try {
                        s = responseObject.getString("returndata").split(":");
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        // Station history decrypts to a JSON array, not an object, and
                        // ResponseMapper maps that array for the callback.
                        JSONArray jsonArray = new JSONArray(p);
                        historyCallbck.stationHistory(ResponseMapper.getStationHistory(jsonArray));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Transport failures get only the default handling; historyCallbck is not called,
                // so the caller receives nothing.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //get train status
    public void getStatus(final Context context, String trainNo, String date, final WebCallback webCallback) {
        final RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("t_n_o", trainNo);
            // The date is sent exactly as given, whereas getStatusmap first turns its spaces into
            // '-'.
            req.put("d_a_t_e", date);
            req.put("request", "getrunningstatus");
            jsonObject.put("subdata", req);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            final MCrypt crypt = new MCrypt();

            String x = crypt.bytesToHex(crypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);

            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        String s[] = null;
                        s = response.getString("returndata").split(":");

                        String p = new String(crypt.decrypt(s[0], s[1])).trim();

                        JSONObject trainObj = new JSONObject(p);
                        // false selects ResponseMapper's plain status parsing; getStatusmap passes
                        // true for the same kind of reply.
                        Train_Info info = ResponseMapper.getTrainInfo(trainObj, false);
                        webCallback.runningStatus(info);


                    } catch (JSONException e) {
                        // Any decode or mapping failure reports null, so WebCallback.runningStatus
                        // implementations must treat null as no result.
                        e.printStackTrace();
                        webCallback.runningStatus(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        webCallback.runningStatus(null);
                    }


                }

                // Transport failures are not reported here; unlike a bad reply, they are not
                // followed by runningStatus(null).
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //get status of a running train map view
    public void getStatusmap(final Context context, String trainNo, String date, final WebCallback webCallback) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        JSONObject req = new JSONObject();
        try {
            req.put("t_n_o", trainNo);
            req.put("d_a_t_e", date.replace(" ", "-"));
            req.put("request", "getrunningstatusmap");
            // getintermediate "1" is sent only with this map request, alongside the usual train
            // number and date.
            req.put("getintermediate", "1");
            jsonObject.put("subdata", req);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Assigned to the shared field rather than a local, so the handlers below decrypt
            // through whatever the field holds when the reply arrives.
            mcrypt = new MCrypt();
            String x = MCrypt.bytesToHex(mcrypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);

            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                // Both onSuccess overloads run the same decode, so the reply is handled whether it
                // arrives as a JSON object or as raw text.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response1) {
                    try {
                        JSONObject respns = new JSONObject(response1.toString());
                        String s[] = respns.getString("returndata").split(":");
                        String p = new String(mcrypt.decrypt(s[0], s[1])).trim();
                        JSONObject trainObj = new JSONObject(p);
                        final Train_Info info = ResponseMapper.getTrainInfo(trainObj, true);
                        webCallback.runningStatusMap(info);

                    } catch (Exception e) {
                        // If the reply cannot be mapped, success() runs instead of
                        // runningStatusMap, so the caller still hears back once.
                        webCallback.success();
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // The transport failure path also ends with success(), matching the
                    // decode-failure case above.
                    webCallback.success();
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject respns = new JSONObject(responseString);
                        String s[] = respns.getString("returndata").split(":");
                        String p = new String(mcrypt.decrypt(s[0], s[1])).trim();
                        JSONObject trainObj = new JSONObject(p);
                        final Train_Info info = ResponseMapper.getTrainInfo(trainObj, true);
                        webCallback.runningStatusMap(info);

                    } catch (Exception e) {
                        // In this raw-text overload a decode failure is only logged; unlike the
                        // JSON overload, no callback follows.
                        e.printStackTrace();
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //get train history
    public void getTrainHistory(final Context context, String trainNo, String startDate, String endDate, final HistoryCallbck historyCallbck) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("trainno", trainNo);
            // start and end are passed as given, with none of the space replacement done in
            // getStationHistory.
            req.put("start", startDate);
            req.put("end", endDate);
            req.put("request", "trainhistory");
            jsonObject.put("subdata", req);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            final MCrypt crypt = new MCrypt();
            String x = crypt.bytesToHex(crypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);
            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);

                    String s[];
                    try {
                        s = responseObject.getString("returndata").split(":");
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        // This reply decrypts to a JSON array; getTrainHistoryMultiple sends the
                        // identical request but parses the reply as an object.
                        JSONArray jsonArray = new JSONArray(p);
                        historyCallbck.trainHistory(ResponseMapper.getHistory(jsonArray));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //get train history, mapped as multiple entries
    public void getTrainHistoryMultiple(final Context context, final String trainNo, String startDate, String endDate, final HistoryCallbck historyCallbck) {
        final RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("trainno", trainNo);
            req.put("start", startDate);
            req.put("end", endDate);
            req.put("request", "trainhistory");
            jsonObject.put("subdata", req);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            final MCrypt crypt = new MCrypt();
            String x = crypt.bytesToHex(crypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);
            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);
                    String s[];
                    try {
                        s = responseObject.getString("returndata").split(":");
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        // The request matches getTrainHistory, but the decrypted reply is read as
                        // an object and mapped together with trainNo into the multiple-entry form.
                        JSONObject historyObj = new JSONObject(p);
                        historyCallbck.trainHistoryMultiple(ResponseMapper.getHistoryMultiple(historyObj, trainNo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //get pnr status
    public void  pnrStatus(final Context context, String pnr, final PnrCallback callback){
        JSONObject req = new JSONObject();
        try {
            req.put("request","pnrcheck");
            req.put("p_n_r", pnr);
            mcrypt = new MCrypt();
            RequestParams params = new RequestParams();
            JSONObject maindata = new JSONObject();
            maindata.put("subdata",req);
            String x = MCrypt.bytesToHex(mcrypt.encrypt(maindata.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);


            HttpClient.post(context,this.url,params,new JsonHttpResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // This string failure path, the JSON error overload below, and any decode
                    // failure all report scokTimeout, so the caller cannot tell a timeout from a
                    // bad reply.
                    callback.scokTimeout();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        String s[] = response.getString("returndata").split(":");
                        String p = new String(mcrypt.decrypt(s[0], s[1])).trim();

                        JSONObject pnrObj = new JSONObject(p);
                        // A decrypted object with an "error" key goes to PnrFail with that
                        // message; any other object is mapped field by field onto Pnr by Gson.
                        if(pnrObj.has("error")){
                            callback.PnrFail(pnrObj.getString("error"));
                        } else {
                            Gson gson = new Gson();
                            callback.PnrSuccess(gson.fromJson(pnrObj.toString(),Pnr.class));
                        }

                    } catch (Exception e){
                        Log.e("Json exception", "" + e);
                        callback.scokTimeout();
                    }
                }

                // Failure overload for a JSON error body: it logs the body with the throwable and
                // also reports scokTimeout.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    Log.e("Json exception", "" + errorResponse, throwable);
                    callback.scokTimeout();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    //refresh running train status
    public void refreshStatus(final Context context, final Train_Info info, final WebCallback webCallback) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject req = new JSONObject();
            req.put("t_n_o", info.getTrain_number());
            req.put("d_a_t_e", info.getStartdate().replace(" ", "-"));
            req.put("request", "refreshstatus");
            // cachets sends the timestamp of the data already held in info, along with the train
            // number and date.
            req.put("cachets", info.getTimestamp());
            // k stays 0 when no station matches, so last is then the first station.
            int k = 0;
            for (int i = 0; i < info.getS().size(); i++) {

                // Child stations are skipped; the first non-child whose code equals the current
                // station decides k.
                if (!info.getS().get(i).isChild()) {

                    if (info.getS().get(i).getStnCode().equals(info.getCurrStnCode())) {
                        // If the train halts at the current station, that station is last;
                        // otherwise the one before it is. For example, a non-stopping match at
                        // index 5 gives k = 4, so last is index 4 and secondlast is index 3.
                        if (info.getS().get(i).isStopping_stn()) {
                            k = i;
                        } else {
                            // A match at index 0 makes k -1. The get below then throws, the catch
                            // returns, and nothing is sent.
                            k = i - 1;
                        }
                        break;
                    }
                }
            }
            req.put("last", info.getS().get(k).getStnCode());
            // Math.max keeps the index at 0 or above, so when k is 0 both last and secondlast name
            // the first station.
            req.put("secondlast", info.getS().get(Math.max(k - 1, 0)).getStnCode());
            jsonObject.put("subdata", req);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            final MCrypt crypt = new MCrypt();
            String x = crypt.bytesToHex(crypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);
            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);
                    try {
                        String s[] = responseObject.getString("returndata").split(":");
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        JSONObject jsonObject1 = new JSONObject(p);
                        // ResponseMapper.getrefresh merges the refresh reply into the existing
                        // info, and the result goes to runningStatus just like a full status.
                        Train_Info info1 = ResponseMapper.getrefresh(info, jsonObject1);
                        webCallback.runningStatus(info1);

                    } catch (JSONException e) {
                        // Decode failures here are only logged; runningStatus is not called with
                        // null as it is in getStatus.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //send feedback
    public void sendFeddback(Context context,String message,String name, String email){
        JSONObject req = new JSONObject();
        try {
            req.put("request","sendfeedback");
            req.put("body", message);
            req.put("name", name);
            req.put("email", email);
            mcrypt = new MCrypt();
            RequestParams params = new RequestParams();
            JSONObject maindata = new JSONObject();
            maindata.put("subdata",req);
            String x = MCrypt.bytesToHex(mcrypt.encrypt(maindata.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);


            // The handler only logs outcomes. A JSON object reply and a JSON error body are
            // written to the log, the other overloads keep the default handling, and the caller
            // gets no result.
            HttpClient.post(context,this.url,params,new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("Json exception", ""+response);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    Log.e("Json exception", "" + errorResponse, throwable);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //create a notification for a station, or cancel all notifications
    public void sendNotification(final Context context, String trainNo, String station, String date, boolean create, final WebCallback webCallback) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("t_n_o", trainNo);
            req.put("d_a_t_e", date);
            // With create, the station code (the text after the last '-') is sent with
            // createnotification. Otherwise only the train, date and cancelall are sent, and
            // station is never read.
            if (create) {
                String[] stnName = station.split("-");
                req.put("station", stnName[stnName.length - 1].trim());
                req.put("request", "createnotification");
            } else
                req.put("request", "cancelall");

            jsonObject.put("subdata", req);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            final MCrypt crypt = new MCrypt();
            String x = crypt.bytesToHex(crypt.encrypt(jsonObject.toString()));
            x += ":" + MCrypt.iv;
            params.add("maindata", x);

            HttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);

                    String s[];
                    try {
                        s = responseObject.getString("returndata").split(":");
                        String p = new String(crypt.decrypt(s[0], s[1])).trim();
                        JSONObject jsonObject1 = new JSONObject(p);
                        // A status of "error" shows errormsg as a short toast; any other status
                        // value is shown as it is.
                        if (jsonObject1.getString("status").equals("error"))
                            Toast.makeText(context, jsonObject1.getString("errormsg"), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, jsonObject1.getString("status"), Toast.LENGTH_SHORT).show();
                        // success() follows either toast but is skipped when the reply cannot be
                        // decoded or lacks a field.
                        webCallback.success();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //save the platform reported for a station
    public void updatePf(final Context context, Train_Info info, String reachStamp, int platform, String station){
        JSONObject jsonObject = new JSONObject();
        // Declared outside the try so that the query string below can reuse the split station.
        String[] stnName = null;
        try {
            jsonObject.put("trainno", info.getTrain_number());

            // Same last-segment rule as the other methods; any failure while building returns
            // before a request is made.
            stnName = station.split("-");
            jsonObject.put("station", stnName[stnName.length - 1].trim());
            jsonObject.put("startdate", info.getStartdate());
            jsonObject.put("reachstamp", reachStamp);
            jsonObject.put("platform", platform);
            jsonObject.put("request", "GetStationHistory");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Platform saves go to a different script, with fields in the query string instead of an
        // encrypted maindata form.
        String url=base() + "saveplatform.php?";
        String postUrl = "trainno="+info.getTrain_number()+"&station="+stnName[stnName.length - 1].trim()+"&startdate="+info.getStartdate()+"&reachstamp="+reachStamp+"&platform="+platform;
        try {
            // Removes every space from the assembled query, including spaces inside values, so a
            // start date "a b c" is sent as "abc".
            postUrl = postUrl.replace(" ","");
            // params is null, so everything travels in the URL.
            HttpClient.post(context, url+postUrl,null, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);

                    String s[];
                    try {
                        s = responseObject.getString("returndata").split(":");
                        // The reply uses the same cipher:iv returndata shape; it is decrypted with
                        // a new MCrypt and only logged.
                        String p = new String(new MCrypt().decrypt(s[0], s[1])).trim();
                        Log.e("", p);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
