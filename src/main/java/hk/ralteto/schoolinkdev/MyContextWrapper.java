/*
 * Builds a context that shows text in the app's stored "language" preference. On first use it
 * seeds that preference from the system locale and applies it through SystemHelper.setLanguage.
 */
package hk.ralteto.schoolinkdev;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;

import java.util.Locale;

public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrapWithLocale(Context context) {
        String systemLanguage = Locale.getDefault().getLanguage();

        String appLanguage = "en";
        // Any system language containing "en" maps to "en", and every other language maps to
        // "zh_TW": "fr" gives "zh_TW".
        if (!systemLanguage.contains("en")) {
            appLanguage = "zh_TW";
        }

        SharedPreferences prefs = PreferenceHelper.getSharedPreferences(context);
        String preferenceLanguage = prefs.getString("language", "");
        // The seed is written only while the stored value is empty, so a later change of system
        // language does not override it.
        if (preferenceLanguage.isEmpty()) {
            prefs.edit().putString("language", appLanguage).apply();
        }

        // apply() updates the in-memory prefs at once, so this read already sees a value just
        // seeded.
        appLanguage = prefs.getString("language", appLanguage);
        context = SystemHelper.setLanguage(context, appLanguage);

        return new MyContextWrapper(context);
    }
}
