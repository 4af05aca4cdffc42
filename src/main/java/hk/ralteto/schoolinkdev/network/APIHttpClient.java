/*
 * Sends requests to the school server through one shared OkHttpClient and hands back parsed JSON.
 * Every request is built by request(), which resolves the path against OAuthManager's base URL and
 * adds the bearer session. Asynchronous calls go through okJsonObjectCallback, which splits
 * answers between onGetData and onException; getJson blocks the caller instead. setContext must
 * run before any request, since both the URL and the session are read through appContext().
 */
package hk.ralteto.schoolinkdev.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.managers.OAuthManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The school server's JSON API. Each request carries the signed-in session ("session" preference)
 * as a bearer token; answers reach a FutureCallback off the UI thread.
 */
public class APIHttpClient {
    public interface FutureCallback {
        void onException(int statusCode, Exception e);

        /** data: the parsed JSON of a 2xx answer. */
        void onGetData(int statusCode, Object data);
    }

    private static final APIHttpClient instance = new APIHttpClient();
    /** Cleared when the main screen goes; the application context stays for services and pushes. */
    public static Context context;
    private static Context application;
    public OkHttpClient httpClient;

    public static APIHttpClient getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Both fields get the application context, never an Activity, so holding them statically
        // keeps no screen alive. context can later be cleared while application stays.
        APIHttpClient.context = application = context.getApplicationContext();
    }

    public static Context appContext() {
        // Falls back to the application context once context has been cleared.
        return context != null ? context : application;
    }

    /**
     * synchronized so that threads asking at the same time still share one client and its
     * connection pool.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (instance.httpClient == null) instance.httpClient = new OkHttpClient();
        return instance.httpClient;
    }

    public static String getAbsoluteUrl(String path) {
        return OAuthManager.getBaseURL(appContext()) + path;
    }

    static Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        String session = PreferenceHelper.getSharedPreferences(appContext()).getString("session", null);
        // Without a stored session the request goes out with no Authorization header.
        if (session != null) builder.header("Authorization", "Bearer " + session);
        return builder;
    }

    public static void post(String path, Map<String, String> form, FutureCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // A null value is sent as an empty field.
        for (Map.Entry<String, String> field : form.entrySet()) body.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        post(path, body.build(), callback);
    }

    public static void post(String path, RequestBody body, FutureCallback callback) {
        getHttpClient().newCall(request(getAbsoluteUrl(path)).post(body).build()).enqueue(okJsonObjectCallback(callback));
    }

    public static void getJsonObject(String path, FutureCallback callback) {
        getHttpClient().newCall(request(getAbsoluteUrl(path)).build()).enqueue(okJsonObjectCallback(callback));
    }

    /** A refused request: its HTTP status. */
    public static class RefusedException extends IOException {
        public final int statusCode;

        RefusedException(int statusCode, String path) {
            super("FailResponseForRequest " + path + ": " + statusCode);
            this.statusCode = statusCode;
        }
    }

    /** GET on the calling thread: the JSON of a 2xx answer; RefusedException for another answer. */
    public static JsonElement getJson(String path) throws IOException {
        // try-with-resources closes the response, releasing its connection, whether the method
        // returns or throws.
        try (Response response = getHttpClient().newCall(request(getAbsoluteUrl(path)).build()).execute()) {
            if (!response.isSuccessful()) throw new RefusedException(response.code(), path);
            // A body that is not JSON makes the parser throw JsonSyntaxException to the caller.
            return JsonParser.parseString(response.body().string());
        }
    }

    public static <T> T parseObject(JsonObject json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * A 2xx JSON body to onGetData; anything else to onException with the HTTP status (0 for no
     * answer) and, for an answer, "FailResponseForRequest" in the exception's text.
     */
    public static Callback okJsonObjectCallback(final FutureCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When no HTTP answer arrives, as with a network error or timeout, status 0 is
                // reported.
                callback.onException(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // string() reads the whole body and closes it, so it is read once here before
                // parsing.
                String body = response.body() == null ? "" : response.body().string();
                JsonElement json = null;
                try {
                    // A body that is not JSON leaves json null, and the answer is then treated as
                    // refused even when its status is 2xx.
                    json = JsonParser.parseString(body);
                } catch (RuntimeException ignored) {
                }
                if (response.isSuccessful() && json != null) {
                    callback.onGetData(code, json);
                } else {
                    // For a 404 on /api/x the exception text is "FailResponseForRequest /api/x:
                    // 404".
                    callback.onException(code, new RefusedException(code, call.request().url().encodedPath()));
                }
            }
        };
    }
}
