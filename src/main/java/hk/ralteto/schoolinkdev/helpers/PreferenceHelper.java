/*
 * Gives the app's default shared preferences, where values such as the hashed "messagePassword"
 * are kept.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
