/*
 * Turns a Java array into JSON text, in the same form that AppPreferences.read parses back.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonConverter {
    /** Writes an array, such as an int[], as its JSON text, e.g. "[50,50]". */
    public String toJson(Object array) {
        try {
            return new JSONArray(array).toString();
        } catch (JSONException e) {
            // JSONArray only refuses values that are not arrays.
            throw new IllegalArgumentException(e);
        }
    }
}
