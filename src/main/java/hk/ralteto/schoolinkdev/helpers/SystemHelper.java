/*
 * Static helpers that read this app's package info, pick a push transport, read the stored push
 * token and udid from shared preferences, switch the app locale, and compare dotted version
 * strings. getPushType and getPushToken both branch on isHuaweiDevice, so a device is never sent
 * down the Huawei path for one and not the other.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;

public class SystemHelper {
  /**
   * isHuaweiDevice returns false for any running package name not in this list.
   */
  public static final String[] appPackages = new String[] {
          "hk.schoolink.platform",
          "hk.schoolink.ralteto"
  };

  public static String getAppVersionName(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // Turns the checked lookup failure into an unchecked exception so callers need no handling.
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  public static String getPushType(Context context) {
    // The Huawei check comes first, so a Huawei device that also has the Play Store gets
    // "hcm-device"; with neither, the result is "android-mqtt".
    if (isHuaweiDevice(context)) {
      return "hcm-device";
    } else if(isGooglePlayInstalled(context)) {
      return "android-gcm";
    } else {
      return "android-mqtt";
    }
  }

  public static String getPushToken(Context context) {
    String token = null;

    if (isHuaweiDevice(context)) {
      token = PreferenceHelper.getSharedPreferences(context).getString("hcm-token", null);
    } else {
      // Every non-Huawei device, including those on MQTT, reads "gcm-token"; null comes back when
      // nothing is stored.
      token = PreferenceHelper.getSharedPreferences(context).getString("gcm-token", null);
    }

    return token;
  }

  public static String getUdid(Context context) {
    return PreferenceHelper.getSharedPreferences(context).getString("udid", null);
  }

  public static boolean isGooglePlayInstalled(Context context) {
    try {
      // Either of two store package names counts as installed; false only when both lookups fail.
      PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo("com.google.market", 0);
        return true;
      } catch (PackageManager.NameNotFoundException f) {
        return false;
      }
    }
  }

  public static boolean isHuaweiDevice(Context context) {
    boolean isHuawei = false;

    // Check if correct app installed
    if (Arrays.asList(appPackages).contains(context.getPackageName())) {
      // Check Huawei app installed
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
        isHuawei = true;
      } catch(PackageManager.NameNotFoundException e) {
      }
    }

    return isHuawei;
  }

  public static Context setLanguage(Context context, String language) {
    Locale locale;
    // Force user setting on local language
    PreferenceHelper.getSharedPreferences(context).edit().putString("language", language).apply();

    // Update the app resources
    if (language.contains("TW")) {
      locale = Locale.TRADITIONAL_CHINESE;
    } else if (language.contains("CN")) {
      locale = Locale.SIMPLIFIED_CHINESE;
    } else {
      locale = Locale.ENGLISH;
    }

    Locale.setDefault(locale);
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    configuration.setLocale(locale);
    // Callers must use the returned context for resources to appear in the new locale.
    return context.createConfigurationContext(configuration);
  }

  // Compare two versions; returns -1, 0 or 1
  public static Integer compareVersions(String version1, String version2) {
    // For "1.2.10" vs "1.2.9", i stops at 2 and 10 vs 9 gives 1; for "1.2" vs "1.2.0", every
    // shared part matches, so the length difference gives -1.
    String[] a = version1.split("\\.");
    String[] b = version2.split("\\.");
    int i = 0;

    while (i < a.length && i < b.length && a[i].equals(b[i]))
      i++;

    if (i < a.length && i < b.length)
      return Integer.signum(Integer.valueOf(a[i]).compareTo(Integer.valueOf(b[i])));

    return Integer.signum(a.length - b.length);
  }
}
