/*
 * Flattens a push payload's Bundle into a Gson object of string properties.
 */
package hk.ralteto.schoolinkdev.push.helpers;

import android.os.Bundle;

import com.google.gson.JsonObject;

public class PushDataHelper {
    /** A push payload's extras as JSON: each key a string property (numbers stay readable as numbers). */
    public static JsonObject toJsonObject(Bundle bundle) {
        JsonObject json = new JsonObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Null values are dropped, so their keys are absent; every other value goes through
            // String.valueOf, so an Integer 5 becomes "5".
            if (value != null) json.addProperty(key, String.valueOf(value));
        }
        return json;
    }
}
