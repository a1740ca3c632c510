package in.runningstatus.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * The value under key as an array. An object keyed by index ({"0": a, "1": b}) gives its
     * values in the order they appear.
     */
    public static JSONArray toJsonArray(JSONObject object, String key) throws JSONException {
        Object value = object.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONObject indexed = (JSONObject) value;
        JSONArray array = new JSONArray();
        for (Iterator<String> keys = indexed.keys(); keys.hasNext(); ) {
            array.put(indexed.get(keys.next()));
        }
        return array;
    }
}
