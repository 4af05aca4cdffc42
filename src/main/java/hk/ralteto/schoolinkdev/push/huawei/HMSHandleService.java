/*
 * Receives Huawei Mobile Services push messages and hands their data to PushNotificationHelper.
 * Each message's string map is copied into a Bundle, and the application, HTTP client and
 * ActiveAndroid database are set up for this Service. Only when a default user exists is the push
 * handled, with PopupNotificationHelper as the notification helper and the Service stopped when
 * done. New tokens are saved in shared preferences under hcm-token.
 */
package hk.ralteto.schoolinkdev.push.huawei;

import android.os.Bundle;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.managers.DatabaseManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.push.helpers.PopupNotificationHelper;
import hk.ralteto.schoolinkdev.push.helpers.PushNotificationHelper;

import java.util.Map;

public class HMSHandleService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.i("SchooLinkLog", "get Data: " + message.getData()
                + "\n getFrom: " + message.getFrom()
                + "\n getTo: " + message.getTo()
                + "\n getMessageId: " + message.getMessageId()
                + "\n getSentTime: " + message.getSentTime()
                + "\n getDataMap: " + message.getDataOfMap()
                + "\n getMessageType: " + message.getMessageType()
                + "\n getTtl: " + message.getTtl());

        // handlePushData takes a Bundle and tests it for keys, so each map entry becomes a string
        // extra with the same key.
        Bundle bundle = new Bundle();
        Map<String, String> data = message.getDataOfMap();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        ((SchooLinkApplication) getApplication()).initialize();
        APIHttpClient.getInstance().setContext(this);

        // Runs on every message, before the default-user lookup and the push handling below.
        ActiveAndroid.initialize(DatabaseManager.getConfiguration(this));

        // Without a default user the push is dropped and nothing is shown.
        if (AppUser.getDefaultUser() != null) {
            PopupNotificationHelper popupNotificationHelper = new PopupNotificationHelper(this);
            PushNotificationHelper pushNotificationHelper = new PushNotificationHelper(popupNotificationHelper, this, true);
            pushNotificationHelper.handlePushData(bundle);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("SchooLinkLog", "Refreshed HCM token");
        // apply writes the token asynchronously, replacing any earlier value.
        PreferenceHelper.getSharedPreferences(this).edit().putString("hcm-token", token).apply();
    }
}
