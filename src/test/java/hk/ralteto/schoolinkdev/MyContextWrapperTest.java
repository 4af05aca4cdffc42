/*
 * Checks how MyContextWrapper.wrapWithLocale chooses the app language, and how
 * SystemHelper.compareVersions orders version strings. The chosen language is read from the
 * wrapped context's configuration and from the stored "language" preference. Tests change the JVM
 * default locale, so it is put back after each one.
 */
package hk.ralteto.schoolinkdev;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyContextWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved when the test is built, so restoreLocale can undo the Locale.setDefault calls made by
     * wrap.
     */
    private final Locale systemLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    /**
     * The JVM default locale stands for the system language. The result is the first locale of the
     * wrapped context as text, such as "en" or "zh_TW".
     */
    private String wrap(Locale system) {
        Locale.setDefault(system);
        ContextWrapper wrapped = MyContextWrapper.wrapWithLocale(context);
        return wrapped.getResources().getConfiguration().getLocales().get(0).toString();
    }

    @Test
    public void firstRunStoresTheSystemLanguageAndLaterRunsKeepTheStoredOne() {
        // With nothing stored, the system language is used and written to the preference, so later
        // runs keep it.
        assertEquals("en", wrap(Locale.ENGLISH));
        assertEquals("en", PreferenceHelper.getSharedPreferences(context).getString("language", null));

        // After the preference is cleared, Japanese is not among the languages the test expects to
        // be kept and falls back to zh_TW, which is then stored.
        PreferenceHelper.getSharedPreferences(context).edit().clear().commit();
        assertEquals("zh_TW", wrap(Locale.JAPANESE));
        assertEquals("zh_TW", PreferenceHelper.getSharedPreferences(context).getString("language", null));

        // A stored zh_CN wins over an English system locale.
        PreferenceHelper.getSharedPreferences(context).edit().putString("language", "zh_CN").commit();
        assertEquals("zh_CN", wrap(Locale.ENGLISH));
        // The plain application context is not wrapped, so it still reads the English string.
        assertEquals("Messages", context.getString(R.string.tab_messages));
        assertEquals(0x7f1102b7, R.string.tab_messages);
    }

    @Test
    public void compareVersionsComparesSegmentsAsNumbersAndPrefersTheLongerVersion() {
        // Segments compare as numbers, so 10 > 9 gives 1 where text order would give -1. For 1.2
        // against 1.2.0 the equal prefix makes the longer version larger, giving -1. For 2.0.1
        // against 3 the first segment decides, giving -1.
        assertEquals(1, (int) SystemHelper.compareVersions("1.10", "1.9"));
        assertEquals(-1, (int) SystemHelper.compareVersions("1.2", "1.2.0"));
        assertEquals(0, (int) SystemHelper.compareVersions("2.0.1", "2.0.1"));
        assertEquals(-1, (int) SystemHelper.compareVersions("2.0.1", "3"));
    }
}
