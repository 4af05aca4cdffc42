/*
 * Calls the server's /api endpoints through APIHttpClient and copies the answers into
 * ActiveAndroid tables. Each answer reaches an APIHttpClient.FutureCallback, often a GetJsonTask
 * that forwards it to a GetJsonCallback, and the outcome goes back to the caller through
 * CompletionCallback or UpdateCallback. Every store step deletes the whole table before saving the
 * new rows, so a table holds only the latest answer. Login also keeps the session string in shared
 * preferences, and fetchCustomer keeps the chosen customer ID, which
 * CustomerInfo.getDefaultCustomer reads back. storeMessageTypes is shared by login and
 * UpdateMessageTypesTask.
 */
package hk.ralteto.schoolinkdev.managers;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.models.AppMenuItems;
import hk.ralteto.schoolinkdev.models.AppSetting;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.HashMap;
import java.util.Map;

/** Server calls that store what they fetch. */
public class AppManager {
    /**
     * An implementer overrides onSuccess and either onFailure or onError; with neither overridden,
     * failures are dropped silently.
     */
    public interface GetJsonCallback {
        void onSuccess(JsonElement json);

        /**
         * By default a failure is passed on to onError, so callers that only care about errors can
         * override just that method.
         */
        default void onFailure(Exception exception) {
            onError(exception);
        }

        default void onError(Exception exception) {
        }
    }

    public interface CompletionCallback {
        void onSuccess();

        void onFailure();
    }

    public interface UpdateCallback {
        void onUpdated();
    }

    /** A 2xx answer to onSuccess, anything else to onFailure. */
    public static class GetJsonTask implements APIHttpClient.FutureCallback {
        private final GetJsonCallback callback;

        public GetJsonTask(GetJsonCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onException(int statusCode, Exception e) {
            // The status code is dropped; only the exception reaches the callback.
            callback.onFailure(e);
        }

        @Override
        public void onGetData(int statusCode, Object data) {
            callback.onSuccess((JsonElement) data);
        }
    }

    /** Stores the message types of /api/getMessageTypes, then calls back, also on failure. */
    public static class UpdateMessageTypesTask implements APIHttpClient.FutureCallback {
        private final UpdateCallback callback;

        public UpdateMessageTypesTask(UpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onException(int statusCode, Exception e) {
            callback.onUpdated();
        }

        @Override
        public void onGetData(int statusCode, Object data) {
            JsonObject json = (JsonObject) data;
            // The stored types are replaced only when "success" is true, but onUpdated runs either
            // way, so the caller cannot tell whether anything changed.
            if (json.get("success").getAsBoolean()) storeMessageTypes(json.getAsJsonArray("data"));
            callback.onUpdated();
        }
    }

    /** Signs in: stores the session, the user with related users, the message types, menu and settings. */
    public static void login(final Context context, String username, String password, final CompletionCallback callback) {
        Map<String, String> form = new HashMap<>();
        form.put("username", username);
        // Only the hash from APIHelper.hashPassword goes into the form, not the password as typed.
        form.put("password", APIHelper.hashPassword(password));
        APIHttpClient.post("/api/login", form, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int statusCode, Exception e) {
                callback.onFailure();
            }

            @Override
            public void onGetData(int statusCode, Object data) {
                JsonObject json = (JsonObject) data;
                // When "success" is false nothing is stored and the saved session stays as it was.
                if (!json.get("success").getAsBoolean()) {
                    callback.onFailure();
                    return;
                }
                JsonObject d = json.getAsJsonObject("data");
                Gson gson = new Gson();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process already see the new session.
                PreferenceHelper.getSharedPreferences(context).edit().putString("session", d.get("session").getAsString()).apply();
                // The three tables are emptied before any save, so users, menu items and settings
                // from an earlier sign-in never mix with the new ones.
                new Delete().from(AppUser.class).execute();
                new Delete().from(AppMenuItems.class).execute();
                new Delete().from(AppSetting.class).execute();
                // Gson maps each element by field name onto AppUser. The isDefault flag comes from
                // the answer, and getDefaultUser and getRelatedUsers split the users by it.
                for (JsonElement user : d.getAsJsonArray("users")) gson.fromJson(user, AppUser.class).save();
                for (JsonElement item : d.getAsJsonArray("menuItems")) gson.fromJson(item, AppMenuItems.class).save();
                // "setting" is one object, so after sign-in the table holds a single row for
                // AppSetting.defaultSetting.
                gson.fromJson(d.get("setting"), AppSetting.class).save();
                storeMessageTypes(d.getAsJsonArray("messageTypes"));
                callback.onSuccess();
            }
        });
    }

    /** Fetches and stores the chosen school, which becomes the app's school. */
    public static void fetchCustomer(final Context context, final int customerID, final CompletionCallback callback) {
        APIHttpClient.getJsonObject("/api/getCustomerInfo?customerID=" + customerID, new GetJsonTask(new GetJsonCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                // Only one CustomerInfo row is kept; the new school replaces whatever was stored.
                new Delete().from(CustomerInfo.class).execute();
                new Gson().fromJson(json.getAsJsonObject().get("data"), CustomerInfo.class).save();
                // The id is saved first and the SchooLinkApplication customerInfo field is then
                // set to null, both before the callback, so code run from onSuccess sees the new
                // choice.
                CustomerInfo.setDefaultCustomerID(context, customerID);
                ((SchooLinkApplication) context.getApplicationContext()).customerInfo = null;
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure();
            }
        }));
    }

    /** Fetches and stores a user's messages. */
    public static void fetchMessages(final int userID, final CompletionCallback callback) {
        // The userID travels both in the query string and into messagesTask, which files the
        // answer under that user.
        APIHttpClient.getJsonObject("/api/getMessages?userID=" + userID, messagesTask(userID, callback));
    }

    /** Fetches and stores one message, so that Messages.findMessage finds it. */
    public static void fetchMessage(int messageID, int userID, CompletionCallback callback) {
        APIHttpClient.getJsonObject("/api/getMessage?messageID=" + messageID + "&userID=" + userID, messagesTask(userID, callback));
    }

    /**
     * Shared by fetchMessages and fetchMessage. It accepts "data" as either a list or a single
     * message and always hands Messages.handleMultipleMessages an array.
     */
    private static APIHttpClient.FutureCallback messagesTask(final int userID, final CompletionCallback callback) {
        return new GetJsonTask(new GetJsonCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                JsonObject answer = json.getAsJsonObject();
                if (!answer.get("success").getAsBoolean()) {
                    callback.onFailure();
                    return;
                }
                JsonElement data = answer.get("data");
                // An array is used as is; a single object, as from /api/getMessage, becomes a
                // one-element array; any other value, such as JSON null, gives an empty array.
                JsonArray messages = data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
                if (data.isJsonObject()) messages.add(data);
                Messages.handleMultipleMessages(userID, messages);
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure();
            }
        });
    }

    /**
     * Deletes every MessageTypes row before saving, so the table matches the given array exactly;
     * an empty array leaves it empty.
     */
    public static void storeMessageTypes(JsonArray types) {
        new Delete().from(MessageTypes.class).execute();
        Gson gson = new Gson();
        for (JsonElement type : types) gson.fromJson(type, MessageTypes.class).save();
    }
}
