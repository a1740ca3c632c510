/*
 * Receives fare results as raw JSON, or a socket timeout.
 */
package in.runningstatus.Web;

import org.json.JSONObject;

public interface FareCallback {

    void fareListCallback(JSONObject fareCallback);

    void sockTimeOut();
}
