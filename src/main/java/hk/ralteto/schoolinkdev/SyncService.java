package hk.ralteto.schoolinkdev;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pulls the signed-in user's data (message types, related users, everyone's messages), stores it
 * and announces it on "hk.schoolink.network.data.action"; a refused session announces
 * FORCE_LOGOUT. Extra "fetchMessages" true: a failure is told to the user.
 */
public class SyncService extends Service {
    public static final String ACTION = "hk.schoolink.network.data.action";

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final boolean showError = intent != null && intent.getBooleanExtra("fetchMessages", false);
        ((SchooLinkApplication) getApplication()).executor.execute(() -> {
            sync(showError);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    void sync(boolean showError) {
        AppUser user = AppUser.getDefaultUser();
        if (user == null) return;
        Intent done = new Intent(ACTION).setPackage(getPackageName());
        try {
            AppManager.storeMessageTypes(APIHttpClient.getJson("/api/getMessageTypes").getAsJsonObject().getAsJsonArray("data"));
            done.putExtra("UPDATED_MESSAGE_TYPES", "UPDATED_MESSAGE_TYPES");

            new Delete().from(AppUser.class).where("isDefault = 0").execute();
            for (JsonElement related : APIHttpClient.getJson("/api/getRelatedUsers").getAsJsonObject().getAsJsonArray("data")) {
                AppUser relatedUser = new Gson().fromJson(related, AppUser.class);
                relatedUser.isDefault = false;
                relatedUser.save();
            }
            done.putExtra("UPDATED_RELATED_USERS", "UPDATED_RELATED_USERS");

            List<AppUser> users = new ArrayList<>(AppUser.getRelatedUsers());
            users.add(0, user);
            for (AppUser u : users) {
                JsonObject answer = APIHttpClient.getJson("/api/getMessages?userID=" + u.userID).getAsJsonObject();
                Messages.handleMultipleMessages(u.userID, answer.getAsJsonArray("data"));
            }
            done.putExtra("UPDATED_MESSAGES", "UPDATED_MESSAGES");
        } catch (APIHttpClient.RefusedException e) {
            if (e.statusCode == 401) done.putExtra("FORCE_LOGOUT", "FORCE_LOGOUT");
        } catch (IOException | RuntimeException e) {
            if (showError) {
                new android.os.Handler(getMainLooper()).post(() -> Toast.makeText(this, R.string.network_error_message, Toast.LENGTH_LONG).show());
            }
        }
        sendBroadcast(done);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
