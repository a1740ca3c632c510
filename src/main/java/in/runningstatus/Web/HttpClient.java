/*
 * Wraps one shared static AsyncHttpClient that sends the app's GET and POST requests, adding
 * identifying headers before most of them. Headers are set on the client itself, not per request,
 * so they stay in place for later requests, including the ones that never call setHeaders. The
 * timeouts set by the public post also stay in place. The headers carry a device id, the app
 * version and, when the permission check allows it, a JSON summary of the device model, OS release
 * and the App's stored location. The reflection helpers look up TelephonyManager methods by name
 * and call them for a SIM slot.
 */
package in.runningstatus.Web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import in.runningstatus.App;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    /**
     * Shared by every method, so any header or timeout set here carries over to all later
     * requests.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Created on the first getInstance call; the static methods never read it.
     */
    private static HttpClient instance;
    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    private static int timeout = 2 * 60 * 1000;

    private HttpClient() {
    }

    /**
     * c is cast straight to App, so it must be the App object itself and not an activity.
     */
    private static JSONObject getData(Context c) throws JSONException {
        JSONObject list = new JSONObject();
        String model = Build.MODEL;
        list.put("Model number", model);
        String release = Build.VERSION.RELEASE;
        list.put("Android version", release);
        App app = (App) c;
        list.put("lat", app.location.getLatitude());
        list.put("lon", app.location.getLongitude());
        // Formatting with Locale.US keeps a dot as the decimal separator so parseDouble accepts
        // the text; for example 12.3456 becomes "12.35" and then 12.35.
        list.put("accuracy", Double.parseDouble(String.format(Locale.US, "%.2f", app.location.getAccuracy())));
        list.put("speed", app.location.getSpeed());
        return list;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Looks up predictedMethodName on the manager's runtime class. isPrivate picks
     * getDeclaredMethod (any access, this class only) over getMethod (public, inherited too). A
     * slotID of -1 selects the no-argument overload; any other value is passed as the single int.
     */
    private static String getOpByReflection(TelephonyManager telephonyManager, String predictedMethodName, int slotID, boolean isPrivate) {
        String result = null;
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID;
            if (slotID != -1) {
                if (isPrivate) {
                    getSimID = telephonyClass.getDeclaredMethod(predictedMethodName, parameter);
                } else {
                    getSimID = telephonyClass.getMethod(predictedMethodName, parameter);
                }
            } else {
                if (isPrivate) {
                    getSimID = telephonyClass.getDeclaredMethod(predictedMethodName);
                } else {
                    getSimID = telephonyClass.getMethod(predictedMethodName);
                }
            }
            // The argument array is built even for slot -1 but is only passed when a slot is
            // given.
            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            if (getSimID != null) {
                Object ob_phone;
                if (slotID != -1) {
                    ob_phone = getSimID.invoke(telephonyManager, obParameter);
                } else {
                    ob_phone = getSimID.invoke(telephonyManager);
                }
                if (ob_phone != null) {
                    result = ob_phone.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    // Picks the last TelephonyManager method whose name contains s and takes a single int,
    // then calls it for the given slot.
    private static String getOutput(Context context, String s, int slotID) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String predictedMethodName = null;
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method[] methods = telephonyClass.getMethods();
            for (Method method : methods) {
                String name = method.getName();
                if (name.contains(s)) {
                    Class<?>[] parameters = method.getParameterTypes();
                    if (parameters.length == 1) {
                        // Comparing the type name to "int" matches the primitive parameter only,
                        // not Integer.
                        if (parameters[0].getName().equals("int"))
                            predictedMethodName = name;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // getMethods lists only public methods, so isPrivate is false here; with no match the
        // method returns null.
        if (predictedMethodName != null) {
            try {
                return getOpByReflection(telephonyManager, predictedMethodName, slotID, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Headers come from c, while the timeouts are whatever earlier calls left on the shared
     * client.
     */
    public static void getUrl(Context c, String aspx, RequestParams params, JsonHttpResponseHandler handler) {
        setHeaders(c);
        httpClient.get(c, aspx, params, handler);
    }

    /**
     * Sends a binary GET without calling setHeaders, so it carries only the headers already on the
     * client.
     */
    private static void getUrl(String genGetUrl, BinaryHttpResponseHandler handler) {
        httpClient.get(genGetUrl, handler);
    }

    /**
     * Cancels every request tied to c, interrupting running ones, before sending. A header failure
     * is logged to Crashlytics and the POST still goes out. The two-minute timeouts set here stay
     * on the client for later requests.
     */
    public static void post(Context c, String aspx, RequestParams params, JsonHttpResponseHandler handler) {
        httpClient.cancelRequests(c, true);
        try {
            setHeaders(c);
        } catch (Exception e) {
            Crashlytics.log(e.toString());
        }
        httpClient.setConnectTimeout(timeout);
        httpClient.setResponseTimeout(timeout);
        httpClient.post(c, aspx, params, handler);
    }

    /**
     * Posts a string body with an empty content type and sets no fresh headers or timeouts.
     */
    private static void post(Context c, String url, StringEntity stringEntity, JsonHttpResponseHandler handler) {
        httpClient.post(c, url, stringEntity, "", handler);
    }

    private static void setHeaders(Context c) {
        App app;
        // An activity is resolved to the App through its application context; any other Context
        // must already be the App.
        if (c instanceof AppCompatActivity) {
            app = (App) c.getApplicationContext();
        } else app = ((App) c);
        PackageInfo pinfo = null;
        try {
            pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;
        httpClient.addHeader("dev_id", app.getId());
        httpClient.addHeader("User-Agent", "runningstatus.in");
        httpClient.addHeader("version", versionName);
        httpClient.addHeader("source", "in.runningstatus");
        httpClient.setUserAgent("RUNNINGAPP");
        try {
            // On API 22 and above, the location list is added only if READ_PHONE_STATE is granted;
            // otherwise the early return leaves just the headers set above. Below API 22 it is
            // always added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ContextCompat.checkSelfPermission(c, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    httpClient.addHeader("list", String.valueOf(getData(app)));
                }
            } else {
                httpClient.addHeader("list", String.valueOf(getData(app)));
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds headers, then posts httpEntity as application/json.
     */
    private static void postUrl(Context context, String url, HttpEntity httpEntity, JsonHttpResponseHandler handler) {
        setHeaders(context);
        httpClient.post(context, url, httpEntity, "application/json", handler);
    }
}
