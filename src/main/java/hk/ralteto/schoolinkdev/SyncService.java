/*
 * Runs a full data pull each time the service is started: onStartCommand queues sync on the
 * application's single-thread executor and stops with its own startId when done. sync works in a
 * fixed order: message types, related users, messages for the signed-in user and each related
 * user, then chat. After each of the first three steps it adds a flag to one result intent. That
 * intent is broadcast, limited to this package, even after a failure, so receivers learn which
 * steps got through; with no signed-in user nothing is fetched or sent.
 */
package hk.ralteto.schoolinkdev;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatMessages;
import hk.ralteto.schoolinkdev.models.chat.ChatUsers;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pulls the signed-in user's data (message types, related users, everyone's messages, chat), stores it
 * and announces it on "hk.schoolink.network.data.action"; a refused session announces
 * FORCE_LOGOUT. Extra "fetchMessages" true: a failure is told to the user.
 */
public class SyncService extends Service {
    public static final String ACTION = "hk.schoolink.network.data.action";

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent is treated as showing no error.
        final boolean showError = intent != null && intent.getBooleanExtra("fetchMessages", false);
        ((SchooLinkApplication) getApplication()).executor.execute(() -> {
            sync(showError);
            // stopSelf(startId) stops the service only if no later start has come in, so a queued
            // sync keeps it alive.
            stopSelf(startId);
        });
        // If the system kills the service it is not restarted; the next start runs the next sync.
        return START_NOT_STICKY;
    }

    void sync(boolean showError) {
        AppUser user = AppUser.getDefaultUser();
        if (user == null) return;
        Intent done = new Intent(ACTION).setPackage(getPackageName());
        try {
            AppManager.storeMessageTypes(APIHttpClient.getJson("/api/getMessageTypes").getAsJsonObject().getAsJsonArray("data"));
            // Each flag is added only after its step finished, so a later failure still broadcasts
            // the earlier flags.
            done.putExtra("UPDATED_MESSAGE_TYPES", "UPDATED_MESSAGE_TYPES");

            // Fetched before the transaction, so a network failure leaves the stored related users
            // untouched.
            JsonArray relatedUsers = APIHttpClient.getJson("/api/getRelatedUsers").getAsJsonObject().getAsJsonArray("data");
            // replaced in one transaction, so no screen sees the user without them
            ActiveAndroid.beginTransaction();
            try {
                // Every stored non-default user is removed and replaced by the server's list,
                // while the signed-in user, stored as default, stays.
                new Delete().from(AppUser.class).where("isDefault = 0").execute();
                for (JsonElement related : relatedUsers) {
                    AppUser relatedUser = new Gson().fromJson(related, AppUser.class);
                    // Set to false whatever the JSON held, so the next sync's delete removes these
                    // rows again.
                    relatedUser.isDefault = false;
                    relatedUser.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            done.putExtra("UPDATED_RELATED_USERS", "UPDATED_RELATED_USERS");

            // Copied into a new list before the signed-in user is put first.
            List<AppUser> users = new ArrayList<>(AppUser.getRelatedUsers());
            users.add(0, user);
            for (AppUser u : users) {
                // One request per user, in order; a failure stops the loop, leaving earlier users'
                // messages stored and UPDATED_MESSAGES unset.
                JsonObject answer = APIHttpClient.getJson("/api/getMessages?userID=" + u.userID).getAsJsonObject();
                Messages.handleMultipleMessages(u.userID, answer.getAsJsonArray("data"));
            }
            done.putExtra("UPDATED_MESSAGES", "UPDATED_MESSAGES");

            syncChat(APIHttpClient.getJson("/api/getChatGroups").getAsJsonObject().getAsJsonArray("data"));
        } catch (APIHttpClient.RefusedException e) {
            // Only 401 asks for a logout; other refusals broadcast the flags gathered so far and
            // show no error.
            if (e.statusCode == 401) done.putExtra("FORCE_LOGOUT", "FORCE_LOGOUT");
        } catch (IOException | RuntimeException e) {
            // RuntimeException lands here too, for example when a reply is not shaped as expected.
            if (showError) {
                // A toast must be shown on the main thread, so it is posted to the main looper.
                new android.os.Handler(getMainLooper()).post(() -> Toast.makeText(this, R.string.network_error_message, Toast.LENGTH_LONG).show());
            }
        }
        sendBroadcast(done);
    }

    /** The chat groups with their members and messages; a message read here stays read. */
    private static void syncChat(JsonArray groups) {
        Gson gson = new Gson();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            int groupID = group.get("groupID").getAsInt();
            // Each group's row and its members are deleted and rewritten from the reply, so
            // members who left are dropped; groups missing from the reply keep their stored rows.
            new Delete().from(ChatGroups.class).where("groupID = ?", groupID).execute();
            gson.fromJson(group, ChatGroups.class).save();
            new Delete().from(ChatUsers.class).where("groupID = ?", groupID).execute();
            for (JsonElement m : group.getAsJsonArray("members")) {
                ChatUsers member = gson.fromJson(m, ChatUsers.class);
                member.groupID = groupID;
                member.save();
            }
            for (JsonElement m : group.getAsJsonArray("messages")) {
                ChatMessages message = gson.fromJson(m, ChatMessages.class);
                message.groupID = groupID;
                // Looked up by chatMessageID and replaced by a delete and a save; messages missing
                // from the reply stay stored.
                ChatMessages stored = new Select().from(ChatMessages.class).where("chatMessageID = ?", message.chatMessageID).executeSingle();
                if (stored != null) {
                    message.isRead |= stored.isRead;
                    stored.delete();
                }
                message.save();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
