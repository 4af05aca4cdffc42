/*
 * Runs on a broadcast: it brings up the application, makes sure a udid is stored, then posts the
 * udid, push type, token and the default user's ID to /api/registerDevice. Nothing is sent when no
 * user is signed in. Both success and failure are ignored, so a failed registration is not retried
 * here.
 */
package hk.ralteto.schoolinkdev.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registers this device for push with the server: its id ("udid", made once), push type and
 * token, for the signed-in user. At boot, and when the app starts.
 */
public class PushBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ((SchooLinkApplication) context.getApplicationContext()).initialize();
        if (SystemHelper.getUdid(context) == null) {
            // commit() writes synchronously, so the getUdid call below reads the new id. The id is
            // made only when none is stored and stays in preferences after that.
            PreferenceHelper.getSharedPreferences(context).edit().putString("udid", UUID.randomUUID().toString()).commit();
        }
        AppUser user = AppUser.getDefaultUser();
        if (user == null) return;
        Map<String, String> form = new HashMap<>();
        form.put("udid", SystemHelper.getUdid(context));
        form.put("pushType", SystemHelper.getPushType(context));
        form.put("token", String.valueOf(SystemHelper.getPushToken(context)));
        form.put("userID", String.valueOf(user.userID));
        APIHttpClient.post("/api/registerDevice", form, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int statusCode, Exception e) {
            }

            @Override
            public void onGetData(int statusCode, Object data) {
            }
        });
    }
}
